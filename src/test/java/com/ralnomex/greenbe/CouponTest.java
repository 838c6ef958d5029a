/*
 * Opens the coupon event page through MainActivity.ShowCoupon and checks the WebViewDialog it
 * shows: full-screen size, the cookies set for the event URL, the close and back buttons, where
 * followed links go, the error view and a failed security answer. Each test launches and logs in
 * first, so a user id and access token exist when the cookies are built. Every lookup of the
 * dialog comes after Unity.idle, once the dialog has been shown.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.zalvovan.m.coupon.dialog.WebViewDialog;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
	private static final String COUPON_URL = "https://mobile.webview.zalvovan.net/secure/couponEvent/";
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Unity.launch();
		activity.Login();
	}

	@After
	public void realZone() {
		// zone is static and the failed-security test changes it, so it is put back for the tests
		// that follow.
		MainActivity.zone = "real";
	}

	private WebViewDialog showCoupon() {
		activity.ShowCoupon();
		Unity.idle();
		// Gives null when no dialog was shown, as in the failed-security test.
		return (WebViewDialog) ShadowDialog.getLatestDialog();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static WebView webView(WebViewDialog dialog) {
		return find(dialog.getWindow().getDecorView(), WebView.class);
	}

	/** Follows a link in the page, as the WebView would. */
	private static void follow(WebViewDialog dialog, String url) {
		WebView webView = webView(dialog);
		// Asserting true means the dialog's client handles each tested link itself rather than
		// letting the WebView load it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
	}

	private static String nextStartedUrl() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Each call takes the next started intent off the queue, so repeated calls walk through
		// the launches in order; the text is the action, a space, then the data URL.
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void theEventPageOpensFullScreenWithItsCookies() throws Exception {
		WebViewDialog dialog = showCoupon();
		assertTrue(dialog.isShowing());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
		assertEquals(COUPON_URL, shadowOf(webView(dialog)).getLastLoadedUrl());

		Map<String, String> cookies = new HashMap<String, String>();
		for (String cookie : CookieManager.getInstance().getCookie(COUPON_URL).split("; ")) {
			// Limit 2 keeps any "=" inside a value, such as Base64 padding, in the value.
			String[] pair = cookie.split("=", 2);
			cookies.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
		}
		for (String key : new String[] { "gameCode", "marketType", "titleBar", "accessToken", "userId", "clientId",
				"sdkVer", "zone", "channelingCode", "reference" }) {
			assertTrue(key, cookies.containsKey(key));
		}
		assertEquals("88800001", cookies.get("userId"));
		assertEquals(COUPON_URL, cookies.get("reference"));
		// The accessToken cookie is Base64 of AES/CBC ciphertext under the test's key and IV;
		// Bouncy Castle is passed because it accepts the PKCS7Padding name.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", new BouncyCastleProvider());
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("gRlBbExWyAjGaP1g".getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec("gReEnBeCoUpOnIv0".getBytes(StandardCharsets.UTF_8)));
		assertEquals(activity.getAccessToken(), new String(
				cipher.doFinal(Base64.getDecoder().decode(cookies.get("accessToken"))), StandardCharsets.UTF_8));
		assertEquals("greenbe", CouponManager.getInstance().getGameCode(activity));
	}

	@Test
	public void theCloseButtonClosesAndTheGameRequestsTheReward() {
		WebViewDialog dialog = showCoupon();
		find(dialog.getWindow().getDecorView(), ImageButton.class).performClick();
		assertFalse(dialog.isShowing());
		// Closing also sends "Google" to the game's RequestRewardCoupon method.
		assertEquals("Google", Unity.told("ZalvovanManager(Clone).RequestRewardCoupon").get(0));
	}

	@Test
	public void aRewardLinkReportsTheRewardAndOpensItsAction() {
		WebViewDialog dialog = showCoupon();
		// The host matches receiveRewardOk in any letter case, as the lower-case second link
		// shows; an action on the service domain loads in the web view, logs onReceiveReward and
		// shows one toast.
		follow(dialog, "http://receiveRewardOk?action=https://event.webhost.example/reward");
		assertEquals("https://event.webhost.example/reward", shadowOf(webView(dialog)).getLastLoadedUrl());
		assertTrue(Unity.told("KakaoManager(Clone).ShowLog").contains("onReceiveReward"));
		assertEquals(1, ShadowToast.shownToastCount());

		follow(dialog, "http://receiverewardok?action=https://market.example/app");
		// An action off the service domain opens with ACTION_VIEW and leaves the reward page
		// loaded.
		assertEquals(Intent.ACTION_VIEW + " https://market.example/app", nextStartedUrl());
		assertEquals("https://event.webhost.example/reward", shadowOf(webView(dialog)).getLastLoadedUrl());
	}

	@Test
	public void onlyLinksOnTheServiceDomainLoadInside() {
		WebViewDialog dialog = showCoupon();
		// Scheme and host match in any case, and a subdomain of webhost.example counts as inside.
		for (String inside : new String[] { "https://webhost.example/a", "HTTP://Shop.WebHost.example/b" }) {
			follow(dialog, inside);
			assertEquals(inside, shadowOf(webView(dialog)).getLastLoadedUrl());
		}
		// Each goes out: a host that merely ends in the name, a non-http scheme, a mailto link,
		// and a host that only begins with the domain.
		for (String outside : new String[] { "https://xwebhost.example/c", "ftp://webhost.example/d",
				"mailto:help@webhost.example", "https://webhost.example.evil/e" }) {
			follow(dialog, outside);
			assertEquals(Intent.ACTION_VIEW + " " + outside, nextStartedUrl());
		}
		// Null shows the inside links started no activity.
		assertNull(nextStartedUrl());
	}

	@Test
	public void backReturnsToTheFirstPageThenCloses() {
		WebViewDialog dialog = showCoupon();
		follow(dialog, "https://webhost.example/event/2");
		// The first back steps back one page; the second closes, which requests the reward once,
		// as the close button does.
		dialog.onBackPressed();
		assertEquals(COUPON_URL, shadowOf(webView(dialog)).getLastLoadedUrl());
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertEquals(1, Unity.told("ZalvovanManager(Clone).RequestRewardCoupon").size());
	}

	@Test
	public void backBeforeAnyPageLoadsCloses() {
		WebViewDialog dialog = new WebViewDialog(activity, 0, null);
		dialog.show();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aPageErrorShowsTheErrorText() {
		WebViewDialog dialog = showCoupon();
		WebView webView = webView(dialog);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, COUPON_URL);
		assertEquals(View.VISIBLE, webView.getVisibility());

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", COUPON_URL);
		// An error followed by a finish hides the page and shows the error text in its place.
		client.onPageFinished(webView, COUPON_URL);
		assertEquals(View.INVISIBLE, webView.getVisibility());
		TextView error = find(dialog.getWindow().getDecorView(), TextView.class);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("페이지를 표시할 수 없습니다", error.getText().toString());
	}

	@Test
	public void aFailedSecurityAnswerReachesOnWebViewFailed() {
		// With this zone the security step fails, so no dialog opens and the log gets
		// onWebViewFailed.
		MainActivity.zone = "nowhere";
		assertNull(showCoupon());
		assertTrue(Unity.told("KakaoManager(Clone).ShowLog").contains("onWebViewFailed"));
	}

	@Test
	public void theGameCodeIsKeptInSharedPreferences() {
		Context context = RuntimeEnvironment.getApplication();
		// setGameCode returns the stored code and writes it to the "ACHIEVEMENT_SAMPLE"
		// preferences under "gameCode".
		assertEquals("other", CouponManager.getInstance().setGameCode(context, "other"));
		assertEquals("other", context.getSharedPreferences("ACHIEVEMENT_SAMPLE", Context.MODE_PRIVATE)
				.getString("gameCode", null));
		// Puts back "greenbe", the code the event-page test expects from getGameCode.
		CouponManager.getInstance().setGameCode(context, "greenbe");
	}
}
