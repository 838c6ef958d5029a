// Stand-in for the Kakao sign-in and game service client (a sign-in service: not rebuilt). It keeps
// one local account, read from kakao_account.json beside this file. Login signs in at once, with no
// sign-in screen, and issues a fresh access token and refresh token, kept in the app's
// SharedPreferences so that they survive a restart; logout forgets them; unregister forgets them
// and the account's link to the app. While no tokens are held, every call but login fails.
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {
	public static final int STATUS_NOT_AUTHORIZED = -401;
	public static final int STATUS_INVALID_PARAMETER = -400;
	public static final int STATUS_SERVER_ERROR = -500;

	private static final String PREFERENCES = "kakao";
	private final SharedPreferences preferences;
	private final String clientId;

	public Kakao(Context context, String clientId) {
		this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		this.clientId = clientId;
	}

	public String getAccessToken() {
		return preferences.getString("access_token", null);
	}

	public String getRefreshToken() {
		return preferences.getString("refresh_token", null);
	}

	/** The stand-in starts no sign-in activity, so no result is its own. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** The stand-in's tokens don't expire, so there is nothing to refresh on resume. */
	public void onResume(Activity activity) {
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		String accessToken = UUID.randomUUID().toString();
		String refreshToken = UUID.randomUUID().toString();
		preferences.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken)
				.putString("linked_client_id", clientId).commit();
		answer(handler, "access_token", accessToken, "refresh_token", refreshToken);
	}

	public void logout(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			preferences.edit().remove("access_token").remove("refresh_token").commit();
			answer(handler);
		}
	}

	public void unregister(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			preferences.edit().clear().commit();
			answer(handler);
		}
	}

	public void localUser(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			JSONObject account = account(handler);
			if (account != null) {
				answer(handler, "user_id", account.opt("user_id"), "nickname", account.opt("nickname"),
						"profile_image_url", account.opt("profile_image_url"));
			}
		}
	}

	public void friends(KakaoResponseHandler handler) {
		answerPart(handler, "friends");
	}

	public void loadGameInfo(KakaoResponseHandler handler) {
		answerPart(handler, "game_info");
	}

	public void loadGameMe(KakaoResponseHandler handler) {
		answerPart(handler, "game_me");
	}

	public void loadGameFriends(KakaoResponseHandler handler) {
		answerPart(handler, "game_friends");
	}

	public void sendMessage(String type, String comment, String image, KakaoResponseHandler handler) {
		if (!signedIn(handler)) {
			return;
		}
		if (comment == null || comment.isEmpty()) {
			handler.onError(STATUS_INVALID_PARAMETER, "the message has no comment");
			return;
		}
		answer(handler, "type", type, "comment", comment, "image", image);
	}

	private void answerPart(KakaoResponseHandler handler, String part) {
		if (signedIn(handler)) {
			JSONObject account = account(handler);
			if (account != null) {
				answer(handler, part, account.opt(part));
			}
		}
	}

	private boolean signedIn(KakaoResponseHandler handler) {
		if (getAccessToken() == null || getRefreshToken() == null) {
			handler.onError(STATUS_NOT_AUTHORIZED, "not logged in");
			return false;
		}
		return true;
	}

	private JSONObject account(KakaoResponseHandler handler) {
		try (InputStream in = Kakao.class.getResourceAsStream("kakao_account.json")) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			handler.onError(STATUS_SERVER_ERROR, e.toString());
			return null;
		}
	}

	private static void answer(KakaoResponseHandler handler, Object... namesAndValues) {
		JSONObject result = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				result.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			handler.onError(STATUS_SERVER_ERROR, e.getMessage());
			return;
		}
		handler.onComplete(result);
	}
}
