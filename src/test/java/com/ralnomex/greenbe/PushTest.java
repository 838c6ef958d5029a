/*
 * Tests the push wiring in MainActivity: registration at launch, the sender filter, updates of
 * user and on/off flag, message notifications, and behaviour around the activity's lifecycle.
 * Registration state is read from the "zalvovan.push" SharedPreferences. Messaging events are sent
 * as broadcasts, and Unity.idle runs the main looper so the receivers have run before each
 * assertion. Results are read from the game's ShowLog messages through Unity.told.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.zalvovan.m.common.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String LOG = "KakaoManager(Clone).ShowLog";
	/**
	 * The only sender id these tests expect to be acted on; broadcasts carrying any other id must
	 * change nothing.
	 */
	private static final String SENDER = "greenbe-push-sender";

	/**
	 * Gives null when nothing is stored, which is how a test sees that an unregistration has
	 * happened.
	 */
	private static String registrationId(Context context) {
		return context.getSharedPreferences("zalvovan.push", Context.MODE_PRIVATE).getString("registrationId", null);
	}

	private static Intent fromMessaging(String action, String senderId) {
		// The fixed id "new-registration" lets a test tell a fresh registration from the one made
		// at launch.
		return new Intent(action).putExtra("senderId", senderId).putExtra("registrationId", "new-registration");
	}

	@Test
	public void aLaunchRegisters() {
		MainActivity activity = Unity.launch();
		String id = registrationId(activity);
		assertTrue(Unity.told(LOG).contains("PushService onRegistered: " + id));
	}

	@Test
	public void onlyTheManifestsSenderIsHeard() {
		MainActivity activity = Unity.launch();
		String id = registrationId(activity);
		activity.sendBroadcast(fromMessaging("zalvovan.push.action.PUSH_REGISTERED", "another-sender"));
		activity.sendBroadcast(fromMessaging("zalvovan.push.action.PUSH_UNREGISTERED", "another-sender"));
		Unity.idle();
		// Both broadcasts from the other sender must leave the launch registration untouched.
		assertEquals(id, registrationId(activity));

		activity.sendBroadcast(fromMessaging("zalvovan.push.action.PUSH_UNREGISTERED", SENDER));
		Unity.idle();
		// Unregistering from the right sender removes the stored id and logs the old one.
		assertNull(registrationId(activity));
		assertTrue(Unity.told(LOG).contains("PushService onUnregistered: " + id));

		activity.sendBroadcast(fromMessaging("zalvovan.push.action.PUSH_REGISTERED", SENDER));
		Unity.idle();
		assertEquals("new-registration", registrationId(activity));
	}

	/**
	 * An update must leave three ShowLog lines, in this order: "Push Update Success", a JSON
	 * object, then the on/off line. JSONObject.opt gives null when userId is absent, which is the
	 * case after logout.
	 */
	private static void assertLastPushInfo(String onOff, Object userId) throws Exception {
		List<String> log = Unity.told(LOG);
		assertEquals("Push Update Success", log.get(log.size() - 3));
		JSONObject data = new JSONObject(log.get(log.size() - 2));
		assertEquals(userId, data.opt("userId"));
		assertEquals(onOff, log.get(log.size() - 1));
	}

	@Test
	public void updatesKeepTheUserAndTheFlag() throws Exception {
		MainActivity activity = Unity.launch();
		activity.Login();
		activity.LocalUser();
		activity.LoginPushUpdate();
		// Login and LocalUser supply the user 88800001. Turning push off keeps that user, and
		// logout drops only the user, leaving the flag off. Turning push on after logout brings
		// 88800001 back, so the user outlives the logout.
		assertLastPushInfo("Push On!!", "88800001");
		activity.OnOffPushUpdate(false);
		assertLastPushInfo("Push Off!!", "88800001");
		activity.LogoutPushUpdate();
		assertLastPushInfo("Push Off!!", null);
		activity.OnOffPushUpdate(true);
		assertLastPushInfo("Push On!!", "88800001");
	}

	@Test
	public void aMessageWithAnAlertPostsOneNotification() {
		MainActivity activity = Unity.launch();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		activity.sendBroadcast(new Intent("zalvovan.push.action.MESSAGE").putExtra("title", "Greenbe"));
		Unity.idle();
		// A message without an "alert" extra posts no notification.
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		activity.sendBroadcast(new Intent("zalvovan.push.action.MESSAGE").putExtra("alert", "Hearts are full")
				.putExtra("title", "Greenbe"));
		activity.sendBroadcast(new Intent("zalvovan.push.action.MESSAGE").putExtra("alert", "A friend sent a heart")
				.putExtra("title", "Greenbe"));
		Unity.idle();
		// Two alerts leave one notification holding the second text, so each new alert replaces
		// the earlier one.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(R.drawable.app_icon, notification.icon);
		assertEquals("Greenbe", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A friend sent a heart", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void beforeTheConfigAnswersPushCallsWaitAndAQuickExitCloses() {
		// Only create() runs here, so push is still null; LoginPushUpdate and PushInfo must return
		// without throwing, and destroy must succeed before push exists.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertNull(controller.get().push);
		controller.get().LoginPushUpdate();
		controller.get().PushInfo();
		controller.destroy();
	}

	@Test
	public void onDestroyDestroysThePush() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Unity.idle();
		final Result[] answer = new Result[1];
		controller.pause().stop().destroy();
		// answer[0] is read straight after the call, so after destroy getRegistedData must report
		// its failed Result before it returns; otherwise the next line throws a
		// NullPointerException.
		controller.get().push.getRegistedData(controller.get(), (result, data) -> answer[0] = result);
		assertFalse(answer[0].isSuccess());
	}
}
