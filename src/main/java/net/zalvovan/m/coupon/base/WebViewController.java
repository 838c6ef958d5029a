/*
 * Opens a web view dialog once cipher constants have been fetched. show reads the zone and asks
 * GMC2Controller for a key and iv. On the UI thread it encrypts the access token with them, shows
 * the dialog, sets cookies from the parameters and loads the URL. Failures at either stage, and
 * the dialog's close and reward events, are passed to the optional WebViewListener.
 */
package net.zalvovan.m.coupon.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.util.Map;

import net.zalvovan.m.common.Result;
import net.zalvovan.m.coupon.dialog.WebViewDialog;
import net.zalvovan.m.crypto.CipherOption;
import net.zalvovan.m.crypto.SimpleCrypto;
import net.zalvovan.m.gmc2.GMC2Controller;
import net.zalvovan.m.gmc2.OnGetGMC2Listener;
import net.zalvovan.m.gmc2.SettingConfig;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewController {
	public interface WebViewListener {
		abstract public void onWebViewFailed(WebViewController controller);
		abstract public void onWebViewClosed(WebViewController controller);
		abstract public void onReceiveReward(WebViewController controller);
	}
	
	private final String url_;
	private WebViewListener listener_;
	private CipherOption cipherOption;
	private WebViewDialog webViewDialog_;
	
	public WebViewController(String url) {
		this.url_ = url;
	}
	
	public void setListener(WebViewListener listener) {
		this.listener_ = listener;
	}
	
	/**
	 * parameters must be mutable, because the caller's map is changed: the accessToken entry is
	 * replaced by its encrypted form and a reference entry holding the URL is added. A missing
	 * zone entry means "real".
	 */
	public void show(final Activity activity, final Map<String,String> parameters) {
		String zone = "real";
		if (parameters.containsKey("zone")) {
			zone = parameters.get("zone");
		}
		SettingConfig securityConfig = new SettingConfig("security", "ko_kr", "1.0.0", zone);
		
		GMC2Controller gmc2Controller = new GMC2Controller();
		gmc2Controller.getGMC2(activity, securityConfig, new OnGetGMC2Listener() {
			public void onGetGMC2(Result result, Map<String,String> consts) {
				if (result.isSuccess()) {
					String iv = consts.get("iv");
					String key = consts.get("key");
					cipherOption = new CipherOption("AES/CBC/PKCS7Padding", key, iv);
					
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								String accessToken = parameters.get("accessToken");
								accessToken = SimpleCrypto.encrypt(accessToken, cipherOption);
								parameters.put("accessToken", accessToken);
								
								parameters.put("reference", url_);
								
								Log.v("parameters", parameters.keySet().toString());
								
								// The dialog is created once and then reused, so later calls keep
								// the activity passed on the first call.
								WebViewDialog dialog = getWebViewDialog(activity);
								
								dialog.show();
								dialog.setCookie(url_, parameters);
								dialog.loadWebFirst(url_);
							}
							catch (Exception e) {
								// Any exception from encryption or from the dialog is reported as
								// a failure instead of being thrown.
								if (listener_ != null) {
									listener_.onWebViewFailed(WebViewController.this);
								}
							}
						}
					});
				}
				else {
					if (listener_ != null) {
						listener_.onWebViewFailed(WebViewController.this);
					}
				}
			}
		});
	}
	
	/**
	 * Each listener call is null-checked, so dialog events are dropped while no listener is set.
	 */
	private WebViewDialog getWebViewDialog(final Activity activity) {
		if (webViewDialog_ == null) {
			webViewDialog_ = new WebViewDialog(activity, 0, new WebViewDialog.WebViewDialogListener() {
				public void onCloseWebView() {
					if (listener_ != null) {
						listener_.onWebViewClosed(WebViewController.this);
					}
				}
				
				public void onReceiveReward() {
					if (listener_ != null) {
						listener_.onReceiveReward(WebViewController.this);
					}
				}
			});
		}
		return webViewDialog_;
	}
}
