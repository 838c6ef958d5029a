/*
 * Coupon variant of WebViewController that adds only fixed root addresses and passes the given URL
 * unchanged to the base class.
 */
package net.zalvovan.m.coupon;

import android.annotation.SuppressLint;

import net.zalvovan.m.coupon.base.WebViewController;

@SuppressLint("SetJavaScriptEnabled")
public class CouponWebViewController extends WebViewController {
	/**
	 * The constructor does not choose among these roots; callers pick one.
	 */
	public static final String COUPON_URL_ROOT_REAL = "https://mobile.webview.example/secure/couponEvent/";
	public static final String COUPON_URL_ROOT_ALPHA = "https://alpha-mobile.webview.example/secure/couponEvent/";
	public static final String COUPON_URL_ROOT_BETA = "https://beta-mobile.webview.example/secure/couponEvent/";
	public static final String COUPON_URL_ROOT_CPDEV = "https://cpdev-mobile.webview.example/secure/couponEvent/";
	
	public CouponWebViewController(String url) {
		super(url);
	}
	
}
