// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt): it holds the current
// activity, and hands each message meant for the game to the log, one line under the tag
// "UnitySendMessage", so that a run and a test can read what the game was told.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
	}
}
