/*
 * Holds the wire key names shared by ProtocolInformation's parser and both of its serializers, so
 * a change here alters what is read and what is written.
 */
package net.zalvovan.m.billing.neptune.protocol;

public class ProtocolKeys {
	public static final String APP_ID = "ApplicationId";
	public static final String PRODUCT_ID = "ItemNumber";
	public static final String TRANSACTION_ID = "GameTID";
	public static final String CHNL_SITE_CD = "ChannelSiteCode";
	public static final String CHNL_SITE_ID = "ChannelSiteID";
	public static final String ACCOUNT_SEQ = "AccountSeq";
	public static final String LOCALE = "Locale";
	public static final String IS_LANDSCAPE = "Landscape";
}
