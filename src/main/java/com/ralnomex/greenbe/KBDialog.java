/*
 * A dialog holding a 1x1 invisible EditText whose job is to raise the soft keyboard and capture
 * typed text for a KBInputListener. Text changes go straight to the listener as a TextWatcher.
 * Completion comes from the Done action, the Back key or a plain dismiss, and each reports
 * (wasActionButtonPressed, isClean) through onTextCompleted. textCompleted stops dismiss from
 * adding its own clean cancel after a real completion.
 */
package com.ralnomex.greenbe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public class KBDialog extends Dialog {
	private Context mParent;
	private boolean textCompleted = false;
	private final KBInputListener listener;
	public final KBView v;

	@SuppressLint("InlinedApi")
	public KBDialog(Context ctx, KBInputListener listener) {
		super(ctx);

		// Window setup comes before setContentView, since requestFeature must be called before
		// content is added.
		super.getWindow().setGravity(Gravity.BOTTOM);
		super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// STATE_VISIBLE asks for the keyboard when the window gains focus, and ADJUST_PAN pans
		// instead of resizing.
		super.getWindow().setSoftInputMode( 
				LayoutParams.SOFT_INPUT_ADJUST_PAN|
				LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		super.getWindow().setBackgroundDrawable(d);

		this.listener = listener;
		setCanceledOnTouchOutside(false);

		v = new KBView(ctx);
		// The listener receives every text change, which is how AndroidKeyboard tracks the current
		// text.
		v.addTextChangedListener(this.listener);
		// setBackground exists only from Jelly Bean.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);

		}
		super.setContentView(v);

		v.setFocusableInTouchMode(true);
		v.setFocusable(true);
		// One pixel, not drawn and without a cursor: the field stays focusable for the keyboard
		// but is not visible.
		v.setHeight(1);
		v.setWidth(1);
		v.setWillNotDraw(true);
		v.setCursorVisible(false);
		v.SetOption();

		super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		this.mParent = ctx;
	}

	@Override
	public void show() 
	{
		super.show();
		
		InputMethodManager imm = (InputMethodManager) super.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Forces the keyboard up once the window is showing.
		if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		v.requestFocus();
	}
	
	@Override
	public void dismiss() {
		Log.d(AndroidKeyboard.logTag, "dismiss()");
		InputMethodManager imm = (InputMethodManager) super.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides the keyboard while the view still has a window token, before the dialog goes
			// away.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// A dismiss with no prior completion, such as from AndroidKeyboard.close, reports a cancel
		// and clears the text.
		if (!textCompleted) {
			listener.onTextCompleted(false, true);
		}
		super.dismiss();
	}

	@Override
	protected void onStop() {
		Log.d(AndroidKeyboard.logTag, "onStop()");
		super.onStop();
		v.removeTextChangedListener(listener);
	}

	private void onTextCompleted(boolean wasActionButtonPressed, boolean isClean) {
		Log.d(AndroidKeyboard.logTag, "onTextCompleted");
		// Set before dismiss so dismiss skips its clean-cancel report; the listener then gets the
		// real outcome after the keyboard is hidden.
		textCompleted = true;
		dismiss();
		listener.onTextCompleted(wasActionButtonPressed, isClean);
	}

	private class KBView extends EditText implements OnEditorActionListener {
		public KBView(Context context) {
			super(context);
			setOnEditorActionListener(this);
		}

		public void SetOption() {
			setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Turns off the fullscreen extract editor and shows a Done action key.
			setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			Log.d(AndroidKeyboard.logTag, "onKeyPreIme : CurrentKey : " + keyCode);
			// Back is caught before the IME closes itself and is reported as a clean cancel, so
			// the text is discarded.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.d(AndroidKeyboard.logTag, "onKeyPreIme : Back");
				onTextCompleted(false, true);
				return true;
			}

			return super.onKeyPreIme(keyCode, event);
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// IME action buttons pass a null event; a hardware Enter sends down and up, and only
			// up counts, so one press reports once; any actionId is accepted.
			if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
				onTextCompleted(true, false);
			}
			Log.d(AndroidKeyboard.logTag, "onEditorAction");
			return true;
		}
	}
}
