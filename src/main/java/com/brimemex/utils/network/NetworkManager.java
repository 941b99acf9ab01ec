/*
 * Answers from the active network that ConnectivityManager reports. The result is false when the
 * service is missing, there is no active network, or that network is not connected. isConnected()
 * performs the same check under another name.
 */
package com.brimemex.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkManager {

	private final Context context;

	public NetworkManager(Context context) {
		this.context = context;
	}

	public boolean isConnectedToInternet() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isConnected() {
		return isConnectedToInternet();
	}
}
