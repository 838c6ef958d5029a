// Stand-in for the Cashslide ad SDK (an ad service: not rebuilt): the first-launch report only logs.
package kr.co.cashslide;

import android.app.Activity;
import android.util.Log;

public class Cashslide {
	private final String appId;

	public Cashslide(Activity activity, String appId) {
		this.appId = appId;
	}

	public void appFirstLaunched() {
		Log.i("Cashslide", "appFirstLaunched " + appId);
	}
}
