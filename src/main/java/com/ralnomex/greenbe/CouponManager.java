package com.ralnomex.greenbe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import net.zalvovan.m.coupon.CouponWebViewController;

/**
 * Singleton that opens the coupon web view. Init() must come first, since Show() uses mainActivity
 * and mContext.
 */
public class CouponManager {
    // singleton ============================================
    private static CouponManager instance = null;
    private CouponManager() {
    }
    public static CouponManager getInstance() {
        if (null == instance) {
            instance = new CouponManager();
        }
        return instance;
    }
    // ======================================================

    private static final int DELAY_TIME = 0;
    private static final String TAG = "Coupon";
    private static final String PREFERENCE_KEY = "ACHIEVEMENT_SAMPLE";
    // 게임코드
    private String gameCode = "greenbe";
    private static final String PREF_KEY_GAME_CODE = "gameCode";

    private CouponWebViewController couponWebViewController_;

    private Context mContext;
    private void Log(String msg){
        mainActivity.LogMsg(TAG, msg);
    }
    MainActivity mainActivity;
    public boolean Init(MainActivity _activity) {
        mainActivity = _activity;
        mContext = mainActivity.getApplicationContext();
        return true;
    }

    public void run_() {
    }

    public void Show() {
        // 컨텐츠에 따라 아래 값이 인자로 전달되어야 합니다.
        Map<String,String> params = new HashMap<String, String>();
        // Writes the gameCode field to SharedPreferences on every Show(). The gameCode sent in
        // params is the literal below, not the field.
        this.setGameCode(mContext, this.gameCode);
        params.put("gameCode", "greenbe"); //String  N 게임 코드
        params.put("marketType", "001"); //String 필수 마켓 구분 코드
        params.put("titleBar", "샤이닝 스토리"); //String 개별 게임 명
        params.put("accessToken", KakaoManager.getInstance().getAccessToken()); //String 필수 회원 엑세스 토큰
        params.put("userId", KakaoManager.getInstance().myID); //String 필수 회원 INDEX(key) 값
        params.put("clientId", KakaoManager.getInstance().CLIENT_ID); //String N 네이티브 페이지 전환주소 호출 시 필요(설치된 앱이 없을 경우 타이틀 ID 값을 가지고 마켓 이동을 하기위해 설정)
        params.put("sdkVer", "1.2.5"); //String 필수 SDK Version
        params.put("zone", MainActivity.zone); //Prod/stage/test에 따라 zone 값을 다르게 넘겨야 함. 없으면 라이브 서버 기준으로 작동
        params.put("channelingCode", "003");

        Log("accessToken : " + (KakaoManager.getInstance().getAccessToken() != null ? "(set)" : "null") );
        Log("userId : " + KakaoManager.getInstance().myID );
        Log("clientId : " + KakaoManager.getInstance().CLIENT_ID );
        Log("sdkVer : 1.2.5");

        // The old controller is dropped before a new one is made. System.gc() is only a request
        // and may do nothing.
        couponWebViewController_ = null;
        System.gc();
        couponWebViewController_ = new CouponWebViewController("https://mobile.webview.zalvovan.net/secure/couponEvent/");

        // mainActivity receives the web view's callbacks.
        couponWebViewController_.setListener(mainActivity);
        couponWebViewController_.show(mainActivity, params);
    }

    // ========================================================================
    // 게임코드 내용 확인 및 저장
    // ========================================================================

    /**
     * SharedPreference에 저장된 게임코드 가져오기
     * @param context
     * @return 게임코드
     */
    public String getGameCode(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
        // A stored value replaces the field. Otherwise the in-memory default is returned
        // unchanged.
        if (prefs.contains(PREF_KEY_GAME_CODE)) {
            this.gameCode = prefs.getString(PREF_KEY_GAME_CODE, this.gameCode);
        }
        return this.gameCode;
    }

    /**
     * SharedPreference에 게임코드 저장
     * @param context
     * @param gameCode 게임코드
     * @return 게임코드
     */
    public String setGameCode(Context context, String gameCode)
    {
        SharedPreferences.Editor editor = this.getSharedPreferencesEditor_(context);
        editor.putString(PREF_KEY_GAME_CODE, gameCode);
        // commit() writes synchronously. The field changes only if it succeeds, so on failure the
        // previous code is returned.
        if( editor.commit() )
        {
            this.gameCode = gameCode;
        }
        return this.gameCode;
    }


    // ========================================================================
    // SharedPreference 편집용
    // ========================================================================

    private SharedPreferences getSharedPreferences_(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The editor is returned uncommitted. Callers must commit it, as setGameCode does.
     */
    @SuppressLint("CommitPrefEdits")
    private SharedPreferences.Editor getSharedPreferencesEditor_(Context context)
    {
        return this.getSharedPreferences_(context).edit();
    }

}
