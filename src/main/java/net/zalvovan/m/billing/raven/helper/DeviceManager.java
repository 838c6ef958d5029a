/*
 * Collects device identifiers into a DeviceInfo. getDeviceInfo first reads the Wi-Fi MAC address
 * and derives a hashed device key only when an address was found. It then copies the telephony and
 * build values into the result. getMacAddress can block the caller for about ten seconds and can
 * briefly switch Wi-Fi on.
 */
package net.zalvovan.m.billing.raven.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceManager {
	public static String getMacAddress(Context context) {
		WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wfInfo = wfManager.getConnectionInfo();
		String wfMacAddress = wfInfo.getMacAddress();

		long time = System.currentTimeMillis();
		
		// When no address is reported, Wi-Fi is switched on if it was off. The address is then
		// polled every 100 ms until it appears or 10 s have passed, and Wi-Fi is switched back off
		// only if this method turned it on.
		if(wfMacAddress == null || wfMacAddress.equals("") == true) {
			boolean bWifiOff = false;
			
			if(wfManager.isWifiEnabled() == false) {
				wfManager.setWifiEnabled(true);
				bWifiOff = true;
			}
			
			while(true) {
				if(wfMacAddress != null && wfMacAddress.equals("") == false) {
					break;
				}

				wfMacAddress = wfManager.getConnectionInfo().getMacAddress();
				
				if(System.currentTimeMillis() - time > 10000		// 10s
						) {
					break;
				}
				SystemClock.sleep(100);		// 100ms
			}
			
			if(bWifiOff == true) wfManager.setWifiEnabled(false);
		}
		
		// An empty address is returned as null, so callers need only a null check.
		if(wfMacAddress == null) {
			wfMacAddress = null;
		} else if(wfMacAddress.equals(""))		// 존재하지 않음
		{
			wfMacAddress = null;
		}
		
		return wfMacAddress;
	}
	
	public static String generateDeviceKey(Context context, String macAddress)
			throws InvalidParameterException, NullPointerException {
		String deviceKey = null;

		if (macAddress == null) {
			throw new NullPointerException("'macAddress' is null. checking your parameter.");
		} else if (macAddress.equals("")) {
			throw new InvalidParameterException("'macAddress' is invalid. checking your parameter.");
		}

		// The key is the SHA-256 digest of the address plus a fixed suffix, encoded as UTF-8.
		String strKey = macAddress + "HASH_KEY_SALT_PLACEHOLDER";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] byteData = digest.digest(strKey.getBytes("UTF-8"));

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits, so dropping the first one keeps any
				// leading zero: byte 0x0A gives 266, then "10a", then "0a". A successful digest
				// yields 64 lowercase hex characters; if the algorithm or encoding is unavailable,
				// null is returned.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
			deviceKey = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return deviceKey;
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo;
		String macAddress;
		String deviceKey;
		String deviceUDID;
		String simOperatorName;
		String osVersion;
		String firmwareVersion;
		String modelName;

		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		macAddress = getMacAddress(context);
		deviceKey = null;
		// This check keeps generateDeviceKey's exceptions from firing here, because getMacAddress
		// never returns an empty string.
		if(macAddress != null)
			deviceKey = generateDeviceKey(context, macAddress);

		deviceUDID = telManager.getDeviceId();
		firmwareVersion = telManager.getDeviceSoftwareVersion();
		modelName = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		simOperatorName = telManager.getSimOperator();

		deviceInfo = new DeviceInfo();

		deviceInfo.setDeviceKey(deviceKey);
		deviceInfo.setDeviceUDID(deviceUDID);
		deviceInfo.setFirmwareVersion(firmwareVersion);
		deviceInfo.setMacAddress(macAddress);
		deviceInfo.setModelName(modelName);
		deviceInfo.setOsVersion(osVersion);
		deviceInfo.setSimOperatorName(simOperatorName);

		return deviceInfo;
	}
	
}
