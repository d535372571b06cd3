package com.pelnelor.tina.android.service;

import android.app.Activity;

/**
 * Client-side proxy of a remote service, attached to the activity that talks to it.
 */
public class AService {
	private Activity activity;

	public final void attach(Activity activity) {
		this.activity = activity;
	}
}
