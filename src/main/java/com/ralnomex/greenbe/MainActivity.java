/*
 * Hosts the Unity player and exposes public methods that forward to native helpers: login, friends
 * and messages go to KakaoManager, purchases to BillingManager, memory figures to MemoryStatus,
 * and notices, exit popups, banners and push go to the MarblePop, Banner and Push classes.
 * onCreate wires everything once. It starts the SDKs, registers the network receiver, and asks
 * GMC2Controller for server settings. That request's callback then builds and initializes push on
 * the UI thread. Results and logs go back to Unity through UnitySendMessage to named game objects.
 * Several fields set in onCreate or in SDK callbacks (push, isShowBanner, the two listeners,
 * isKitkatOrGL3) are read later by the public methods.
 */
package com.ralnomex.greenbe;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

import kr.co.cashslide.Cashslide;

import net.zalvovan.m.banner.Banner;
import net.zalvovan.m.banner.BannerCreateListener;
import net.zalvovan.m.common.Result;
import net.zalvovan.m.coupon.base.WebViewController;
import net.zalvovan.m.gmc2.GMC2Controller;
import net.zalvovan.m.gmc2.OnGetGMC2Listener;
import net.zalvovan.m.gmc2.SettingConfig;
import net.zalvovan.m.marblepop.CloseViewCallbackListener;
import net.zalvovan.m.marblepop.MarblePop;
import net.zalvovan.m.marblepop.MarblePopCreateListener;
import net.zalvovan.m.push.Push;
import net.zalvovan.m.push.PushFactory;
import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.InitializeListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

