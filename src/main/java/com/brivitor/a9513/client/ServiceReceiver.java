package com.brivitor.a9513.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Receives the service's broadcasts for one bound activity. Each bundle of the "bundle" list
 * becomes a message on activity.handler, with what = the bundle's "cmd" and the bundle as data.
 * An activity without a handler takes no messages.
 */
final class ServiceReceiver extends BroadcastReceiver {
	private final BaseActivity activity;

	ServiceReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra("bundle");
		Handler handler = activity.handler;
		if (bundles == null || handler == null) {
			return;
		}
		for (Bundle bundle : bundles) {
			Message msg = handler.obtainMessage(bundle.getInt("cmd"));
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}
}
