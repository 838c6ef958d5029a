/*
 * Tests ProtocolInformation's parsing of a protocol JSON string and its two ways of writing it
 * back, then DeviceManager's device key and device info, with Robolectric supplying the
 * application, permissions and Wi-Fi state. Each case checks the exact types and defaults the code
 * yields for present, missing, oddly typed and malformed input.
 */
package net.zalvovan.m.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.security.InvalidParameterException;
import java.util.HashMap;

import net.zalvovan.m.billing.neptune.protocol.ProtocolInformation;
import net.zalvovan.m.billing.raven.helper.DeviceInfo;
import net.zalvovan.m.billing.raven.helper.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDeviceTest {
	/**
	 * GameTID here is 999 and Landscape is the string "true"; the tests below show how each is
	 * treated.
	 */
	private static final String PROTOCOL = "{\"ApplicationId\":\"com.ralnomex.greenbe\",\"ItemNumber\":\"gem100\","
			+ "\"GameTID\":999,\"ChannelSiteCode\":\"003\",\"ChannelSiteID\":\"kakao\",\"AccountSeq\":\"88800001\","
			+ "\"Locale\":\"ko_KR\",\"Landscape\":\"true\"}";

	@Test
	public void aProtocolStringIsParsedAndWrittenBack() throws Exception {
		// The transaction id passed in (42) replaces the string's GameTID of 999, both in the
		// getter and in what is written back.
		ProtocolInformation info = new ProtocolInformation(42, PROTOCOL);
		assertEquals("gem100", info.getProductId());
		assertEquals(42, info.getTransactionId());
		assertTrue(info.isLandscape());

		JSONObject json = new JSONObject(info.toJSONString());
		assertEquals(42, json.getLong("GameTID"));
		// toJSONString writes Landscape as a boolean and leaves BuildVersion out, while toMapData
		// turns every value into a string, gives BuildVersion as "0" and leaves Landscape out.
		assertTrue(json.getBoolean("Landscape"));
		assertFalse(json.has("BuildVersion"));

		HashMap<String, String> map = info.toMapData();
		assertEquals("42", map.get("GameTID"));
		assertEquals("88800001", map.get("AccountSeq"));
		assertEquals("0", map.get("BuildVersion"));
		assertFalse(map.containsKey("Landscape"));
	}

	@Test
	public void missingAndOddKeys() throws Exception {
		ProtocolInformation info = new ProtocolInformation(1, "{\"Landscape\":5}");
		// Missing string keys read as "". A Landscape of 5, or no Landscape at all, reads as
		// false.
		assertEquals("", info.getApplicationId());
		assertEquals("", info.getLocale());
		assertFalse(info.isLandscape());
		assertFalse(new ProtocolInformation(1, "{}").isLandscape());
		// An object built with no arguments leaves ItemNumber out of the JSON, and the map has no
		// value for it.
		assertFalse(new JSONObject(new ProtocolInformation().toJSONString()).has("ItemNumber"));
		assertNull(new ProtocolInformation().toMapData().get("ItemNumber"));
		assertThrows(JSONException.class, () -> new ProtocolInformation(1, "not json"));
	}

	@Test
	public void theDeviceKeyHashesTheMacAddress() {
		Context context = RuntimeEnvironment.getApplication();
		String key = DeviceManager.generateDeviceKey(context, "02:00:00:00:00:01");
		// The key is 64 lowercase hex characters; it is the same for the same address, differs for
		// another, throws NullPointerException for null and InvalidParameterException for an empty
		// address.
		assertTrue(key.matches("[0-9a-f]{64}"));
		assertEquals(key, DeviceManager.generateDeviceKey(context, "02:00:00:00:00:01"));
		assertNotEquals(key, DeviceManager.generateDeviceKey(context, "02:00:00:00:00:02"));
		assertThrows(NullPointerException.class, () -> DeviceManager.generateDeviceKey(context, null));
		assertThrows(InvalidParameterException.class, () -> DeviceManager.generateDeviceKey(context, ""));
	}

	@Test
	public void deviceInfoReadsTheDevice() {
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		wifi.setWifiEnabled(false);
		// no address at all: it waits for one with Wi-Fi on, then turns Wi-Fi off again
		DeviceInfo none = DeviceManager.getDeviceInfo(context);
		assertNull(none.getMacAddress());
		assertNull(none.getDeviceKey());
		// With no address available, both the address and the key come back null, and Wi-Fi ends
		// up off as it started.
		assertFalse(wifi.isWifiEnabled());

		shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:00:00:01");
		DeviceInfo info = DeviceManager.getDeviceInfo(context);
		assertEquals("02:00:00:00:00:01", info.getMacAddress());
		// Once an address is readable, the info's key equals generateDeviceKey of that address,
		// and the model and OS version come from Build.
		assertEquals(DeviceManager.generateDeviceKey(context, "02:00:00:00:00:01"), info.getDeviceKey());
		assertEquals(Build.MODEL, info.getModelName());
		assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
	}
}
