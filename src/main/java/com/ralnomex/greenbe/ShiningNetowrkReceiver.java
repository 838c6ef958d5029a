/*
 * Tracks whether Wi-Fi and mobile data are up in two static flags and tells the Unity scene object
 * "NewSceneManager(Clone)" to show its disconnect popup on certain transitions, such as Wi-Fi
 * being disabled while mobile is off. The constructor seeds both flags from the current system
 * state and keeps the WifiManager and ConnectivityManager that onReceive later queries, so an
 * instance must be built through this constructor before it receives broadcasts. onReceive handles
 * Wi-Fi state-change broadcasts and connectivity broadcasts, updating the flags and checking one
 * flag against the other before sending the popup message.
 */
package com.ralnomex.greenbe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class ShiningNetowrkReceiver extends BroadcastReceiver{
	
	// WiFi(IEEE 802.11)
	public final static int WIFI_STATE_DISABLED		=		0;
	public final static int WIFI_STATE_DISABLING	=		1;
	public final static int WIFI_STATE_ENABLED		=		2;
	public final static int WIFI_STATE_ENABLING		=		3;
	public final static int WIFI_STATE_UNKNOWN		=		4;
	
	/**
	 * Static, so every receiver instance and any other code read and write the same pair; both
	 * start true until a constructor runs.
	 */
	public static boolean IsWifiOn = true;
	public static boolean IsMobileOn = true;
	
	// Mobile(3G)
	public final static int NETWORK_STATE_CONNECTED		= 5;
	public final static int NETWORK_STATE_CONNECTING	= 6;
	public final static int NETWORK_STATE_DISCONNECTED	= 7;
	public final static int NETWORK_STATE_DISCONNECTING	= 8;
	public final static int NETWORK_STATE_SUSPENDED		= 9;
	public final static int NETWORK_STATE_UNKNOWN		= 10;
	
	private WifiManager wifiManager = null;
	private ConnectivityManager connManager = null;

	/**
	 * Seeds the flags. States 0, 1 and 4 clear IsWifiOn, 2 and 3 set it, and any other value
	 * clears it. Mobile counts as on only when its NetworkInfo exists, is available and is
	 * CONNECTED or CONNECTING.
	 */
	public ShiningNetowrkReceiver(Context context) {
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		switch (wifiManager.getWifiState()) {
		case WIFI_STATE_DISABLED:
		case WIFI_STATE_DISABLING:
		case WIFI_STATE_UNKNOWN:
			IsWifiOn = false;
			break;
		case WIFI_STATE_ENABLED:
		case WIFI_STATE_ENABLING:
			IsWifiOn = true;
			break;
		default:
			IsWifiOn = false;
			break;
		}
		connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without mobile data may return null here, which takes the else branch and
		// clears IsMobileOn.
		NetworkInfo curNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (curNetworkInfo != null && curNetworkInfo.isAvailable()) {
			if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED || curNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
				IsMobileOn = true;
			}else if (curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED
			|| curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTING
			|| curNetworkInfo.getState() == NetworkInfo.State.SUSPENDED
			|| curNetworkInfo.getState() == NetworkInfo.State.UNKNOWN) {
				IsMobileOn = false;
			}
		}else {
			IsMobileOn = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{		
		String action = intent.getAction();
		// Only WIFI_STATE_DISABLED acts here. Wi-Fi coming back is picked up through
		// CONNECTIVITY_ACTION below, where a CONNECTED Wi-Fi network sets IsWifiOn.
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			switch (wifiManager.getWifiState())
			{
			case WifiManager.WIFI_STATE_DISABLED:
				android.util.Log.d("ShiningNetwork" , "WIFI_STATE_DISABLED");
				IsWifiOn = false;
				// The popup is sent only when mobile is also flagged off, so losing Wi-Fi with
				// mobile still up stays silent.
				if (!IsMobileOn) {
					android.util.Log.d("ShiningNetwork" , "disconnect");
					com.unity3d.player.UnityPlayer.UnitySendMessage("NewSceneManager(Clone)", "ShowDisconnectPopup", "");
				}
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				break;				
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Wi-Fi
			NetworkInfo curNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// If Wi-Fi info is null or not available, IsWifiOn keeps its previous value for this
			// broadcast.
			if (curNetworkInfo != null && curNetworkInfo.isAvailable()) {
					if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI CONNECTED");
						IsWifiOn = true;
						if (IsMobileOn) {
							IsMobileOn = false;
							android.util.Log.d("ShiningNetwork" , "disconnect");
							com.unity3d.player.UnityPlayer.UnitySendMessage("NewSceneManager(Clone)", "ShowDisconnectPopup", "");
						}
					}else if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI CONNECTING");
					}else if (curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI DISCONNECTED");
						IsWifiOn = false;
					}else if (curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI DISCONNECTING");
					}else if (curNetworkInfo.getState() == NetworkInfo.State.SUSPENDED) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI SUSPENDED");
					}else if (curNetworkInfo.getState() == NetworkInfo.State.UNKNOWN) {
						android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : WIFI UNKNOWN");
					}
			}
			// Mobile
			curNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// This block runs after the Wi-Fi block, so the IsWifiOn check below already reflects
			// this same broadcast.
			if (curNetworkInfo != null && curNetworkInfo.isAvailable()) {
				if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE CONNECTED");
					IsMobileOn = true;
				}else if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE CONNECTING");
				}else if (curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
					// Only DISCONNECTED can raise the popup. DISCONNECTING, SUSPENDED and UNKNOWN
					// clear the flag silently, and CONNECTING leaves it unchanged.
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE DISCONNECTED");
					IsMobileOn = false;
					// Example: Wi-Fi reported DISCONNECTED earlier in this call sets IsWifiOn
					// false, so a mobile DISCONNECTED here sends ShowDisconnectPopup.
					if (!IsWifiOn) {
						android.util.Log.d("ShiningNetwork" , "disconnect");
						com.unity3d.player.UnityPlayer.UnitySendMessage("NewSceneManager(Clone)", "ShowDisconnectPopup", "");
					}
				}else if (curNetworkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE DISCONNECTING");
					IsMobileOn = false;
				}else if (curNetworkInfo.getState() == NetworkInfo.State.SUSPENDED) {
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE SUSPENDED");
					IsMobileOn = false;
				}else if (curNetworkInfo.getState() == NetworkInfo.State.UNKNOWN) {
					android.util.Log.d("ShiningNetwork" , "CONNECTIVITY_ACTION : MOBILE UNKNOWN");
					IsMobileOn = false;
				}
			}
		}
	}
}
