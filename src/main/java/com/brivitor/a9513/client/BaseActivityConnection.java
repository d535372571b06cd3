/*
 * Completes the binding for a BaseActivity. On connect it takes the service from the
 * ServiceBinder, registers a ServiceReceiver for the service's filter action, marks the activity
 * bound and sends a first command. On disconnect it undoes the registration so that a later
 * connect can register again.
 */
package com.brivitor.a9513.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

import logic.util.Logger;

final class BaseActivityConnection implements ServiceConnection {
	private BaseActivity activity;

	BaseActivityConnection(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		// The cast sits outside the try, so any binder that is not a ServiceBinder throws from
		// this callback.
		ServiceBinder serviceBinder = (ServiceBinder) iBinder;
		this.activity.service = serviceBinder.getService();

		Logger.verbose("TAG");
		try {
			// A leftover receiver stops the setup; the catch below takes the exception, so bound
			// stays unchanged and no command is sent.
			if (this.activity.connectionReceiver != null) {
				throw new IllegalStateException("no connected ,has receiver!");
			}

			String action = this.activity.service.getFilterAction();
			IntentFilter intentFilter = new IntentFilter(action);

			this.activity.connectionReceiver = new ServiceReceiver(
					this.activity);
			this.activity.registerReceiver(this.activity.connectionReceiver,
					intentFilter, this.activity.getString(R.string.permission),
					this.activity.handler);
			activity.bound = true;

			// 绑定成功后先给service发一个空命令
			Bundle bundle = new Bundle();
			// The command is wrapped in a one-element list under "bundle", the batch format
			// flushPendingBundles uses.
			bundle.putInt("cmd", -1);
			String a = this.activity.service.getAction();
			Intent intent = new Intent(a);
			ArrayList<Bundle> bundles = new ArrayList<Bundle>();
			bundles.add(bundle);
			intent.putParcelableArrayListExtra("bundle", bundles);
			Logger.verbose(null);
			this.activity.sendBroadcast(intent,
					this.activity.getString(R.string.send_permission));
			Logger.debug(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.bound = false;
		Logger.verbose("TAG");
		if (this.activity.connectionReceiver != null) {
			BaseActivity.noop();
			this.activity.unregisterReceiver(this.activity.connectionReceiver);
		}
		// Cleared in every case, so the next onServiceConnected passes its leftover-receiver
		// check.
		this.activity.connectionReceiver = null;
		Logger.debug(null);
	}

}
