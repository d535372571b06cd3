package com.brivitor.a9513.client;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.task.executor.TaskService;

/**
 * Service side of the exchange with the bound activities. Activities broadcast their bundles on
 * getAction() under the send permission; the service queues its own with dispatch, and a
 * BundleFlushTask broadcasts the queue every 200 ms on action (getFilterAction(), where the
 * activities' ServiceReceivers listen) under getPermission().
 */
public abstract class BaseService extends Service {
	/** Action of the broadcasts from the service to the activities: the filter action. */
	String action;
	final Queue<Bundle> pendingBundles = new ConcurrentLinkedQueue<>();
	/** Set while dispatched bundles wait; the flush task clears it. */
	final AtomicBoolean sending = new AtomicBoolean();
	long lastFlushTime;

	private final TaskService taskService = new TaskService("BaseService");
	private BundleFlushTask flushTask;

	private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			java.util.ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra("bundle");
			if (bundles != null) {
				for (Bundle bundle : bundles) {
					onCommand(bundle.getInt("cmd"), bundle);
				}
			}
		}
	};

	/** Action of the broadcasts from an activity to the service. */
	public String getAction() {
		return getPackageName() + ".action.SERVICE_COMMAND";
	}

	/** Action the activities register their ServiceReceiver for. */
	public String getFilterAction() {
		return getPackageName() + ".action.SERVICE_EVENT";
	}

	/** Permission an activity must hold to receive the service's broadcasts. */
	protected String getPermission() {
		return null;
	}

	/** Permission an activity must hold to send its commands to the service. */
	protected String getSendPermission() {
		return null;
	}

	protected Bundle createBundle() {
		return new Bundle();
	}

	/** A command from a bound activity; -1 is the one each activity sends right after binding. */
	protected void onCommand(int cmd, Bundle data) {
	}

	/** Queues cmd (with data, or an empty bundle) for the next broadcast to the activities. */
	public final void dispatch(int cmd, Bundle data) {
		Bundle bundle = data != null ? data : createBundle();
		bundle.putInt("cmd", cmd);
		pendingBundles.add(bundle);
		sending.set(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		action = getFilterAction();
		registerReceiver(commandReceiver, new IntentFilter(getAction()), getSendPermission(), null);
		flushTask = new BundleFlushTask(this, TimeUnit.MILLISECONDS);
		taskService.start();
		taskService.submit(flushTask);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(commandReceiver);
		flushTask.setDone();
		taskService.stop();
		super.onDestroy();
	}
}
