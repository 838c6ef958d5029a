/*
 * Passes Unity-side billing requests to an in-app-purchase library. The public methods store their
 * arguments in fields and post a message code to a Handler on the main looper. That Handler runs
 * the matching nm* method, so each library call happens on the main thread. Results come back
 * through the listener fields: purchases are kept in currListPurchase for a later Consume, and
 * each one is sent to a Unity object as a JSON string with base64 purchase data. Init must run
 * first, because it sets the activity, context and list that the rest of the code uses, and it
 * queues initialization.
 */
package com.ralnomex.greenbe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.impl.google.googleplay.Base64;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.StoreType;

public class BillingManager {
	public static final String TAG = "BillingTest";
	// singleton ============================================
		private static BillingManager instance = null;
		private BillingManager() {
		}
		/**
		 * Creates the single instance lazily on the first call.
		 */
		public static BillingManager getInstance() {
			if (null == instance) {
				instance = new BillingManager();
			}
			return instance;
		}
	// ======================================================
		private void Log(String msg){
			// Depends on Init having set mainActivity.
			mainActivity.LogMsg(TAG, msg);
		}
	// member
		private final int INITIALIZE = 0;
		private final int PURCHASE = 1;
		private final int CONSUME = 2;
		private final int GET_REMAIN_TRANSACTIONS = 3;
		private final int PURCHASE_TEST = 4;
		private Context mContext;

		MainActivity mainActivity;

