// Stand-in for the Nmsg app-integrity service (not rebuilt). The cert value is computed from the
// key: the hex SHA-256 of the package name and the key, so two keys give two values. A tampering
// report only logs. Its checks of the device don't run here, so it never calls a DetectCallBack.
package nmsg.app;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NmsgMid {
	public interface DetectCallBack {
		void onDetectNotify(int detectType);
	}

	private static final NmsgMid instance = new NmsgMid();
	private String packageName = "";
	private String userId;

	public static NmsgMid getInstObj() {
		return instance;
	}

	public void Load() {
		Log.i("Nmsg", "Load");
	}

	public void init(Context context, DetectCallBack callBack, String gameName, String userId) {
		this.packageName = context.getPackageName();
		this.userId = userId;
	}

	public String getCertValue(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((packageName + ":" + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void sendLogApkIntgError() {
		Log.w("Nmsg", "apk integrity error reported for " + packageName + " user " + userId);
	}
}
