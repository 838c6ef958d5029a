/*
 * Drives each Kakao call through MainActivity on a freshly launched activity. It reads the JSON
 * that Unity.kakaoAnswer gives for the call's "On..." method: "status" 0 plus the data on success,
 * or an error code with "message". The tests also check the token state the activity reports, the
 * stored Kakao preferences, the clipboard, and a coupon that waits for the local user.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.kakao.api.Kakao;

import net.zalvovan.m.coupon.dialog.WebViewDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KakaoTest {
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Unity.launch();
	}

	@Test
	public void loginGivesTokens() throws Exception {
		assertFalse(activity.hasTokens());
		activity.Login();
		// 0 is the status UnityAnswer.onComplete adds on success.
		assertEquals(0, Unity.kakaoAnswer("OnLogin").getInt("status"));
		assertTrue(activity.hasTokens());
		assertNotNull(activity.getAccessToken());
	}

	@Test
	public void localUserGivesTheProfileAndSetsMyId() throws Exception {
		activity.Login();
		activity.LocalUser();
		JSONObject user = Unity.kakaoAnswer("OnLocalUser");
		assertEquals(0, user.getInt("status"));
		assertEquals("Greenbe Player", user.getString("nickname"));
		// LocalUser stores the answer's "user_id", which getLocalUserID then returns.
		assertEquals("88800001", activity.getLocalUserID());
	}

	@Test
	public void friendsAndGameDataAnswer() throws Exception {
		activity.Login();
		activity.Friends();
		activity.LoadGameInfo();
		activity.LoadGameMe();
		activity.LoadGameFriens();
		assertEquals(2, Unity.kakaoAnswer("OnGetFriends").getJSONArray("friends").length());
		assertEquals(5, Unity.kakaoAnswer("OnLoadGameInfo").getJSONObject("game_info").getInt("max_heart"));
		assertEquals(12000, Unity.kakaoAnswer("OnLoadGameMe").getJSONObject("game_me").getInt("best_score"));
		assertEquals("88800003", Unity.kakaoAnswer("OnLoadGameFriends").getJSONArray("game_friends")
				.getJSONObject(1).getString("user_id"));
	}

	@Test
	public void messagesAreSent() throws Exception {
		activity.Login();
		activity.SendMessage("hello", "heart.png");
		activity.SendLinkMessage("come play", "link.png");
		activity.SendInviteMessage("join me", "invite.png");
		JSONObject message = Unity.kakaoAnswer("OnSendMessage");
		assertEquals(0, message.getInt("status"));
		assertEquals("hello", message.getString("comment"));
		// Each send variant answers its own method, and the answer's "type" shows which kind went
		// out.
		assertEquals("link", Unity.kakaoAnswer("OnSendLinkMessage").getString("type"));
		assertEquals("invite", Unity.kakaoAnswer("OnSendInviteMessage").getString("type"));
	}

	@Test
	public void logoutAndUnregisterForgetTheTokens() throws Exception {
		activity.Login();
		activity.Logout();
		assertEquals(0, Unity.kakaoAnswer("OnLogout").getInt("status"));
		// Logout clears the tokens; Unregister also empties the "kakao" preferences.
		assertFalse(activity.hasTokens());

		activity.Login();
		activity.Unregister();
		assertEquals(0, Unity.kakaoAnswer("OnUnregister").getInt("status"));
		assertNull(activity.getAccessToken());
		assertTrue(activity.getSharedPreferences("kakao", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void callsFailWithoutLoginAndMessagesWithoutComment() throws Exception {
		activity.Friends();
		JSONObject answer = Unity.kakaoAnswer("OnGetFriends");
		// Without login the request fails with STATUS_NOT_AUTHORIZED and that message; after
		// login, an empty comment is refused with STATUS_INVALID_PARAMETER.
		assertEquals(Kakao.STATUS_NOT_AUTHORIZED, answer.getInt("status"));
		assertEquals("not logged in", answer.getString("message"));

		activity.Login();
		activity.SendMessage("", "heart.png");
		assertEquals(Kakao.STATUS_INVALID_PARAMETER, Unity.kakaoAnswer("OnSendMessage").getInt("status"));
	}

	@Test
	public void tokensSurviveARestart() {
		activity.Login();
		String token = activity.getAccessToken();
		MainActivity restarted = Unity.launch();
		// A new launch reads the stored token, so the first token survives; a fresh Login then
		// replaces it.
		assertEquals(token, restarted.getAccessToken());
		restarted.Login();
		assertNotEquals(token, restarted.getAccessToken());
	}

	@Test
	public void copyIdPutsTheInputOnTheClipboard() {
		activity.CopyID("88800001");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("88800001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void showCouponOpensTheCouponOnceTheLocalUserHasLoaded() {
		activity.Login();
		activity.ShowCoupon();
		// No dialog before Unity.idle: the coupon waits for the LocalUser answer, which then
		// clears isCoupon and sets the id.
		assertNull(ShadowDialog.getLatestDialog());
		Unity.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WebViewDialog);
		assertTrue(dialog.isShowing());
		assertFalse(activity.isCoupon);
		assertEquals("88800001", activity.getLocalUserID());
	}
}
