package com.ralnomex.greenbe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What the game was told, read back from the Unity stand-in's log, and the launch the game sees. */
class Unity {
	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper, delayed posts included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Each message as "Object.Method(message)". */
	static List<String> told() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The messages sent to object.method, in order. */
	static List<String> told(String objectAndMethod) {
		List<String> messages = new ArrayList<String>();
		for (String message : told()) {
			if (message.startsWith(objectAndMethod + "(")) {
				messages.add(message.substring(objectAndMethod.length() + 1, message.length() - 1));
			}
		}
		return messages;
	}

	/** The last JSON answer sent to KakaoManager(Clone).method. */
	static JSONObject kakaoAnswer(String method) throws JSONException {
		List<String> answers = told("KakaoManager(Clone)." + method);
		return new JSONObject(answers.get(answers.size() - 1));
	}
}
