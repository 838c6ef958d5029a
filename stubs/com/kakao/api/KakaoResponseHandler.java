// Stand-in for the Kakao sign-in and game service client: the answer to a call.
package com.kakao.api;

import org.json.JSONObject;

public interface KakaoResponseHandler {
	void onComplete(JSONObject result);

	void onError(int status, String message);
}
