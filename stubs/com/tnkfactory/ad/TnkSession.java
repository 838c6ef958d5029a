// Stand-in for the Tnk ad SDK (an ad service: not rebuilt): the launch report only logs.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

public class TnkSession {
	public static void applicationStarted(Context context) {
		Log.i("TnkSession", "applicationStarted " + context.getPackageName());
	}
}
