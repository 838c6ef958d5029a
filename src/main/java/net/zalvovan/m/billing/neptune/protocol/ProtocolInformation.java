/*
 * Carries one billing request's identifiers between three forms. The two-argument constructor
 * parses them from a JSON protocol string, toJSONString writes them back as JSON, and toMapData
 * turns them into a string map. The constructor fills the fields through the public setters, so
 * parsing and callers change the same mutable state. The two outputs differ: the JSON form carries
 * the landscape flag but not the build version, and the map carries the build version under
 * BuildVersion but not the landscape flag.
 */
package net.zalvovan.m.billing.neptune.protocol;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolInformation {
	/**
	 * Map key for buildVersion; it lives outside ProtocolKeys and is used only by toMapData.
	 */
	public static final String BUILD_VERSION = "BuildVersion";
	
	private String applicationId;
	private String productId;
	private long transactionId;
	private String channelSiteCd;
	private String channelSiteId;
	private String accountSeq;
	private String locale;
	/**
	 * Never read from the protocol string, so it stays 0 unless setBuildVersion is called.
	 */
	private int buildVersion;
	private boolean isLandscape = false;
	
	public ProtocolInformation() {}
	
	/**
	 * The transaction ID comes from requestId, not from the JSON, and optString yields an empty
	 * string for each absent key. The landscape flag keeps its false default unless its key is
	 * present, and malformed JSON throws JSONException.
	 */
	public ProtocolInformation(long requestId, String protocol) throws JSONException {
		JSONObject protocolJson = new JSONObject(protocol);
		
		setApplicationId(protocolJson.optString(ProtocolKeys.APP_ID));
		setProductId(protocolJson.optString(ProtocolKeys.PRODUCT_ID));
		setTransactionId(requestId);
		setChannelSiteCd(protocolJson.optString(ProtocolKeys.CHNL_SITE_CD));
		setChannelSiteId(protocolJson.optString(ProtocolKeys.CHNL_SITE_ID));
		setAccountSeq(protocolJson.optString(ProtocolKeys.ACCOUNT_SEQ));
		setLocale(protocolJson.optString(ProtocolKeys.LOCALE));
		if (protocolJson.has(ProtocolKeys.IS_LANDSCAPE)) {
			setLandscape(protocolJson.optBoolean(ProtocolKeys.IS_LANDSCAPE));
		}
	}
	
	public String toJSONString() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(ProtocolKeys.APP_ID, applicationId);
		jsonObject.put(ProtocolKeys.PRODUCT_ID, productId);
		// Written as a JSON number, so requestId 42 appears as "GameTID":42. A field still null
		// after the default constructor is dropped by put instead of being written.
		jsonObject.put(ProtocolKeys.TRANSACTION_ID, transactionId);
		jsonObject.put(ProtocolKeys.CHNL_SITE_CD, channelSiteCd);
		jsonObject.put(ProtocolKeys.CHNL_SITE_ID, channelSiteId);
		jsonObject.put(ProtocolKeys.ACCOUNT_SEQ, accountSeq);
		jsonObject.put(ProtocolKeys.LOCALE, locale);
		jsonObject.put(ProtocolKeys.IS_LANDSCAPE, isLandscape);
		return jsonObject.toString();
	}
	
	public HashMap<String, String> toMapData() {
		HashMap<String, String> mapData = new HashMap<String, String>();
		mapData.put(ProtocolKeys.APP_ID, applicationId);
		mapData.put(ProtocolKeys.PRODUCT_ID, productId);
		// Numbers become decimal strings here, so transaction 42 maps to "42". Null fields stay in
		// the map as null values.
		mapData.put(ProtocolKeys.TRANSACTION_ID, Long.toString(transactionId));
		mapData.put(ProtocolKeys.CHNL_SITE_CD, channelSiteCd);
		mapData.put(ProtocolKeys.CHNL_SITE_ID, channelSiteId);
		mapData.put(ProtocolKeys.ACCOUNT_SEQ, accountSeq);
		mapData.put(ProtocolKeys.LOCALE, locale);
		mapData.put(BUILD_VERSION, Integer.toString(buildVersion));
		return mapData;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getChannelSiteCd() {
		return channelSiteCd;
	}

	public void setChannelSiteCd(String channelSiteCd) {
		this.channelSiteCd = channelSiteCd;
	}

	public String getChannelSiteId() {
		return channelSiteId;
	}

	public void setChannelSiteId(String channelSiteId) {
		this.channelSiteId = channelSiteId;
	}

	public String getAccountSeq() {
		return accountSeq;
	}

	public void setAccountSeq(String accountSeq) {
		this.accountSeq = accountSeq;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getBuildVersion() {
		return buildVersion;
	}

	public void setBuildVersion(int buildVersion) {
		this.buildVersion = buildVersion;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}
}
