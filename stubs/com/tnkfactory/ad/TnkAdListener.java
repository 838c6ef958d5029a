// Stand-in for the Tnk ad SDK: an ad view's events. onClose takes 0 for Back, 1 for a click.
package com.tnkfactory.ad;

public interface TnkAdListener {
	void onShow();

	void onClose(int type);
}
