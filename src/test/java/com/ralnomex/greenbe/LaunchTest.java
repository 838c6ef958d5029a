/*
 * Builds MainActivity through Robolectric and checks what its lifecycle sets up and tears down,
 * then the GLES version check and the storage-size answers. Receivers are counted by the intents
 * they would receive, so registering and unregistering show up as counts of 1 and 0.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static int receiversFor(String action) {
		// Counts the application's registered receivers that match a bare intent with this action.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	@Test
	public void launchRunsThroughTheLifecycle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Unity.idle();

		assertEquals("real", MainActivity.zone);
		List<String> told = Unity.told();
		assertTrue(told.contains("KakaoManager(Clone).ShowLog(MainActivity OnCreate)"));
		assertTrue(told.contains("KakaoManager(Clone).ShowLog(Push initialize success)"));
		assertTrue(told.contains("KakaoManager(Clone).ShowLog(marblePopCreateListner.isSuccess)"));
		// Both spellings are checked; each is a separate log line.
		assertTrue(told.contains("KakaoManager(Clone).ShowLog(marblePopCreateListener.isSuccess)"));
		assertTrue(told.contains("KakaoManager(Clone).ShowLog(onInitialize: 0)"));
		assertEquals(1, receiversFor(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(1, receiversFor(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(1, receiversFor("zalvovan.push.action.PUSH_REGISTERED"));
		// The first ADBrix entry is the session start; the second, written at pause, is the
		// session end.
		assertEquals("startSession", ShadowLog.getLogsForTag("ADBrix").get(0).msg);

		controller.pause();
		assertEquals("endSession", ShadowLog.getLogsForTag("ADBrix").get(1).msg);
		// The push receiver goes at pause, while the network receivers stay until stop and
		// destroy.
		assertEquals(0, receiversFor("zalvovan.push.action.PUSH_REGISTERED"));
		controller.stop().destroy();
		assertEquals(0, receiversFor(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0, receiversFor(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertTrue(activity.isDestroyed());
	}

	private boolean kitkatOrGl3At(int reqGlEsVersion) {
		ConfigurationInfo info = new ConfigurationInfo();
		// The major version sits in the upper 16 bits, so 0x30000 is GLES 3.0 and 0x20000 is 2.0.
		info.reqGlEsVersion = reqGlEsVersion;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(info);
		// Each call builds a new activity, so it reads the configuration just set.
		return Robolectric.buildActivity(MainActivity.class).setup().get().IsKitkatOrGL3();
	}

	@Test
	public void isKitkatOrGL3FollowsTheGlesVersion() {
		assertTrue(kitkatOrGl3At(0x30000));
		assertFalse(kitkatOrGl3At(0x20000));
	}

	@Test
	public void memoryStatusAnswersFromStatFs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Arguments are block count, free blocks and available blocks, so the available size uses
		// the third: 300 blocks, not the 400 free.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 900, 800);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The block size comes from the shadow, so the expected sizes are built from it instead of
		// a fixed number.
		long block = new StatFs(Environment.getDataDirectory().getPath()).getBlockSizeLong();
		assertEquals(1000 * block, activity.GetTotalInternalMemorySize());
		assertEquals(300 * block, activity.GetAvailableInternalMemorySize());
		assertTrue(activity.IsExternalMemoryAvailable());
		assertEquals(2000 * block, activity.GetTotalExternalMemorySize());
		assertEquals(800 * block, activity.GetAvailableExternalMemorySize());

		// Once unmounted, both external sizes are 0 even though stats are still registered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(activity.IsExternalMemoryAvailable());
		assertEquals(0, activity.GetTotalExternalMemorySize());
		assertEquals(0, activity.GetAvailableExternalMemorySize());
	}
}
