/*
 * Reports whether the device has a connected active network, asking the system ConnectivityManager
 * again on each call.
 */
package com.veldelin.app.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Servizio che controlla la connessione internet del dispositivo.
 * 
 */
public class FimmgInternetService {

	private Context context;

	public FimmgInternetService(Context c) {
		this.context = c;
	}

	public boolean checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

}
