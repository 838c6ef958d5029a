// Stand-in for the publisher's billing SDK and the store behind it (billing: not rebuilt). The
// store answers unpaid: a purchase fails with NOT_PAID and no Purchase. Only a test's own call to
// setApprovesPurchases may make it approve; nothing in the app or the stand-ins calls it. An
// approved purchase stays pending, and getRemainTransactions answers it, until it is consumed. The
// initialization and the pending purchases belong to the app process: a new Application starts
// them afresh.
package net.zalvovan.m.billing.raven.refer;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;

public class IAP {
	private static boolean created = false;
	private static Context application = null;
	private static boolean initialized = false;
	private static boolean approvesPurchases = false;
	private static final List<Purchase> pending = new ArrayList<Purchase>();

	/** For tests only: whether the store approves purchases from now on. */
	public static void setApprovesPurchases(boolean approves) {
		approvesPurchases = approves;
	}

	public static boolean createIAP(StoreType storeType, boolean sandbox) {
		created = storeType == StoreType.GooglePlay;
		return created;
	}

	public static void initialize(Activity activity, String appId, OnInitializeListener listener) {
		attach(activity);
		initialized = created;
		listener.onInitialize(initialized ? new IAPResult(IAPResult.OK, "initialized " + appId)
				: new IAPResult(IAPResult.STORE_UNAVAILABLE, "createIAP has not succeeded"));
	}

	public static void purchase(Activity activity, long transactionId, String productId, OnPurchaseListener listener) {
		attach(activity);
		if (!initialized) {
			listener.onPurchase(new IAPResult(IAPResult.NOT_INITIALIZED, "not initialized"), null);
		} else if (!approvesPurchases) {
			listener.onPurchase(new IAPResult(IAPResult.NOT_PAID, productId + " was not paid"), null);
		} else {
			Purchase purchase;
			try {
				purchase = new Purchase(transactionId, productId);
			} catch (Exception e) {
				listener.onPurchase(new IAPResult(IAPResult.STORE_UNAVAILABLE, e.toString()), null);
				return;
			}
			pending.add(purchase);
			listener.onPurchase(new IAPResult(IAPResult.OK, "purchased " + productId), purchase);
		}
	}

	public static void consumeItems(Context context, List<Purchase> purchases, OnConsumeItemsListener listener) {
		attach(context);
		if (!initialized) {
			listener.onConsumeItems(new IAPResult(IAPResult.NOT_INITIALIZED, "not initialized"));
			return;
		}
		pending.removeAll(purchases);
		listener.onConsumeItems(new IAPResult(IAPResult.OK, "consumed " + purchases.size()));
	}

	public static void getRemainTransactions(Activity activity, OnGetRemainTransactionsListener listener) {
		attach(activity);
		if (!initialized) {
			listener.onGetRemainTransactions(new IAPResult(IAPResult.NOT_INITIALIZED, "not initialized"), null);
			return;
		}
		listener.onGetRemainTransactions(new IAPResult(IAPResult.OK, pending.size() + " pending"),
				new ArrayList<Purchase>(pending));
	}

	private static void attach(Context context) {
		if (context.getApplicationContext() != application) {
			application = context.getApplicationContext();
			initialized = false;
			pending.clear();
		}
	}
}
