/*
 * Base screen for the client. It binds to the app's service in onStart, queues outgoing Bundles
 * and broadcasts them in batches to the service's action once bound, and removes the binding and
 * receiver in onDestroy. BaseActivityConnection sets service, bound and connectionReceiver when
 * the binding completes, so these fields are state shared between the two classes. The class also
 * swaps whole-page content views through switchPage with a back stack, shows a loading dialog, and
 * reports foreground and background transitions through AppDisplay's dispatcher.
 */
package com.brivitor.a9513.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.brivitor.framework.dialog.LoadingDialog;
import com.brivitor.framework.floating.AbstractPage;
import com.brivitor.framework.view.room.AppDisplay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import logic.event.AppEvent;
import logic.util.Logger;

public abstract class BaseActivity extends Activity {
	public static void noop() {
	}

	public BaseActivity activity;// 自己
	public Handler handler;// 在这个handler上接收广播的事件
	public AbstractPage<?> currentPage;// 当前页面
	BaseService service;// 连接的service
	boolean bound = false;// 是否与service绑定了
	ServiceReceiver connectionReceiver;// 广播接收器
	private boolean inForeground = true;// 是否在前台
	private boolean bindRequested = false;// 是否调用过bindService

	// 创建一个服务连接
	private ServiceConnection serviceConnection = new BaseActivityConnection(
			this);

	// 等待广播给service的数据
	final Queue<Bundle> sendQueue = new ConcurrentLinkedQueue<>();
	// 是否正在发送
	final AtomicBoolean sending = new AtomicBoolean();
	// 页面栈
	public final LinkedList<AbstractPage<?>> pageStack = new LinkedList<>();

	/**
	 * Created in onCreate; until then this is null and every loading method below does nothing.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Shows the dialog with the given text and skips the show call while the activity is
	 * finishing; any exception from show is only printed.
	 */
	public final void showLoading(String txt) {
		if (loadingDialog != null) {
			loadingDialog.showMessage(txt);
			loadingDialog.setCancelable(true);
			if (!loadingDialog.isShowing() && !activity.isFinishing()) {
				try {
					loadingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void hideLoading() {
		if (loadingDialog != null)
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
	}

	/**
	 * Same as showLoading, but hides the message text first.
	 */
	public final void showLoadingDefault() {
		if (loadingDialog != null) {
			loadingDialog.hideMessage();
			loadingDialog.setCancelable(true);
			if (!loadingDialog.isShowing() && !activity.isFinishing()) {
				try {
					loadingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 已绑定且没有正在发送时，把队列中的数据一次性广播给service
	static void flushPendingBundles(BaseActivity activity) {
		String state = "QueueEmpty:" + activity.sendQueue.isEmpty()
				+ " |Condition: " + activity.sending.get() + " |BoundOk:"
				+ activity.bound;
		Logger.debug(null);
		if (!activity.sendQueue.isEmpty() && !activity.sending.get()
				&& activity.bound) {
			// Claims the sending flag with compareAndSet; if another thread already holds it, the
			// method returns and the queue waits for a later flush.
			do {
				if (activity.sending.get()) {
					return;
				}
			} while (!activity.sending.compareAndSet(false, true));
			// Copies a snapshot and removes exactly those elements, so Bundles queued during the
			// copy stay for the next flush.
			ArrayList<Bundle> bundles = new ArrayList<Bundle>(
					activity.sendQueue);
			activity.sendQueue.removeAll(bundles);
			String action = activity.service.getAction();
			Intent intent = new Intent(action);
			// The batch goes under the "bundle" extra as a list, the same format
			// BaseActivityConnection uses for its first command.
			intent.putParcelableArrayListExtra("bundle", bundles);
			// Only receivers holding the send_permission string resource get this broadcast.
			activity.sendBroadcast(intent,
					activity.getString(R.string.send_permission));
			Logger.debug(null);
			return;
		}
		activity.sendQueue.isEmpty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any loading method, because they read activity and loadingDialog.
		activity = this;
		loadingDialog = new LoadingDialog(activity);
	}

	/**
	 * Builds the new page's view and makes it the content view; passing null or the page already
	 * shown changes nothing and returns the current page.
	 */
	public final AbstractPage<?> switchPage(AbstractPage<?> frame) {
		if (this.currentPage != frame && frame != null) {
			if (this.currentPage != null) {
				AbstractPage<?> previous = this.currentPage;
			}
			frame.createView();
			this.setContentView(frame.getView());
			AbstractPage<?> from = this.currentPage;
			AbstractPage<?> to = this.currentPage;
			frame.getLayoutId();
			this.currentPage = frame;
		} else {
			frame = this.currentPage;
		}

		return frame;
	}

	protected abstract void initViews();

	/**
	 * Pops the last saved page; with an empty stack it uses the default back handling, and
	 * switchPage(null) then just returns the current page.
	 */
	protected final void goBack() {
		AbstractPage<?> f = pageStack.isEmpty() ? null : pageStack.removeLast();
		if (f == null) {
			super.onBackPressed();
		}
		this.switchPage(f);
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "BaseActivity onDestroy\t-\t-\t");
		pageStack.clear();
		// Unbind runs whenever onStart requested a bind, and unregister runs only while bound,
		// pairing with the receiver registered on connect.
		if (bindRequested) {
			unbindService(this.serviceConnection);
			bindRequested = false;
		}
		if (bound == true) {
			if (connectionReceiver != null) {
				unregisterReceiver(connectionReceiver);
			}
			bound = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Sends APP_FOREGROUND only after onStop has marked the app as in the background, so
		// foreground and background events alternate; the first resume sends nothing because
		// inForeground starts true.
		if (!inForeground) {
			inForeground = true;
			if (AppDisplay.dispatcher != null) {
				AppDisplay.dispatcher.dispatchEvent(new AppEvent(this,
						AppEvent.APP_FOREGROUND));
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binds only while not bound; bindRequested tells onDestroy that an unbind is owed.
		if (!bound) {
			bindService(new Intent(getString(R.string.app_service)).setPackage(getPackageName()),
					serviceConnection, Context.BIND_AUTO_CREATE);
			bindRequested = true;
		}
	}

	@Override
	protected void onStop() {
		ActivityManager activityManager = (ActivityManager) activity
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean isAppOnForeground = false;
		if (appProcesses != null) {
			// The app counts as foreground only if its process, matched by package name, has
			// IMPORTANCE_FOREGROUND; a null process list counts as background.
			for (RunningAppProcessInfo s : appProcesses) {
				// The name of the process that this object is associated
				// with.
				if (s.processName.equals(packageName)
						&& s.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isAppOnForeground = true;
					break;
				}
			}
		}
		if (isAppOnForeground != true) {
			inForeground = false;
			if (AppDisplay.dispatcher != null) {
				AppDisplay.dispatcher.dispatchEvent(new AppEvent(this,
						AppEvent.APP_BACKGROUND));
			}
		}
		super.onStop();
	}
}
