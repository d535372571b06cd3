/*
 * Binder that carries its BaseService so that clients in the same process, such as
 * BaseActivityConnection, can reach the service directly.
 */
package com.brivitor.a9513.client;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	private BaseService service;

	public ServiceBinder(BaseService service) {
		super();
		this.service = service;
	}

	final BaseService getService() {
		return service;
	}
}
