package com.pelnelor.tina.android.core;

import android.content.Context;

/**
 * The application-wide tina client. IMApp constructs it; KernelService takes it and has it
 * initialised with the application context when the service starts.
 */
public class TinaClient {
	private Context context;

	public final void init(Context context) {
		this.context = context;
	}
}
