package com.pelnelor.tina.android.service;

import android.app.Activity;

/**
 * Client-side proxy of a remote service. RemoteActivity attaches itself; nothing reads it back,
 * so attach keeps no state.
 */
public class AService {
	public final void attach(Activity activity) {
	}
}
