/*
 * Shows a full-screen dialog that hosts the WebViewLayout's WebView, progress bar and error text,
 * and decides where each link goes. URLs on the service host load in place. Reward URLs notify the
 * listener and then open whatever follows "action=". Any other link is handed to an external app.
 * Callers set cookies with setCookie and start with loadWebFirst, which records the page that back
 * returns to. Loading depends on webViewLayout_, which exists only after onCreate has run.
 * hasError_ is shared by loadWeb and the client callbacks, and it decides whether the page or the
 * error text is shown.
 */
package net.zalvovan.m.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.zalvovan.m.coupon.layout.WebViewLayout;

public class WebViewDialog extends Dialog implements
		WebViewLayout.WebViewLayoutListener {
	
	/**
	 * 웹뷰 창이 닫히거나 보상을 받을 때 발생하는 이벤트 리스너
	 * 
	 */
	public interface WebViewDialogListener {
		void onCloseWebView();
		void onReceiveReward();
	}
	
	private final Activity activity_;
	private WebViewDialogListener listener_;
	
	private WebViewLayout webViewLayout_;
	/**
	 * Set by onReceivedError and cleared only by loadWeb; while it is true, onPageFinished leaves
	 * the error text showing instead of the page.
	 */
	private boolean hasError_;
	/**
	 * Set only by loadWebFirst; onBackPressed compares the current URL with it.
	 */
	private String firstUrl_;
	
	public WebViewDialog(Activity activity, int theme, WebViewDialogListener listener) {
		super(activity, theme);
		activity_ = activity;
		listener_ = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window flags and the no-title feature are applied before setContentView, since
		// requestWindowFeature must precede adding content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final Context context = this.getContext();
		
		webViewLayout_ = new WebViewLayout(activity_, this);
		
		FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webViewLayoutParams.setMargins(0, 0, 0, 0);
		
		webViewLayout_.setPadding(0, 0, 0, 0);
		setContentView(webViewLayout_, webViewLayoutParams);
		
		// Copies the current attributes so that only width and height change, stretching the
		// dialog window to fill the screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(this.getWindow().getAttributes());
		
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(null);
		
		// These getters return the same views the layout already added, because each view is
		// created only once.
		final WebView webView = webViewLayout_.getWebView(context);
		final TextView webViewTextView = webViewLayout_.getWebViewTextView(context);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("shouldOverrideUrl = {}", url);
				// Every branch returns true, so the WebView never loads the URL itself; service
				// URLs go through loadWeb, which resets the error flag and shows the progress bar.
				if (isServiceUrl_(url) == true) {
					// 서비스 도메인인 경우 웹뷰에서 로드
					loadWeb(url);
				} else if (url.startsWith("http://receiveRewardOk")
						|| url.startsWith("http://receiverewardok")) {
					// 보상 받기인 경우 action= 뒤의 url을 로드한다.
					listener_.onReceiveReward();
					int start = url.indexOf("action=");
					if (start > -1) {
						String substring = url.substring(start + "action=".length());
						Log.d("shouldOverrideUrlLoading - substring", substring);
						loadActionUrl_(view, substring);
					}
				} else { 
					// 그 외의 url은 외부 앱으로 연다.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				Log.v("WebView", "onPageStarted: " + url);
				
				Log.d("Build.VERSION.SDK_INT", "onPageStarted: " + Build.VERSION.SDK_INT);
				
				// 3.0 미만 버전에서는 보상 받기 url을 여기서 처리한다.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
						&& (url.startsWith("http://receiveRewardOk")
						 || url.startsWith("http://receiverewardok"))) {
					// Before Honeycomb the reward URL is caught here, and stopLoading keeps the
					// WebView from requesting it.
					view.stopLoading();
					// On Honeycomb and later this branch is skipped, so reward URLs are handled
					// only in shouldOverrideUrlLoading.
					listener_.onReceiveReward();
					int start = url.indexOf("action=");
					if (start > -1) {
						String substring = url.substring(start + "action=".length());
						Log.d("substring-onPageStarted", substring);
						loadActionUrl_(view, substring);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(webView, url);
				Log.v("WebView", "onPageFinished: " + url);
				
				// 로드할 때 발생한 에러가 없다면 표시
				if (hasError_ == false) {
					// Runs only when no error has arrived since the last loadWeb; until then,
					// show() keeps the WebView hidden.
					webViewTextView.setVisibility(View.INVISIBLE);
					webView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.v("WebView", "onReceivedError: " + failingUrl);
				
				// 에러가 발생했다면 텍스트 표시 (표시 여부는 onPageFinished에서 판단함)
				hasError_ = true;
				webViewTextView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
			}
						
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Updates the single bar the layout created; at 100 it is hidden until loadWeb
				// shows it again.
				ProgressBar progressBar = webViewLayout_.getProgressBar(getContext());
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					webView.getSettings().setNeedInitialFocus(false);
				} else {
					progressBar.setProgress(newProgress);
				}
			}
		});
		
	}
	
	@SuppressWarnings("deprecation")
	public void setCookie(String url, Map<String, String> parameters) {
		// cookie 설정
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		cookieManager.removeAllCookie();
		
		// Existing cookies are removed first, then this waits 500 ms before the new ones are set;
		// an interrupted sleep is ignored.
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		
		// Each entry becomes one cookie on url, with its value URL-encoded as UTF-8; for example,
		// key "id" with value "a b" gives "id=a+b; path=/; ...". An entry that throws is printed
		// and skipped, and the loop continues.
		Set<String> keyset = parameters.keySet();
		for (String key : keyset) {
			String urlEncoded = parameters.get(key);
			try {
				urlEncoded = URLEncoder.encode(parameters.get(key), "UTF-8");
				String cookieString = String.format(
						"%s=%s; path=/; domain=webhost.example; sessionOnly=TRUE;",
						key, urlEncoded);
				cookieManager.setCookie(url, cookieString);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Syncs the cookie store so the WebView picks up the cookies set above.
		CookieSyncManager.createInstance(getContext()).sync();
	}
	
	/**
	 * Use this instead of loadWeb for the entry page, since it is the only place firstUrl_ is set.
	 */
	public void loadWebFirst(String url) {
		firstUrl_ = url;
		loadWeb(url);
	}

	/**
	 * 서비스 도메인(http/https)의 url인지 확인한다.
	 */
	private static boolean isServiceUrl_(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.US);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("webhost.example") || host.endsWith(".webhost.example");
	}

	/**
	 * 보상 받기 후의 url을 서비스 도메인이면 웹뷰에서, 그 외에는 외부 앱으로 연다.
	 */
	private void loadActionUrl_(WebView view, String url) {
		// Loads the page directly rather than through loadWeb, so the error flag and the progress
		// bar are left as they are.
		if (isServiceUrl_(url)) {
			view.loadUrl(url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			getContext().startActivity(intent);
		}
	}

	public void loadWeb(String url) {
		// Cleared before loading so that the next onPageFinished can reveal the page.
		hasError_ = false;
		
		ProgressBar progressBar = webViewLayout_.getProgressBar(getContext());
		progressBar.setVisibility(View.VISIBLE);
		
		WebView webView = webViewLayout_.getWebView(getContext());
		webView.loadUrl(url);
	}
	
	@Override
	public void show() {
		super.show();
		
		WebView webView = webViewLayout_.getWebView(getContext());
		// The WebView stays hidden after showing until a load finishes without error; meanwhile
		// the layout's white background shows.
		webView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 닫기 버튼을 눌러 창을 닫는다.
	 */
	@Override
	public void onClickCloseButton() {
		// Goes through dismiss below, which also notifies the listener.
		dismiss();
	}
	

	/**
	 * 백 버튼을 누른 경우 웹뷰에 표시된 페이지가 최초로딩된 페이지가 아니라면 최초로딩된 페이지로 이동시키고,
	 * 	최초로딩된 페이지라면 super를 호출한다.
	 */
	@Override
	public void onBackPressed() {
		// Back jumps straight to firstUrl_ instead of stepping through history. Only on that page,
		// or before any page has started loading, does it fall through to the default handling.
		WebView webView = webViewLayout_.getWebView(getContext());
		
		String url = webView.getUrl();
		// With firstUrl_ A and the page at C, reached by A, then B, then C, one back press loads A
		// and the next one is handed to super.
		if (url == null || url.equals(firstUrl_)) {
			// 최초로딩url과 같은 경우 super 호출
			super.onBackPressed();
			
		} else {
			// 다르면 최초url loading
			loadWeb(firstUrl_);
		}
	}

	/**
	 * 창을 닫는다.
	 */
	@Override
	public void dismiss() {
		// The listener is told after the window is removed; a null listener is allowed here.
		super.dismiss();
		
		if (listener_ != null) {
			listener_.onCloseWebView();
		}
	}

}
