/*
 * A TextWatcher that is also told when input ends and how.
 */
package com.ralnomex.greenbe;

import android.text.TextWatcher;

public interface KBInputListener extends TextWatcher {
	void onTextCompleted(boolean wasActionButtonPressed, boolean isClean);
}
