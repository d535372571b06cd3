package com.brivitor.a9513.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity-change receiver (declared in the manifest as ConReceiver): tells the running
 * connection service to look at the network again.
 */
public class ConnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionService service = KernelService.instance;
		if (service != null) {
			service.checkNetwork();
		}
	}
}
