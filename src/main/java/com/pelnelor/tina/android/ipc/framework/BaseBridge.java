package com.pelnelor.tina.android.ipc.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Binds a RemoteActivity to the service started by an action and forwards its commands there.
 * A binder that implements RemoteService becomes the remote service.
 */
public abstract class BaseBridge implements ServiceConnection {
	protected final Context context;
	private String action;
	private RemoteService remoteService;

	public BaseBridge(Context context) {
		this.context = context;
	}

	public final void startBind(String action) {
		this.action = action;
		context.bindService(new Intent(action), this, Context.BIND_AUTO_CREATE);
	}

	public final void stopBind() {
		context.unbindService(this);
		remoteService = null;
	}

	public final String tarAction() {
		return action;
	}

	public final RemoteService getRemoteService() {
		return remoteService;
	}

	/** Sends a command to the bound service. */
	public abstract void sendCMD(int cmd, Bundle data);

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		remoteService = service instanceof RemoteService ? (RemoteService) service : null;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		remoteService = null;
	}
}
