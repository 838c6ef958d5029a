/*
 * Checks in-app billing through MainActivity's entry points by reading what Unity was told: log
 * lines on "KakaoManager(Clone).ShowLog" and purchase messages on "ZalvovanManager(Clone)". The
 * IAP approval switch is static, so tests that turn it on rely on the @After reset to leave later
 * tests with unpaid purchases.
 */
package com.ralnomex.greenbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final String LOG = "KakaoManager(Clone).ShowLog";
	private MainActivity activity;

	@After
	public void storeAnswersUnpaidAgain() {
		IAP.setApprovesPurchases(false);
	}

	private void launch() {
		activity = Unity.launch();
	}

	private void purchase(String productId, long userData) {
		activity.BillingPurchase(productId, userData);
		Unity.idle();
	}

	@Test
	public void initializeIsLogged() {
		launch();
		activity.BillingInitialize();
		Unity.idle();
		List<String> log = Unity.told(LOG);
		// Initialization ends with its result-code line and then its message line, so the last two
		// log entries are read.
		assertEquals("onInitialize: 0", log.get(log.size() - 2));
		assertEquals("message: initialized com.ralnomex.greenbe", log.get(log.size() - 1));
	}

	@Test
	public void unpaidPurchaseReachesOnlyTheLog() {
		launch();
		purchase("gem100", 42);
		// Without approval the purchase gives NOT_PAID and a null purchase, so nothing reaches the
		// confirm method.
		assertTrue(Unity.told("ZalvovanManager(Clone).SendPurchaseConfirmToUnity").isEmpty());
		assertTrue(Unity.told(LOG).contains("onPurchase: " + IAPResult.NOT_PAID));
		assertTrue(Unity.told(LOG).contains("[Java]OnPurchaseListener : purchase is null"));
	}

	@Test
	public void approvedPurchaseIsConfirmedToTheGame() throws Exception {
		launch();
		IAP.setApprovesPurchases(true);
		purchase("gem100", 42);
		List<String> confirmed = Unity.told("ZalvovanManager(Clone).SendPurchaseConfirmToUnity");
		assertEquals(1, confirmed.size());
		JSONObject confirm = new JSONObject(confirmed.get(0));
		// The userData 42 comes back as the text "42", both as transactionId and as
		// developerPayload inside the Base64-encoded purchase JSON.
		assertEquals("42", confirm.getString("transactionId"));
		JSONObject data = new JSONObject(new String(Base64.getDecoder().decode(confirm.getString("purchaseData")),
				StandardCharsets.UTF_8));
		assertEquals("gem100", data.getString("productId"));
		assertEquals("42", data.getString("developerPayload"));
		assertEquals(data.getString("orderId"), confirm.getString("marketTID"));
		// The signature's content isn't checked, only its length.
		assertEquals(44, confirm.getString("signature").length());
	}

	@Test
	public void remainTransactionsAreSentUntilConsumed() throws Exception {
		launch();
		IAP.setApprovesPurchases(true);
		purchase("gem100", 42);
		purchase("gem500", 43);
		activity.BillingRemainTransactions();
		Unity.idle();
		List<String> remain = Unity.told("ZalvovanManager(Clone).SendRemainTransactionsToUnity");
		// Both unconsumed purchases are sent in purchase order, so the second carries 43.
		assertEquals(2, remain.size());
		assertEquals("43", new JSONObject(remain.get(1)).getString("transactionId"));

		activity.BillingConsume();
		activity.BillingRemainTransactions();
		Unity.idle();
		// After BillingConsume, a second request adds nothing to the two earlier messages, and the
		// log reports zero purchases.
		assertEquals(2, Unity.told("ZalvovanManager(Clone).SendRemainTransactionsToUnity").size());
		assertTrue(Unity.told(LOG).contains("Purchases count:0"));
	}

	@Test
	public void purchaseBeforeInitializeFails() {
		// a new app, whose MainActivity hasn't started and so hasn't initialized billing
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// One-element arrays let the lambda record its arguments, since it can only capture
		// effectively final locals.
		final IAPResult[] answer = new IAPResult[1];
		final Purchase[] bought = { null };
		IAP.setApprovesPurchases(true);
		IAP.purchase(other, 7, "gem100", (result, purchase) -> {
			answer[0] = result;
			bought[0] = purchase;
		});
		// Read straight after purchase with no idle, so the callback must run before purchase
		// returns.
		assertEquals(IAPResult.NOT_INITIALIZED, answer[0].getResponse());
		assertNull(bought[0]);
	}
}
