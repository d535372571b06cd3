/*
 * Broadcast receiver whose onReceive only delegates to ConnectReceiver.
 */
package com.brivitor.a9513.client;

import android.content.Context;
import android.content.Intent;

public class ConReceiver extends ConnectReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
