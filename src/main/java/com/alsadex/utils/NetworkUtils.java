/*
 * Classifies the active connection from ConnectivityManager. Both methods return false when there
 * is no active network or it is neither connected nor connecting.
 */
package com.alsadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;

public class NetworkUtils {

	public static boolean isWifiConnected() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) Application.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		final boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		return isConnected && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Returns true for Wi-Fi, or for any other active network whose subtype is neither GPRS nor
	 * unknown. Despite the variable name, an EDGE or 3G subtype also sets is4G.
	 */
	public static boolean isOnFastNetwork() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) Application.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isWifi = false;
		boolean is4G = false;
		final boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		if (isConnected) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				isWifi = true;
			else {
				// Any mobile subtype other than GPRS or unknown counts as fast
				int subtype = activeNetworkInfo.getSubtype();
				is4G = subtype != TelephonyManager.NETWORK_TYPE_GPRS && subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}
		}
		return isConnected && isWifi || isConnected && is4G;
	}
}
