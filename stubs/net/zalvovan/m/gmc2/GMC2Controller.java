// Stand-in for the publisher's GMC2 (config server) client. The server's constants stand in
// gmc2.json beside this file: service code, then zone, then the constants. The answer comes on the
// main looper, after the call returns, as the server's would; a service code or zone that the file
// lacks fails.
package net.zalvovan.m.gmc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

import net.zalvovan.m.common.Result;

public class GMC2Controller {
	public void getGMC2(Context context, SettingConfig config, final OnGetGMC2Listener listener) {
		Result result;
		final Map<String, String> constants = new HashMap<String, String>();
		try (InputStream in = GMC2Controller.class.getResourceAsStream("gmc2.json")) {
			JSONObject server = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			JSONObject service = server.getJSONObject(config.getServiceCode()).getJSONObject(config.getZone());
			for (Iterator<String> keys = service.keys(); keys.hasNext();) {
				String key = keys.next();
				constants.put(key, service.getString(key));
			}
			result = new Result(true, "ok");
		} catch (Exception e) {
			result = new Result(false, "no settings for " + config.getServiceCode() + " in zone " + config.getZone());
		}
		final Result answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGMC2(answer, constants);
			}
		});
	}
}
