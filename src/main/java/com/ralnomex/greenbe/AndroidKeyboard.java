/*
 * Lets a Unity caller open a hidden one-line text field with the soft keyboard, then poll for its
 * text and how it ended. Each static call delegates to the single instance. The dialog is created
 * and dismissed on the UI thread through runOnUiThread, while the text and completion flags are
 * written by KBDialog's callbacks through KBInputListener. The expected sequence is open, poll
 * isDone until true, then read getText and isCanceled.
 */
package com.ralnomex.greenbe;

import android.app.Activity;
import android.text.Editable;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidKeyboard implements KBInputListener {
	static final String logTag = "AndroidKeyboard";
	/**
	 * Created when the class loads; every static entry point works on this one object.
	 */
	private static final AndroidKeyboard instance = new AndroidKeyboard();
	private KBDialog inputDialog = null;
	/**
	 * Replaced on each text change, and reset to empty on open and on any completion that reports
	 * isClean.
	 */
	private String lastKnownInputText = "";
	private boolean wasActionButtonPressed = false;
	/**
	 * Set true only by onTextCompleted and reset by doOpen, so it marks the end of the current
	 * session.
	 */
	private boolean wasCompleted = false;

	private AndroidKeyboard() {
	}

	/**
	 * Synchronized on the class, so the static entry points run one at a time with respect to each
	 * other.
	 */
	public static synchronized void open() {
		Log.d(logTag, "Open");
		instance.doOpen();
	}

	public static synchronized void close() {
		Log.d(logTag, "Close");
		instance.doClose();
	}

	public static synchronized boolean isDone() {
		return instance.doIsDone();
	}

	public static synchronized boolean isCanceled() {
		return instance.doIsCanceled();
	}

	public static synchronized boolean isVisible() {
		return instance.doIsVisible();
	}

	public static synchronized String getText() {
		return instance.doGetText();
	}

	private Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	private void doOpen() {
		Log.d(logTag, "DoOpen");
		// Opening while a dialog is showing changes nothing, so the earlier session's state is
		// kept.
		if (doIsVisible()) {
			Log.d(logTag, "open() Already visible. Ignore.");
			return;
		}
		// Reset before the dialog is posted, so polling straight after open sees not done and
		// empty text.
		wasActionButtonPressed = false;
		wasCompleted = false;
		lastKnownInputText = "";
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(logTag, "inputDialog Show");
				inputDialog = new KBDialog(getActivity(), AndroidKeyboard.this);
				inputDialog.show();
			}
		});
	}

	private void doClose() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inputDialog == null) {
					Log.d(logTag, "close() Already closed. Ignore.");
					return;
				}
				inputDialog.dismiss();
				inputDialog = null;
			}
		});
	}

	private boolean doIsVisible() {
		// Returns false until the Runnable posted by doOpen has run on the UI thread and assigned
		// inputDialog.
		return inputDialog != null && inputDialog.isShowing();
	}

	public boolean doIsDone() {
		return wasCompleted;
	}

	public boolean doIsCanceled() {
		// Canceled means finished without the action button; for example Back reports (false,
		// true), giving done true, pressed false, so canceled true.
		return doIsDone() && !wasActionButtonPressed;
	}

	public String doGetText() {
		return lastKnownInputText;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stores the whole current text, not just the changed range.
		lastKnownInputText = s.toString();
	}

	@Override
	public void onTextCompleted(boolean wasActionButtonPressed, boolean isClean) {
		Log.d(logTag, "onTextCompleted(" + wasActionButtonPressed + ")");
		// A clean completion discards whatever was typed, so getText then returns empty.
		if (isClean) {
			lastKnownInputText = "";
		}
		this.wasActionButtonPressed = wasActionButtonPressed;
		wasCompleted = true;
	}
}
