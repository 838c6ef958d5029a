/*
 * Checks four parts of MainActivity. The first is the network flags ShiningNetowrkReceiver keeps
 * in static fields, with the disconnect popup it sends to "NewSceneManager(Clone)". The others are
 * the airplane-mode check, the security calls and the AndroidKeyboard input dialog. Because the
 * flags are static, tests set them directly before reading IsNetworkConnection.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityKeyboardTest {
	private static final String DISCONNECT = "NewSceneManager(Clone).ShowDisconnectPopup";
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Unity.launch();
	}

	private void network(int type, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets this network type's info to an available network in the given state.
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true, state));
	}

	private void broadcast(String action) {
		activity.sendBroadcast(new Intent(action));
		// Idles after sending so the receiver has handled the broadcast before the asserts.
		Unity.idle();
	}

	@Test
	public void isNetworkConnectionFollowsAirplaneModeAndTheReceiver() {
		ShiningNetowrkReceiver.IsWifiOn = false;
		ShiningNetowrkReceiver.IsMobileOn = true;
		// Either flag is enough for a connection; with both off the answer is false.
		assertTrue(activity.IsNetworkConnection());
		ShiningNetowrkReceiver.IsMobileOn = false;
		assertFalse(activity.IsNetworkConnection());
		ShiningNetowrkReceiver.IsWifiOn = true;
		assertTrue(activity.IsNetworkConnection());
		// the setting as MainActivity reads it: on a device, System passes this moved key on to Global
		Settings.System.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		// Airplane mode makes the answer false even with Wi-Fi on.
		assertFalse(activity.IsNetworkConnection());
	}

	@Test
	public void theReceiverFollowsWifiAndConnectivity() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		ShiningNetowrkReceiver.IsMobileOn = true;
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		// a Wi-Fi connect while mobile was on: the popup, then mobile is seen connected again
		assertTrue(ShiningNetowrkReceiver.IsWifiOn && ShiningNetowrkReceiver.IsMobileOn);
		assertEquals(1, Unity.told(DISCONNECT).size());

		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.SUSPENDED);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
		// Mobile suspended with Wi-Fi only connecting clears IsMobileOn, keeps IsWifiOn and adds
		// no popup.
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(ShiningNetowrkReceiver.IsWifiOn);
		assertFalse(ShiningNetowrkReceiver.IsMobileOn);
		assertEquals(1, Unity.told(DISCONNECT).size());

		wifi.setWifiEnabled(false);
		// Wi-Fi disabled while mobile is off clears IsWifiOn and adds the second popup.
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertFalse(ShiningNetowrkReceiver.IsWifiOn);
		assertEquals(2, Unity.told(DISCONNECT).size());

		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		// Both networks disconnected add a third popup.
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(3, Unity.told(DISCONNECT).size());

		ShiningNetowrkReceiver.IsMobileOn = true;
		// Losing Wi-Fi while IsMobileOn is set adds no popup.
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertEquals(3, Unity.told(DISCONNECT).size());
	}

	@Test
	public void theReceiverStartsFromTheCurrentState() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null mobile info gives IsMobileOn false and enabled Wi-Fi gives IsWifiOn true, both read
		// when the receiver is constructed.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		new ShiningNetowrkReceiver(activity);
		assertTrue(ShiningNetowrkReceiver.IsWifiOn);
		assertFalse(ShiningNetowrkReceiver.IsMobileOn);
	}

	@Test
	public void certifySecurityAnswersAValueOfTheKey() {
		String first = activity.CertifySecurity("key-1");
		// The answer is 64 characters, the same on each call with the same key, and different for
		// another key.
		assertEquals(64, first.length());
		assertEquals(first, activity.CertifySecurity("key-1"));
		assertNotEquals(first, activity.CertifySecurity("key-2"));

		activity.DetectAppFalsification();
		// DetectAppFalsification writes exactly one warning under the "Nmsg" tag.
		assertEquals(1, ShadowLog.getLogsForTag("Nmsg").stream().filter(item -> item.type == android.util.Log.WARN).count());
	}

	@Test
	public void onlyASpeedHackIsToldToTheGame() {
		// Code 1 tells the game nothing; code 3 sends one DetectedSpeedHack.
		activity.NmsgDetectCallback.onDetectNotify(1);
		assertTrue(Unity.told("ZalvovanManager(Clone).DetectedSpeedHack").isEmpty());
		activity.NmsgDetectCallback.onDetectNotify(3);
		assertEquals(1, Unity.told("ZalvovanManager(Clone).DetectedSpeedHack").size());
	}

	/** Opens the keyboard as the game does, and gives its input field. */
	private EditText openKeyboard() {
		AndroidKeyboard.open();
		Unity.idle();
		assertTrue(AndroidKeyboard.isVisible());
		assertFalse(AndroidKeyboard.isDone());
		// Asserting visible and not done first makes each test start from an open, unfinished
		// keyboard.
		return (EditText) ((KBDialog) ShadowDialog.getLatestDialog()).v;
	}

	@Test
	public void theKeyboardGivesTypedTextWhenDone() {
		EditText input = openKeyboard();
		input.setText("greenbe");
		// getText follows the field while the keyboard is still open.
		assertEquals("greenbe", AndroidKeyboard.getText());
		// The done action finishes without cancelling, hides the keyboard and keeps the text.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(AndroidKeyboard.isDone());
		assertFalse(AndroidKeyboard.isCanceled());
		assertFalse(AndroidKeyboard.isVisible());
		assertEquals("greenbe", AndroidKeyboard.getText());
	}

	@Test
	public void backAndCloseCancelClean() {
		EditText input = openKeyboard();
		input.setText("typed");
		// Enter isn't consumed before the IME, but back is, and it cancels and clears the text to
		// "".
		assertFalse(input.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertTrue(input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(AndroidKeyboard.isDone());
		assertTrue(AndroidKeyboard.isCanceled());
		assertEquals("", AndroidKeyboard.getText());

		input = openKeyboard();
		input.setText("typed");
		// close cancels the same way: done, canceled and empty text.
		AndroidKeyboard.close();
		Unity.idle();
		assertFalse(AndroidKeyboard.isVisible());
		assertTrue(AndroidKeyboard.isDone());
		assertTrue(AndroidKeyboard.isCanceled());
		assertEquals("", AndroidKeyboard.getText());
	}
}
