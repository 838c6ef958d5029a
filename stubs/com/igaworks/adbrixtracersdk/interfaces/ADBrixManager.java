// Stand-in for the ADBrix analytics SDK (an analytics service: not rebuilt): sessions only log.
package com.igaworks.adbrixtracersdk.interfaces;

import android.app.Activity;
import android.util.Log;

public class ADBrixManager {
	public static void startSession(Activity activity) {
		Log.i("ADBrix", "startSession");
	}

	public static void endSession() {
		Log.i("ADBrix", "endSession");
	}
}
