/*
 * Connects the Kakao client to the Unity game. Most calls log their name, start a Kakao request
 * and pass a UnityAnswer, which reports the outcome to "KakaoManager(Clone)" under the matching
 * "On..." method. The one shared instance holds the activity, the context and the client, so
 * SetActivity and Init must both run before any request, log or clipboard copy. LocalUser also
 * keeps the loaded user's id. When the activity has flagged a pending coupon, LocalUser opens it
 * right after answering the game.
 */
package com.ralnomex.greenbe;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kakao sign-in and game data for Unity. Each call answers the game through
 * UnitySendMessage("KakaoManager(Clone)", "On" + the method's name, JSON), the JSON holding
 * "status" (0 on success, else the error code with "message") and the data.
 */
public class KakaoManager {
	// singleton ============================================
	private static KakaoManager instance = null;
	private KakaoManager() {
	}
	/**
	 * Creates the instance on the first call; every later call gets that same object, so what
	 * SetActivity and Init store is seen by all callers.
	 */
	public static KakaoManager getInstance() {
		if (null == instance) {
			instance = new KakaoManager();
		}
		return instance;
	}
	// ======================================================
	private static final String TAG = "Kakao";
	/**
	 * Goes through mainActivity, so any method that logs needs SetActivity to have run first.
	 */
	private void Log(String msg){
		mainActivity.LogMsg(TAG, msg);
	}
	// member
	public final String CLIENT_ID = "greenbe-kakao-client";
	// The id of the last local user loaded.
	public String myID = null;

	MainActivity mainActivity;
	private Context mContext;
	private Kakao kakao;

	public void SetActivity(MainActivity _activity) {
		mainActivity = _activity;
	}

	public void Init(Context context) {
		mContext = context;
		kakao = new Kakao(context, CLIENT_ID);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		kakao.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		kakao.onResume(mainActivity);
	}

	/**
	 * Null until a LocalUser answer succeeds, and null again if that answer has no "user_id".
	 */
	public String getLocalUserID() {
		return myID;
	}

	public String getAccessToken() {
		return kakao.getAccessToken();
	}

	public String getRefreshToken() {
		return kakao.getRefreshToken();
	}

	public void Login() {
		Log("Login");
		kakao.login(mainActivity, new UnityAnswer("OnLogin"));
	}

	public void Logout() {
		Log("Logout");
		kakao.logout(new UnityAnswer("OnLogout"));
	}

	public void Unregister() {
		Log("Unregister");
		kakao.unregister(new UnityAnswer("OnUnregister"));
	}

	/**
	 * Sets myID. When MainActivity.ShowCoupon asked for it, the coupon opens once the user has
	 * loaded.
	 */
	public void LocalUser() {
		Log("LocalUser");
		kakao.localUser(new UnityAnswer("OnLocalUser") {
			@Override
			public void onComplete(JSONObject result) {
				// Set before super.onComplete, so the id is stored by the time the game hears
				// OnLocalUser; an error answer leaves it unchanged.
				myID = result.optString("user_id", null);
				super.onComplete(result);
				// Cleared before Show so a later LocalUser answer doesn't open the coupon again;
				// an error answer leaves the flag set.
				if (mainActivity.isCoupon) {
					mainActivity.isCoupon = false;
					CouponManager.getInstance().Show();
				}
			}
		});
	}

	public void GetFriends() {
		Log("GetFriends");
		kakao.friends(new UnityAnswer("OnGetFriends"));
	}

	public void LoadGameInfo() {
		Log("LoadGameInfo");
		kakao.loadGameInfo(new UnityAnswer("OnLoadGameInfo"));
	}

	public void LoadGameMe() {
		Log("LoadGameMe");
		kakao.loadGameMe(new UnityAnswer("OnLoadGameMe"));
	}

	public void LoadGameFriends() {
		Log("LoadGameFriends");
		kakao.loadGameFriends(new UnityAnswer("OnLoadGameFriends"));
	}

	public void SendMessage(String comment, String image) {
		// The three send methods differ only in the type passed, "message", "link" or "invite",
		// and in the Unity method they answer.
		kakao.sendMessage("message", comment, image, new UnityAnswer("OnSendMessage"));
	}

	public void SendLinkMessage(String comment, String image) {
		kakao.sendMessage("link", comment, image, new UnityAnswer("OnSendLinkMessage"));
	}

	public void SendInviteMessage(String comment, String image) {
		kakao.sendMessage("invite", comment, image, new UnityAnswer("OnSendInviteMessage"));
	}

	public void CopyID(String input) {
		Log("CopyID : " + input);
		// Needs the context from Init; the clip carries the label "ID".
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("ID", input));
	}

	/**
	 * Tells the game a call's outcome under the given method name.
	 */
	private class UnityAnswer implements KakaoResponseHandler {
		private final String method;

		UnityAnswer(String method) {
			this.method = method;
		}

		@Override
		public void onComplete(JSONObject result) {
			send(result, 0);
		}

		@Override
		public void onError(int status, String message) {
			Log(method + " error " + status + " : " + message);
			try {
				// A new object, so the game gets only "message" and "status"; e.g.
				// onError(STATUS_NOT_AUTHORIZED, "not logged in") sends {"message":"not logged
				// in","status":that code}.
				send(new JSONObject().put("message", message), status);
			} catch (JSONException e) {
				Log(e.toString());
			}
		}

		private void send(JSONObject result, int status) {
			try {
				// Writes into the object passed in; if put fails, the failure is logged and the
				// answer still goes out without "status".
				result.put("status", status);
			} catch (JSONException e) {
				Log(e.toString());
			}
			UnityPlayer.UnitySendMessage("KakaoManager(Clone)", method, result.toString());
		}
	}
}
