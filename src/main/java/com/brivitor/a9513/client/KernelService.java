/*
 * Concrete connection service that supplies the bundle factory and permission strings
 * ConnectionService asks for. It exposes itself through a static instance and initializes the
 * shared TinaClient from IMApp when created.
 */
package com.brivitor.a9513.client;

import android.os.Bundle;

import logic.util.Logger;

public class KernelService extends ConnectionService {

	public static KernelService instance;

	@Override
	protected final Bundle createBundle() {
		return new Bundle();
	}

	@Override
	protected final String getSendPermission() {
		return this.getString(R.string.send_permission);
	}

	@Override
	protected final String getPermission() {
		return this.getString(R.string.permission);
	}

	@Override
	public final void onNetworkOk() {
		String status = "--network--ok: " + this.networkStatus;
		Logger.info("CONNECT_TGX");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IMApp app = ((IMApp) this.getApplication());
		this.tina = app.getTina();
		app.initTina();
	}

	@Override
	public void onDestroy() {
		// Clears instance only if it still points here, so destroying an older service never wipes
		// a newer one.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	protected final void onInitialized() {
	}

}
