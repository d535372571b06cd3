package com.brivitor.a9513.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnelor.tina.android.core.TinaClient;

/**
 * The long-lived connection service: it holds the shared TinaClient, keeps the network state
 * that ConnectReceiver reports, and calls onNetworkOk when the network comes back.
 */
public abstract class ConnectionService extends BaseService {
	protected TinaClient tina;
	/** The active network, or null while there is none. */
	protected NetworkInfo networkStatus;

	@Override
	public void onCreate() {
		super.onCreate();
		checkNetwork();
		onInitialized();
	}

	/** Reads the active network; a connection that was missing before counts as the network back. */
	final void checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean wasConnected = networkStatus != null && networkStatus.isConnected();
		networkStatus = info;
		if (info != null && info.isConnected() && !wasConnected) {
			onNetworkOk();
		}
	}

	public abstract void onNetworkOk();

	/** Called once, when the service is set up. */
	protected abstract void onInitialized();
}
