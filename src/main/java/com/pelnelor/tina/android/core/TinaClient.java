package com.pelnelor.tina.android.core;

import android.content.Context;

/**
 * The application-wide tina client. IMApp constructs it; KernelService takes it and has it
 * initialised when the service starts. It keeps no state.
 */
public class TinaClient {
	public final void init(Context context) {
	}
}
