// Stand-in for the publisher's billing SDK: a purchase the store approved. Its purchase data is
// the store's JSON (order id, product id, purchase time, the game's transaction id as developer
// payload), signed here with a SHA-256 digest of that data.
package net.zalvovan.m.billing.raven;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import net.zalvovan.m.billing.raven.impl.google.googleplay.Base64;

public class Purchase {
	private final long transactionId;
	private final String itemId;
	private final String orderId;
	private final String purchaseData;
	private final String signature;

	public Purchase(long transactionId, String itemId) throws JSONException, NoSuchAlgorithmException {
		this.transactionId = transactionId;
		this.itemId = itemId;
		this.orderId = "GPA." + UUID.randomUUID();
		this.purchaseData = new JSONObject()
				.put("orderId", orderId)
				.put("productId", itemId)
				.put("purchaseTime", System.currentTimeMillis())
				.put("developerPayload", Long.toString(transactionId))
				.toString();
		this.signature = Base64.encode(MessageDigest.getInstance("SHA-256")
				.digest(purchaseData.getBytes(StandardCharsets.UTF_8)));
	}

	public long getTransactionId() {
		return transactionId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getTransactionIdOnMarket() {
		return orderId;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public String getSignature() {
		return signature;
	}

	public String toJSONString() {
		try {
			return new JSONObject()
					.put("transactionId", transactionId)
					.put("itemId", itemId)
					.put("transactionIdOnMarket", orderId)
					.put("purchaseData", purchaseData)
					.put("signature", signature)
					.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
