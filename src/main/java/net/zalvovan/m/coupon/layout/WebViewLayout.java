package net.zalvovan.m.coupon.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zalvovan.m.coupon.defaultimage.DefaultImage;

/**
 * 웹뷰 표시에 필요한 뷰들
 * 
 */
public class WebViewLayout extends FrameLayout {
	
	/**
	 * 닫기 버튼 등이 눌렀을 때 발생하는 이벤트 리스너
	 * 
	 */
	
	public interface WebViewLayoutListener {
		/**
		 * 닫기 버튼이 눌려진 경우 발생한다.
		 */
		void onClickCloseButton();
	}
	
	/**
	 * 인터페이스를 구현하는 리스너
	 */
	private WebViewLayoutListener listener_;
	
	private WebView webView_;
	private ProgressBar progressBar_;
	private ImageButton closeImageButton_;
	private TextView webViewTextView_;
	
	/**
	 * 해상도를 계산하는데 사용하는 기기의 DPI
	 */
	private float densityDpi_;
	
	/**
	 * This constructor adds no child views and sets no listener.
	 */
	public WebViewLayout(Context context) {
		super(context);
	}
	
	public WebViewLayout(Activity activity, WebViewLayoutListener listener) {
		super(activity);
		
		listener_ = listener;
		
		// 해상도 계산을 위한 DPI 읽어놓기
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Kept as a float so the scale ratios below use float division.
		densityDpi_ = metrics.densityDpi;
		
		// background 색상 설정 (default white)
		setBackgroundColor(Color.WHITE);
		
		// 웹뷰 텍스트 뷰 (페이지 로드 실패 시에만 보이는 뷰)
		TextView webViewTextView = getWebViewTextView(activity);
		// FrameLayout draws later children on top. The error text therefore sits under the
		// WebView, and the progress bar and close button stay above it.
		addView(webViewTextView);
		
		// 웹뷰
		WebView webView = getWebView(activity);
		addView(webView);
		
		// 로딩 프로그래스바
		ProgressBar progressBar = getProgressBar(activity);
		addView(progressBar);
		
		// 닫기 버튼
		ImageButton closeImageButton = getCloseButton(activity);
		addView(closeImageButton);
		
	}

