// Stand-in for the publisher's push SDK, and for its push server and messaging service. It keeps,
// for the app, what the server would (registration id, user id, PushAllowFlag: 0 = on, the
// default) in SharedPreferences. After initialize, the messaging service registers the device: a
// moment later it broadcasts zalvovan.push.action.PUSH_REGISTERED with the manifest's sender id and
// a new registration id. The app's PushService is the class that the manifest names.
package net.zalvovan.m.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import net.zalvovan.m.common.Result;
import net.zalvovan.m.gmc2.SettingConfig;
import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.InitializeListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

public class Push {
	public static final String ACTION_REGISTERED = "zalvovan.push.action.PUSH_REGISTERED";
	/** How long the messaging service takes to register the device. */
	public static final long REGISTRATION_DELAY_MS = 1000;
	private static final String PREFERENCES = "zalvovan.push";

	private String gameCode = null;

	public void initialize(final Context context, SettingConfig config, String gameCode, boolean logging,
			InitializeListener listener) {
		this.gameCode = gameCode;
		listener.onInitialized(new Result(true, config.getServiceCode() + " / " + gameCode));
		final Intent registered = new Intent(ACTION_REGISTERED);
		registered.putExtra("senderId", metaData(context).getString("net.zalvovan.m.push.id"));
		registered.putExtra("registrationId", UUID.randomUUID().toString());
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(registered);
			}
		}, REGISTRATION_DELAY_MS);
	}

	public void register(Context context, String reserved, String registrationId) {
		if (registrationId == null || registrationId.isEmpty()) {
			service(context).onError(context, "INVALID_REGISTRATION");
			return;
		}
		preferences(context).edit().putString("registrationId", registrationId).commit();
		service(context).onRegistered(context, registrationId);
	}

	public void unregister(Context context, String reserved) {
		String registrationId = preferences(context).getString("registrationId", null);
		if (registrationId == null) {
			service(context).onError(context, "NOT_REGISTERED");
			return;
		}
		preferences(context).edit().remove("registrationId").commit();
		service(context).onUnregistered(context, registrationId);
	}

	public void update(Context context, String userId, Integer pushAllowFlag, String reserved,
			UpdatePushListener listener) {
		if (gameCode == null) {
			listener.onUpdated(new Result(false, "not initialized"));
			return;
		}
		SharedPreferences.Editor editor = preferences(context).edit().putString("userId", userId);
		if (pushAllowFlag != null) {
			editor.putInt("PushAllowFlag", pushAllowFlag);
		}
		listener.onUpdated(new Result(editor.commit(), "update"));
	}

	public void getRegistedData(Context context, GetRegistedDataListener listener) {
		if (gameCode == null) {
			listener.onReceived(new Result(false, "not initialized"), null);
			return;
		}
		SharedPreferences prefs = preferences(context);
		JSONObject data = new JSONObject();
		try {
			data.put("gameCode", gameCode);
			data.put("registrationId", prefs.getString("registrationId", null));
			data.put("userId", prefs.getString("userId", null));
			data.put("PushAllowFlag", prefs.getInt("PushAllowFlag", 0));
		} catch (JSONException e) {
			listener.onReceived(new Result(false, e.getMessage()), null);
			return;
		}
		listener.onReceived(new Result(true, "ok"), data);
	}

	/** Ends this Push: later calls answer that it isn't initialized. */
	public void destroy(Context context) {
		gameCode = null;
	}

	static PushService service(Context context) {
		try {
			return (PushService) Class.forName(metaData(context).getString("net.zalvovan.m.push.service"))
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the manifest names no PushService", e);
		}
	}

	private static Bundle metaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
