/*
 * Tests how MainActivity handles the notice and web-view dialogs, the Back exit popup and the
 * banner, driven under Robolectric. Before each test, Unity.launch builds and sets up a fresh
 * activity, then idles the main looper for two seconds so posts queued during start-up have run.
 * Each test acts by calling activity methods or pressing Back. It checks the newest dialog
 * reported by ShadowDialog, the views under android.R.id.content, and Unity.told, which picks the
 * game's messages out of log lines tagged UnitySendMessage.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeBannerTest {
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Unity.launch();
	}

	/**
	 * Sets the shadow display's rotation first, then presses Back and returns the first child of
	 * the newest dialog's content frame. One test calls this four times on the same activity, so
	 * the popup's orientation must follow the rotation in force at each press.
	 */
	private LinearLayout exitPopupAt(int rotation) {
		WindowManager wm = (WindowManager) activity.getSystemService(WindowManager.class);
		shadowOf(wm.getDefaultDisplay()).setRotation(rotation);
		activity.onBackPressed();
		Dialog popup = ShadowDialog.getLatestDialog();
		// Fails here if Back did not leave a dialog showing.
		assertTrue(popup.isShowing());
		return (LinearLayout) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Looks only at the direct children of the activity's content frame and returns the first
	 * child of the first RelativeLayout among them.
	 */
	private View banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof RelativeLayout) {
				return ((RelativeLayout) content.getChildAt(i)).getChildAt(0);
			}
		}
		throw new AssertionError("no banner layout");
	}

	@Test
	public void noticeAndWebViewLogTheirCloseType() {
		activity.onShowNotice();
		// Each dialog is dismissed before the next opens, so both close listeners fire; the idle
		// afterwards lets any posted messages reach the log.
		ShadowDialog.getLatestDialog().dismiss();
		activity.onShowWebView();
		ShadowDialog.getLatestDialog().dismiss();
		Unity.idle();
		// One success line per dialog must appear among the ShowLog messages, with Notice for the
		// notice and Popup for the web view.
		assertTrue(Unity.told("KakaoManager(Clone).ShowLog").contains("noticeCloseListener.isSuccess Notice"));
		assertTrue(Unity.told("KakaoManager(Clone).ShowLog").contains("popupCloseListener.isSuccess Popup"));
	}

	@Test
	public void backShowsTheExitPopupForTheRotation() {
		// Rotations 0 and 180 give a vertical popup; 90 and 270 give a horizontal one.
		assertEquals(LinearLayout.VERTICAL, exitPopupAt(Surface.ROTATION_0).getOrientation());
		assertEquals(LinearLayout.HORIZONTAL, exitPopupAt(Surface.ROTATION_90).getOrientation());
		assertEquals(LinearLayout.VERTICAL, exitPopupAt(Surface.ROTATION_180).getOrientation());
		assertEquals(LinearLayout.HORIZONTAL, exitPopupAt(Surface.ROTATION_270).getOrientation());
	}

	@Test
	public void theExitButtonQuitsTheGame() {
		LinearLayout popup = exitPopupAt(Surface.ROTATION_0);
		// The Exit button is the popup layout's second child.
		Button exit = (Button) popup.getChildAt(1);
		assertEquals("Exit", exit.getText().toString());
		exit.performClick();
		// The click must send "aaa" as the first quit message, close the popup and finish the
		// activity.
		assertEquals("aaa", Unity.told("ZalvovanManager(Clone).QuitApplicationToUnity").get(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBannerShowsOnceCreatedAndCloses() {
		View banner = banner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Color.WHITE, ((ColorDrawable) banner.getBackground()).getColor());
		activity.onCloseBanner();
		// The same view object comes back after onShowBanner, so closing hides the banner rather
		// than removing it.
		assertEquals(View.GONE, banner.getVisibility());
		activity.onShowBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