	/**
	 * Creates the WebView once; later calls return the same instance and ignore context. The other
	 * getters follow the same pattern.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebView getWebView(Context context) {
		if (webView_ == null) {
			webView_ = new WebView(context);
			
			// LocalStorage 사용
			webView_.getSettings().setDomStorageEnabled(true);
			// JavaScript 활성화
			webView_.getSettings().setJavaScriptEnabled(true);
			// LocalStorage 사용
			webView_.getSettings().setDomStorageEnabled(true);
			// 세로 스크롤바를 오버레이로 표시
			webView_.setVerticalScrollbarOverlay(true);
			// 가로 스크롤바 제거
			webView_.setHorizontalScrollBarEnabled(false);
			// 포커스를 요청.
			webView_.requestFocus(View.FOCUS_DOWN);
			// 포커스를 가지도록 설정.
			webView_.setFocusable(true);
			// 터치모드에서 포커스를 가지도록 설정.
			webView_.setFocusableInTouchMode(true);

			FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			webView_.setLayoutParams(webViewLayoutParams);
		}
		return webView_;
	}
	
	protected ImageButton getCloseButton(Context context) {
		if (closeImageButton_ == null) {
			ImageButton closeImageButton = new ImageButton(context);
			
			closeImageButton.setContentDescription("닫기"); 
			closeImageButton.setPadding(0, 0, 0, 0);
	
			StateListDrawable closeImageDrawable = new StateListDrawable();
			
			// The bundled images are sized for DENSITY_XHIGH and scaled to this device.
			Drawable pressedDrawable = new BitmapDrawable(context.getResources(),
					getResizedBitmap_(DefaultImage.getWebViewCloseButtonPressedResource(), DisplayMetrics.DENSITY_XHIGH)); 
			closeImageDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
			
			Drawable normalDrawable = new BitmapDrawable(context.getResources(),
					getResizedBitmap_(DefaultImage.getWebViewCloseButtonResource(), DisplayMetrics.DENSITY_XHIGH));
			// The first matching state wins, and WILD_CARD matches every state, so the pressed
			// entry must be added before it.
			closeImageDrawable.addState(StateSet.WILD_CARD, normalDrawable);
			
			closeImageButton.setImageDrawable(closeImageDrawable);
			
			Log.v("getCloseButton", "16 / " + android.os.Build.VERSION.SDK_INT);
			
			// API 16 이상은 setBackground(), 미만은 setBackgroundDrawable() 사용
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				closeImageButton.setBackground(null);
			else {
				closeImageButton.setBackgroundDrawable(null);
			}
			
			// Forwards clicks to the listener given to the two-argument constructor.
			View.OnClickListener closeButtonOnClickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 닫기 버튼이 눌린 경우 리스너 onClickCloseButton() 이벤트 발생
					listener_.onClickCloseButton();
				}
			};
			closeImageButton.setOnClickListener(closeButtonOnClickListener);
			
			FrameLayout.LayoutParams closeImageButtonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeImageButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			
			closeImageButton.setLayoutParams(closeImageButtonLayoutParams);
			
			closeImageButton_ = closeImageButton;
		}
		return closeImageButton_;
	}
	
	public ProgressBar getProgressBar(Context context) {
		if (progressBar_ == null) {
			ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			// The bar is 4 dp tall, which is 12 px on a 480 dpi device.
			FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDpInDpi(4));
			progressBarLayoutParams.gravity = Gravity.TOP;
			progressBar.setLayoutParams(progressBarLayoutParams);
			
			progressBar_ = progressBar;
		}
		return progressBar_;
	}
	
	public TextView getWebViewTextView(Context context) {
		if (webViewTextView_ == null) {
			TextView webViewTextView = new TextView(context);
			FrameLayout.LayoutParams webViewTextLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webViewTextLayoutParams.gravity = Gravity.CENTER;
			webViewTextView.setLayoutParams(webViewTextLayoutParams);
			webViewTextView.setGravity(Gravity.CENTER);
			webViewTextView.setText("페이지를 표시할 수 없습니다"); 
			// Starts GONE; the dialog shows it only when a load reports an error.
			webViewTextView.setVisibility(View.GONE);
			
			webViewTextView_ = webViewTextView;
		}
		return webViewTextView_;
	}
	
	/**
	 * 이미지의 사이즈를 density에 맞게 조정한다.
	 * 
	 * @param bitmap 원본 이미지
	 * @param idealDensity 이미지가 제작된 density (ex. DENSITY_HIGH 240)
	 * @return DPI를 고려하여 조정된 Bitmap
	 */
	private Bitmap getResizedBitmap_(Bitmap bitmap, int idealDensity) {
		// Scales by densityDpi_ / idealDensity without filtering. For example, a 60 px image made
		// for xhigh (320) becomes 90 px on a 480 dpi device.
		return Bitmap.createScaledBitmap(bitmap,
				Math.round(bitmap.getWidth() * (densityDpi_ / idealDensity)),
				Math.round(bitmap.getHeight() * (densityDpi_ / idealDensity)),
				false);
	}
	
	/**
	 * dp 단위의 넓이나 높이를 받아서 DPI를 고려한 픽셀 값으로 리턴한다.
	 * 
	 * @param dp dp 단위 값
	 * @return 실제 필요한 픽셀 사이즈
	 */
	private int getDpInDpi(float dp) {
		// dp is converted against the 160 dpi baseline and truncated, so 4 dp at 240 dpi gives
		// 6 px.
		return (int)(densityDpi_ / DisplayMetrics.DENSITY_DEFAULT * dp);
	}
}