		String appid = "com.ralnomex.greenbe";
		/**
		 * Written by Purchase and read later by nmPurchase on the main thread.
		 */
		String currProductID;
		long currTransactionID;
		Purchase currPurchase;
	// zalvovan util
		private Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void	handleMessage( Message msg) {
				switch(msg.what) {
				case INITIALIZE:
					nmInitialize();
					break;
				case PURCHASE:
					nmPurchase();
					break;
				case CONSUME:
					nmConsume();
					break;
				case GET_REMAIN_TRANSACTIONS:
					nmGetRemainTransactions();
					break;
				}
			}
		};
		
		private OnInitializeListener initializeListener = new OnInitializeListener() {
			@Override
			public void onInitialize(IAPResult result) {
				Log("onInitialize: " + result.getResponse());
				Log("message: " + result.getMessage());
			}
		};

		/**
		 * Shared by the purchase and remaining-transaction listeners and nmConsume; it is created
		 * in Init.
		 */
		List<Purchase> currListPurchase;
		
		private OnGetRemainTransactionsListener remainListener = new OnGetRemainTransactionsListener()
		{
			@Override
			public void onGetRemainTransactions(IAPResult result, List<Purchase> purchases) 
			{
				Log("onGetRemainTransactions: " + result.getResponse());
				Log("message: " + result.getMessage());
				
				// A null list leaves earlier contents in place, but a non-null one replaces them,
				// even when empty: an empty list clears currListPurchase and sends nothing.
				if (purchases != null) 
				{
					currListPurchase.clear();

					Log("Purchases count:" + purchases.size());
					if (purchases.size() > 0) 
					{
						int purchaseCnt = purchases.size(); 
						for (int i = 0; i < purchaseCnt; i++) 
						{
							Purchase p = purchases.get(i);
							// Null entries are neither stored nor sent to Unity.
							if(p == null)
							{
								Log("Purchase is null");
								continue;
							}
							
							currListPurchase.add(p);
							
							String enc_purchase_data = p.getPurchaseData();
							
							Log("PurchaseData Size: " + enc_purchase_data.length());
							Log("PurchaseData.getBytes() Size: " + enc_purchase_data.getBytes().length);
							
							// Base64 of the purchase data's default-charset bytes, so the value
							// contains no quotes or backslashes when embedded in the JSON string
							// below.
							String base64EncodePurchaseData = Base64.encode( enc_purchase_data.getBytes());
							Log("Encorded PurchaseData Size: " + base64EncodePurchaseData.length());
							
							Log("===========================================================================");
							Log( p.getPurchaseData() );
							Log(base64EncodePurchaseData);
							Log("===========================================================================");

							// transactionId is written as a quoted decimal (42 becomes "42") and
							// receiptData is always empty; signature and marketTID are inserted as
							// returned.
							String format = "{\"transactionId\":\"%d\",\"purchaseData\":\"%s\",\"signature\":\"%s\",\"receiptData\":\"\",\"marketTID\":\"%s\"}";
							String outputStr = String.format(format, p.getTransactionId()
									, base64EncodePurchaseData
									, p.getSignature()
									, p.getTransactionIdOnMarket() );
							Log("Total Length:" + outputStr.length());
							Log(outputStr);
							
							// Sends one message per non-null purchase.
							UnityPlayer.UnitySendMessage("ZalvovanManager(Clone)", "SendRemainTransactionsToUnity", outputStr);
							
						}
					}
				}
				else
				{
					Log("purchases is null");
				}
			}
		};
		
		private OnPurchaseListener purchaseListener = new OnPurchaseListener() {
			@Override
			public void onPurchase(IAPResult result, Purchase purchase) {
				Log("onPurchase: " + result.getResponse());
				Log("message: " + result.getMessage());

				if(purchase != null)
				{
					if(purchase.toJSONString() == null)
						Log("purchase.toJSONString's return value is null");
					else Log("purchase.toJsonString() : " + purchase.toJSONString());
					
					// Afterwards the list holds only this purchase, so a following Consume
					// consumes just it.
					currListPurchase.clear();
					currListPurchase.add(purchase);
					
					String enc_purchase_data = purchase.getPurchaseData();
					
					Log("PurchaseData Size: " + enc_purchase_data.length());
					Log("PurchaseData.getBytes() Size: " + enc_purchase_data.getBytes().length);
					
					String base64EncodePurchaseData = Base64.encode( enc_purchase_data.getBytes());
					Log("Encorded PurchaseData Size: " + base64EncodePurchaseData.length());
					
					Log("===========================================================================");
					Log( purchase.getPurchaseData() );
					Log(base64EncodePurchaseData);
					Log("===========================================================================");

					String format = "{\"transactionId\":\"%d\",\"purchaseData\":\"%s\",\"signature\":\"%s\",\"receiptData\":\"\",\"marketTID\":\"%s\"}";
					String outputStr = String.format(format, purchase.getTransactionId()
							, base64EncodePurchaseData
							, purchase.getSignature()
							, purchase.getTransactionIdOnMarket() );
					Log("Total Length:" + outputStr.length());
					Log(outputStr);
					
					// Goes to a different Unity method than remaining transactions, so the game
					// can tell a new purchase from a restored one.
					UnityPlayer.UnitySendMessage("ZalvovanManager(Clone)", "SendPurchaseConfirmToUnity", outputStr);
				}
				else
				{
					Log( "[Java]OnPurchaseListener : purchase is null" );
				}
			}
		};
		
		private OnConsumeItemsListener consumeListener = new OnConsumeItemsListener() {
			@Override
			public void onConsumeItems(IAPResult result) {
				Log("onConsumeItems: " + result.getResponse());
				Log("message: " + result.getMessage());
			}
		};
	// method
	
		public boolean Init(MainActivity _activity) {
			// Assigned first because Log, called by Initialize, goes through mainActivity.
			mainActivity = _activity;
			mContext = mainActivity.getApplicationContext();
			// Created before initialization is queued, so the listeners and nmConsume find a list.
			currListPurchase = new ArrayList<Purchase>();
			Initialize();
			return true;
		}
		public void PurchaseTest() {
			Log("PurchaseTest");
			handler.sendEmptyMessage(PURCHASE_TEST);
		}
		/**
		 * The handler reads these fields only when it runs, so two calls before then both purchase
		 * with the second call's values.
		 */
		public void Purchase(String productID, long transactionID) {
			Log("Purchase");
			currProductID = productID;
			currTransactionID = transactionID;
			handler.sendEmptyMessage(PURCHASE);
		}
		public void Consume() {
			Log("Consume");
			handler.sendEmptyMessage(CONSUME);
		}
		public void GetRemainTransactions() {
			Log("GetRemainTransactions");
			handler.sendEmptyMessage(GET_REMAIN_TRANSACTIONS);
		}
		public void Initialize() {
			Log("Initialize");
			handler.sendEmptyMessage(INITIALIZE);
		}
	// zalvovan
		private void nmInitialize() {
			// Targets the production store, and initializes only if the IAP instance was created.
			boolean sandbox = false;
			if( IAP.createIAP(StoreType.GooglePlay , sandbox) == false ) {
				Log("createIAP return false");
			} else {
				IAP.initialize(mainActivity, appid, initializeListener);
			}
		}

		private void nmPurchase() {
			Log("currTransactionID : " + currTransactionID + " / currProductID : " + currProductID);
			IAP.purchase(mainActivity, currTransactionID, currProductID, purchaseListener);

		}

		private void nmConsume() {
			// Uses the application context and whatever currListPurchase holds when the message
			// runs.
			IAP.consumeItems(mContext, currListPurchase, consumeListener);
		}

		private void nmGetRemainTransactions() {
			IAP.getRemainTransactions(mainActivity, remainListener);
		}

		private void printPurchase(Purchase purchase) {
			Log("transactionID: " + purchase.getTransactionId());
			Log("itemID : " + purchase.getItemId());
			Log("transactionIdOnMarket: " + purchase.getTransactionIdOnMarket());
			Log("purchaseData: " + purchase.getPurchaseData());
			Log("signatur: " + purchase.getSignature());
		}
}