import nmsg.app.NmsgMid;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements WebViewController.WebViewListener{

	// 넷마블 관련
	public static final int runtimeMode = 1; //0 개발계 / 1 운영계호출
	/**
	 * Set in onCreate from runtimeMode, so 0 gives "sandbox" and 1 gives "real"; any other value
	 * leaves it null, and every SettingConfig built in onCreate receives it.
	 */
	public static String zone = null;
	
	/**
	 * Milliseconds that ShowCoupon waits on the main looper before asking KakaoManager for the
	 * local user.
	 */
	private static final int DELAY_TIME = 300;

	/**
	 * Game identifier handed to push.initialize, MarblePop.create and Banner.create.
	 */
	private String gameCode = "greenbe";


	//push 관련 변수들
	UpdatePushListener updateListener = null;
	/**
	 * Built in onCreate; PushInfo hands it to push.getRegistedData, and the updateListener above
	 * calls PushInfo after each successful update.
	 */
	GetRegistedDataListener getPushInfoListener;
	private static int EGL_CONTEXT_CLIENT_VERSION 	= 0x3098;
	private static double glVersion					= 3.0;


	/**
	 * Push settings built in onCreate before the GMC2 request; initPush passes this same object to
	 * push.initialize, so it has to exist before that callback fires.
	 */
	SettingConfig config;
	/**
	 * Null until initPush runs; created by PushFactory and released in onDestroy.
	 */
	Push push;
	/**
	 * initPush overwrites this with false before passing it to push.initialize, so the initial
	 * true never reaches the SDK.
	 */
	boolean isLogging = true;
	/**
	 * Becomes true only in the banner create callback on success; onShowBanner redisplays the
	 * banner only after that.
	 */
	boolean isShowBanner = false;

	/**
	 * The three logging methods below check this constant before forwarding anything to Unity.
	 */
	public static final int LogMode = 1; //1이면 로그 찍고 0이면 로그 안찍음

	/**
	 * Created in onCreate, registered for the two push actions in onResume and unregistered in
	 * onPause, so push registration broadcasts are handled only between those two calls.
	 */
	ShiningBroadcastReceiver receiver = null;
	/**
	 * Registered in onCreate for connectivity and Wi-Fi state changes and unregistered in
	 * onDestroy; its static IsWifiOn and IsMobileOn flags are what IsNetworkConnection reads.
	 */
	ShiningNetowrkReceiver networkReceiver = null;
	String accessToken;

	/**
	 * Sends the message to the ShowLog method of the KakaoManager(Clone) object in Unity when
	 * LogMode is 1.
	 */
	public void LogMsg(String message)
	{
		if( LogMode == 1 )
		{
		UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", message );
		}
	}



	/**
	 * Tagged form: str1 is dropped and only str2 reaches Unity, so LogMsg("Coupon",
	 * "onWebViewFailed") shows just "onWebViewFailed".
	 */
	public void LogMsg(String str1, String str2)
	{
		if( LogMode == 1 )
		{
			UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", str2 );
		}
	}

	/**
	 * Static twin of LogMsg for callers that hold no activity instance.
	 */
	public static void LogMessage(String message)
	{
		if( LogMode == 1 )
		{
		UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", message );
		}
	}

	/**
	 * Called on the UI thread from the GMC2 callback in onCreate; the listener only reports
	 * success or failure to Unity's log.
	 */
	private void initPush() {

		InitializeListener initListener = new InitializeListener() {
			@Override
			public void onInitialized(Result result) {
				if (result.isSuccess()) {
					UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", "Push initialize success");
				} else {
					UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", "Push initialize fail");
				}
			}
		};

		// push is assigned only here, after the GMC2 callback. LoginPushUpdate, LogoutPushUpdate,
		// OnOffPushUpdate, PushInfo and onDestroy do nothing with it until then; the push receiver
		// hears only the registrations that the initialized push brings.
		push = PushFactory.createPush(this);
		isLogging = false;
		// config carries the zone chosen from runtimeMode, so push talks to the same environment
		// as MarblePop and Banner.
		push.initialize(this, config, gameCode, isLogging, initListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogMsg("MainActivity OnCreate");


		final ActivityManager actMan = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo mConfigInfo = actMan.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means ES 3.0; a
		// device reporting 0x20000 (ES 2.0) gives false.
		boolean	isOpenGL3 = mConfigInfo.reqGlEsVersion >= 0x30000;

		int androidVersion = Build.VERSION.SDK_INT;

		final String strAndroidVersion = String.format("Android Version : %d", androidVersion);

		Log.e("Unity", mConfigInfo.getGlEsVersion() + " // " + mConfigInfo.reqGlEsVersion + " // 3.0? : " + isOpenGL3);
		Log.e("Unity", strAndroidVersion);

		// The flag is true for any device reporting ES 3.0 or higher, and for KitKat whatever its
		// GL version. It is read back through IsKitkatOrGL3.
		if(  true == isOpenGL3 || androidVersion == Build.VERSION_CODES.KITKAT)
		{
			Log.e("Unity", "test 1111");
			isKitkatOrGL3 = true;
		}else{
			Log.e("Unity", "test 2222");
			isKitkatOrGL3 = false;
		}


		//팅크
		TnkSession.applicationStarted(getApplicationContext());

		// 캐시슬라이드
		Cashslide cashslide = new Cashslide(this, "YOUR_CASHSLIDE_APP_ID");
		cashslide.appFirstLaunched();

		// 넷마블 관련
		if(runtimeMode == 0)
			zone = "sandbox";
		else if(runtimeMode == 1)
			zone = "real";

		//KakaoManager Activity등록
		KakaoManager.getInstance().SetActivity(this);

		KakaoManager.getInstance().Init(getApplicationContext());

		//BillingManager Activity등록
		BillingManager.getInstance().Init(this);

		// Coupon Manger 등록
		CouponManager.getInstance().Init(this);

		// 시강  넷 관련 객체 설정.
		NmsgMid mid = NmsgMid.getInstObj();
		// Loads the NmsgMid singleton; CertifySecurity later calls init on this same instance.
		mid.Load();

		// Only created here; it is registered for the push actions in onResume.
		receiver = new ShiningBroadcastReceiver();
		networkReceiver = new ShiningNetowrkReceiver(this);
		// One receiver is registered under two filters; the single unregisterReceiver in onDestroy
		// removes both registrations.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(networkReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

		//푸시 리스너 설정

		updateListener = new UpdatePushListener(){
			@Override
			public void onUpdated(Result result) {
				if(result.isSuccess()){
					UnityPlayer.UnitySendMessage("KakaoManager(Clone)","ShowLog", "Push Update Success");
					// A successful update at once re-reads the registered data, so the log shows
					// the resulting PushAllowFlag.
					PushInfo();
				}else{
					UnityPlayer.UnitySendMessage("KakaoManager(Clone)","ShowLog", "Push Update Fail");
				}
			}
		};

		getPushInfoListener = new GetRegistedDataListener() {
			@Override
			public void onReceived(Result result, JSONObject registedData) {
				if(result.isSuccess()){
					LogMsg( registedData.toString() );

					try {
						// getInt throws JSONException when the key is absent or not numeric,
						// caught below; values other than 0 and 1 log nothing.
						int value = registedData.getInt("PushAllowFlag");

						if(value == 0) {
							LogMsg("Push On!!");
						}else if(1 == value) {
							LogMsg("Push Off!!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					LogMsg("Get PushInfo Fail!!");
				}
			}
		};



		// 푸시 이닛 시작.
		OnGetGMC2Listener onGetGMC2Listener = new OnGetGMC2Listener() {
			@Override
			public void onGetGMC2(Result result, Map<String, String> serverInfoMap) {

				// Neither the result nor the server map is examined; push is created on the UI
				// thread whatever the outcome.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						initPush();

					}
				});

			}
		};
		// Built before getGMC2 is called so that initPush, run from its callback, finds it set.
		config = new SettingConfig("marblepush", "ko_kr", "v2.0.0", zone);
		GMC2Controller controller = new GMC2Controller();
		controller.getGMC2(this, config, onGetGMC2Listener);



		//마블팝 종료 팝업의 게임 종료 버튼 리스너
		exitCloseGameListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogMsg("MarblePop", "?????? ???? ????");

				// Unity is told to quit before the exit popup is closed and the activity finished.
				UnityPlayer.UnitySendMessage("ZalvovanManager(Clone)","QuitApplicationToUnity","aaa");

				MarblePop.closeExit();
				finish();
			}
		};

		MarblePopCreateListener marblePopCreateListener = new MarblePopCreateListener(){
			@Override
			public void onCreate(Result result) {
				if(result.isSuccess())
				{
					LogMsg("marblePopCreateListner.isSuccess");

					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}else
				{
					LogMsg("marblePopCreateListner.isSuccess false / "  + result.getMessage());
				}

			}
		};

		SettingConfig marblePopSettingConfig = new SettingConfig("marblePop", "ko_kr", "Android_v1.5.3", zone);

		// myID is read from KakaoManager at this point in onCreate, right after its Init.
		MarblePop.create(this, gameCode, "1", KakaoManager.getInstance().myID, marblePopSettingConfig, MarblePop.MarblePopType.FULL_SCREEN, marblePopCreateListener, MarblePop.MarketValuesType.MVT_GOOGLE);

		MarblePop.setClientId(KakaoManager.getInstance().CLIENT_ID);


		//배너 관련 설정
		BannerCreateListener bannerCreateListener = new BannerCreateListener(){
			@Override
			public void onCreate(Result result) {
				if(result.isSuccess())
				{
					// Records success so later onShowBanner calls may redisplay the banner.
					isShowBanner = true;
					LogMsg("test", "marblePopCreateListener.isSuccess");
					Banner.setBannerDefaultImage(Banner.BannerDefaultImage.WHITE);
					Banner.showBanner();
				}else
				{
					LogMsg("test", "marblePopCreateListener fail");
				}
			}
		};

		// A fresh RelativeLayout is added over the Unity view and handed to Banner.create as the
		// banner's parent.
		RelativeLayout layout = new RelativeLayout( UnityPlayer.currentActivity);
		// The banner host layout covers the whole Unity view.
		UnityPlayer.currentActivity.addContentView(layout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		SettingConfig bannerSettingConfig = new SettingConfig("banner", "ko_kr", "Android_v1.2.1", zone);


		Banner.create(this, Banner.BannerLocation.TOP_PORTRAIT, layout, gameCode, "1", null, bannerSettingConfig, bannerCreateListener, Banner.MarketValuesType.MVT_GOOGLE);

		// Shared by onShowNotice and onShowWebView; it only logs which kind of view closed.
		closeViewCallbackListener = new CloseViewCallbackListener(){
			@Override
			public void onCreate(MarblePop.CloseViewType closeType) {
				switch (closeType) {
				case CLOSE_TYPE_NOTICE:
					LogMsg("noticeCloseListener.isSuccess Notice");
					break;
				case CLOSE_TYPE_POPUP:
					LogMsg("popupCloseListener.isSuccess Popup");
					break;
				default:
					break;
				}
			}
		};

		ConnectivityManager mgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if (mgr != null) {
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable()) {
					int type = info.getType();

					if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {

						if (info.getState() != NetworkInfo.State.DISCONNECTED) {
							if (info.getState() == NetworkInfo.State.DISCONNECTING) {

							}
						}
					}
				}
			}
		}

	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (push != null) push.destroy(getApplicationContext());

		// Balances the two registerReceiver calls made in onCreate.
		unregisterReceiver(networkReceiver);
	}



	public void onShowBanner()
	{

		LogMsg("onShowBanner");

		if( isShowBanner )
		{
			Banner.setBannerDefaultImage(Banner.BannerDefaultImage.WHITE);
			Banner.showBanner();
		}
	}

	 public void onCloseBanner()
	 {
		 LogMsg("onCloseBanner");
		 // Closes the banner whether or not its creation succeeded.
		 Banner.closeBanner();
	 }

	 public void onShowNotice()
	 {
		 // Posts the MarblePop call to the UI thread, as onShowWebView also does.
		 runOnUiThread(new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 MarblePop.showNotice(closeViewCallbackListener);
			 }
		 });
	 }

	 public void onShowWebView()
	 {
		 runOnUiThread(new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 MarblePop.showWebView(MarblePop.WebViewLocation.GAME_MAIN, MarblePop.WebViewType.FULL_SCREEN, closeViewCallbackListener);
			 }
		 });
	 }

	 /**
	  * super is not called, so back never finishes the activity directly; the exit popup's
	  * game-exit button does that through exitCloseGameListener.
	  */
	 public void onBackPressed() {


		boolean isLand	= false;

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Rotations 90 and 270 count as landscape and 0 and 180 as portrait; ROTATION_90 therefore
		// opens the LANDSCAPE exit popup.
		int deg = display.getRotation();
		switch(deg) {
			case Surface.ROTATION_0 : isLand = false; break;
			case Surface.ROTATION_90 : isLand = true; break;
			case Surface.ROTATION_180 : isLand = false; break;
			case Surface.ROTATION_270 : isLand = true; break;
		}

		if(!isLand){
			MarblePop.showExit(MarblePop.ExitType.PORTRAIT, exitCloseGameListener);
		}
		else{
			MarblePop.showExit(MarblePop.ExitType.LANDSCAPE, exitCloseGameListener);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every activity result is passed to KakaoManager.
		KakaoManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onResume()
    {
    	super.onResume();
		KakaoManager.getInstance().onResume();

		// A new filter is built each resume; this registration pairs with unregisterReceiver in
		// onPause.
		IntentFilter pushIntent = new IntentFilter();

		pushIntent.addAction("zalvovan.push.action.PUSH_REGISTERED");
		pushIntent.addAction("zalvovan.push.action.PUSH_UNREGISTERED");

		registerReceiver(receiver, pushIntent);

		ADBrixManager.startSession(this);

    }

    public void onPause()
    {
    	// Ends the session started at the end of onResume, before super.onPause runs.
    	ADBrixManager.endSession();

		super.onPause();
		unregisterReceiver(receiver);
    }

	public String getLocalUserID()
	{
		return KakaoManager.getInstance().getLocalUserID();
	}

	public String getAccessToken()
	{
		return KakaoManager.getInstance().getAccessToken();
	}

	public String getClientID() { return KakaoManager.getInstance().CLIENT_ID; }

	/**
	 * Returns true only when KakaoManager's access token and then its refresh token both pass the
	 * tests below; a failing access token skips the refresh check and falls through to false.
	 */
	public boolean hasTokens()
	{
		if( KakaoManager.getInstance().getAccessToken() != "" && KakaoManager.getInstance().getAccessToken() != null ) {
			LogMsg("AssessToken Valid");

			if (KakaoManager.getInstance().getRefreshToken() != "" && KakaoManager.getInstance().getRefreshToken() != null) {
				LogMsg("RefreshToken Valid");
				return true;
			}
		}

		LogMsg("hasTokens return false");
		return false;
	}

	public void Login()
	{
		KakaoManager.getInstance().Login();
	}

	public void Logout()
	{
		KakaoManager.getInstance().Logout();
	}

	public void Unregister()
	{
		KakaoManager.getInstance().Unregister();
	}

	public void LocalUser()
	{
		KakaoManager.getInstance().LocalUser();
	}

	public void Friends()
	{
		KakaoManager.getInstance().GetFriends();
	}

	public void LoadGameInfo()
	{
		KakaoManager.getInstance().LoadGameInfo();
	}

	public void LoadGameMe()
	{
		KakaoManager.getInstance().LoadGameMe();
	}

	public void LoadGameFriens()
	{
		KakaoManager.getInstance().LoadGameFriends();
	}

	public void SendMessage(String comment, String image)
	{
		LogMsg("MainActivity.SendMessage : " + comment + "/ " + image);
		KakaoManager.getInstance().SendMessage(comment, image);
	}

	public void SendLinkMessage(String comment, String image)
	{
		LogMsg("MainActivity.SendLinkMessage");
		KakaoManager.getInstance().SendLinkMessage(comment, image);
	}

	public void SendInviteMessage(String comment, String image)
	{
		LogMsg("MainActivity.SendInviteMessage");
		KakaoManager.getInstance().SendInviteMessage(comment, image);
	}

	public void CopyID(String input)
	{
		KakaoManager.getInstance().CopyID(input);
	}

	public void BillingInitialize()
	{
		BillingManager.getInstance().Initialize();
	}

	public void BillingPurchase(String productID, long userData)
	{
		BillingManager.getInstance().Purchase(productID, userData);
	}

	public void BillingConsume()
	{
		BillingManager.getInstance().Consume();
	}

	public void BillingRemainTransactions()
	{
		BillingManager.getInstance().GetRemainTransactions();
	}

	public boolean isCoupon = false;
	
	/**
	 * Inner class so that it can use the activity's package manager and its push field.
	 */
	public class ShiningBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("zalvovan.push.action.PUSH_REGISTERED")) {
				// Received Registration Id.
				String senderId = intent.getStringExtra("senderId");
				String registrationId = intent.getStringExtra("registrationId");

				try {

					// The manifest meta-data is re-read on every broadcast.
					ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

					// A registration is accepted only when the broadcast's senderId equals the
					// manifest meta-data value "net.zalvovan.m.push.id". Broadcasts from other
					// senders, or with none, are ignored.
					if (senderId != null && senderId.equals(app.metaData.getString("net.zalvovan.m.push.id"))) {
						push.register(context, null, registrationId);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("zalvovan.push.action.PUSH_UNREGISTERED")) {

				String senderId = intent.getStringExtra("senderId");

				try {

					ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

					// Same sender test as the registration branch, applied before unregistering.
					if (senderId != null && senderId.equals(app.metaData.getString("net.zalvovan.m.push.id"))) {
						push.unregister(context, null);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Marks a coupon request and, DELAY_TIME (300 ms) later on the main thread, asks KakaoManager
	 * for the local user.
	 */
	public void ShowCoupon()
	{
		isCoupon = true;

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {				
			@Override
			public void run() {
				KakaoManager.getInstance().LocalUser();
			}
		}, DELAY_TIME);
	}


	@Override
	public void onWebViewClosed(WebViewController controller) {
		LogMsg("Coupon", "onWebViewClosed");
		Log.v("MainActivity", "onWebViewClosed");
		UnityPlayer.UnitySendMessage("ZalvovanManager(Clone)","RequestRewardCoupon","Google");
	}

	@Override
	public void onReceiveReward(WebViewController controller) {
		Toast.makeText(getApplicationContext(), "???? ?????? ???????.", Toast.LENGTH_LONG).show();
		LogMsg("Coupon", "onReceiveReward");
	}

	@Override
	public void onWebViewFailed(WebViewController controller) {
		LogMsg("Coupon", "onWebViewFailed");
	}



	/**
	 * Attaches the current myID to the push registration; LogoutPushUpdate below sends null there
	 * instead.
	 */
	public void LoginPushUpdate(){
		if (push != null) push.update(this,KakaoManager.getInstance().myID, null, null, updateListener);
	}

	public void LogoutPushUpdate(){
		if (push != null) push.update(this,null, null, null, updateListener);
	}

	//옵션은 0 == ON 1 == OFF
	public void OnOffPushUpdate(boolean pushOnOff){

 		// true maps to 0 and false to 1, the same scale getPushInfoListener reads from
 		// PushAllowFlag; OnOffPushUpdate(false) therefore sends 1.
 		int pushProp;

		if (pushOnOff) {

			pushProp = 0;

		} else {
			pushProp = 1;
		}

		if (push != null) push.update(this,KakaoManager.getInstance().myID, pushProp, null, updateListener);
	}



	public void  PushInfo()
	{
		// The result arrives later in getPushInfoListener, not as a return value.
		if (push != null) push.getRegistedData(this, getPushInfoListener);
	}


	/**
	 * Returns false whenever airplane mode is on, even with Wi-Fi up; otherwise true when either
	 * flag cached by ShiningNetowrkReceiver is set, so airplane off, Wi-Fi off and mobile on gives
	 * true.
	 */
	public boolean IsNetworkConnection(){

		boolean result = false;

		if(IsAirplaneModeOn())
		{

			LogMsg("ShiningNetwork", "AirplaneMode on!!");

		}else{

			LogMsg("ShiningNetwork", "AirplaneMode off!!");

			if(ShiningNetowrkReceiver.IsWifiOn){
				LogMsg("ShiningNetwork", "IsNetworkConnection wifi is On");
			}else
			{
				LogMsg("ShiningNetwork", "IsNetworkConnection wifi is Off");
			}

			if(ShiningNetowrkReceiver.IsMobileOn){
				LogMsg("ShiningNetwork", "IsNetworkConnection mobile is On");
			}else
			{
				LogMsg("ShiningNetwork", "IsNetworkConnection mobile is Off");
			}

			if(ShiningNetowrkReceiver.IsWifiOn || ShiningNetowrkReceiver.IsMobileOn)
			{
				result = true;
			}
		}

		return result;
	}

	private boolean IsAirplaneModeOn() {

		// A missing setting defaults to 0, read as off.
		return Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}


	public long GetTotalInternalMemorySize(){
		// This and the four methods below only forward to MemoryStatus.
		return MemoryStatus.GetTotalInternalMemorySize();
	}

	public long GetAvailableInternalMemorySize(){
		return MemoryStatus.GetAvailableInternalMemorySize();
	}

	public long GetTotalExternalMemorySize(){
		return MemoryStatus.GetTotalExternalMemorySize();
	}

	public long GetAvailableExternalMemorySize(){
		return MemoryStatus.GetAvailableExternalMemorySize();
	}

	public boolean IsExternalMemoryAvailable(){
		return MemoryStatus.IsExternalMemoryAvailable();
	}


	/**
	 * Assigned in onCreate and null before it; onShowNotice and onShowWebView pass it to
	 * MarblePop.
	 */
	private CloseViewCallbackListener closeViewCallbackListener;
	/**
	 * Assigned in onCreate; onBackPressed hands it to both exit popup types.
	 */
	private View.OnClickListener exitCloseGameListener;

	///어플리케이션 변조시 사용
	public String CertifySecurity(String certifyKey){

		LogMsg("Certify",  "CertifySecurity : " + certifyKey );

		// init runs on every call, with this activity, the detect callback and KakaoManager's
		// myID, before the value for certifyKey is returned.
		NmsgMid.getInstObj().init(this, NmsgDetectCallback, "ShiningStory", KakaoManager.getInstance().myID);

		LogMsg("Certify", "111");

		return NmsgMid.getInstObj().getCertValue(certifyKey);
	}

	//어플리케이션 변조시 사용
	public void DetectAppFalsification(){
		Log.d("Certify", "DetectAppFalsification 111");

		// Only reports the integrity error through NmsgMid; nothing is shown here or sent to
		// Unity.
		NmsgMid.getInstObj().sendLogApkIntgError();
	}

	private NmsgMid nmsg_2 = null;
	/**
	 * Passed to NmsgMid init in CertifySecurity; only detectType 3 is acted on, by calling
	 * DetectedSpeedHack on Unity's ZalvovanManager(Clone), and other types are ignored.
	 */
	NmsgMid.DetectCallBack NmsgDetectCallback = new NmsgMid.DetectCallBack() {

		@Override
		public void onDetectNotify(int detectType) {
			// 스피드핵 감지
			if (3 == detectType) {
				UnityPlayer.UnitySendMessage("ZalvovanManager(Clone)", "DetectedSpeedHack", "");
			}
		}
	};


	/**
	 * Set once in onCreate from the GL and SDK checks and returned unchanged by IsKitkatOrGL3.
	 */
	boolean isKitkatOrGL3 = false;


	public boolean IsKitkatOrGL3(){

		return isKitkatOrGL3;
	}

}
