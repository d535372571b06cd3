/*
 * Base for pages shown inside a BaseActivity: it holds the owning activity, uses that activity as
 * its context and keeps the page's root view. Subclasses supply createView, getLayoutId and
 * refresh, and may override the hide, update and back-press hooks. dispose only drops the view
 * reference.
 */
package com.brivitor.framework.floating;

import android.content.Context;
import android.view.View;

import com.brivitor.a9513.client.BaseActivity;

import app.task.executor.base.Disposable;

public abstract class AbstractPage<T extends BaseActivity> implements Disposable {

	public View view;
	public T activity;
	protected Context context;

	public AbstractPage(T activity) {
		this.setActivity(activity);
	}

	/**
	 * Sets the activity and the context together so they always point at the same object; returns
	 * this so calls can be chained.
	 */
	public final AbstractPage<T> setActivity(T activity) {
		this.activity = activity;
		this.context = activity;
		return this;
	}

	public final View getView() {
		return this.view;
	}

	@Override
	public boolean isDisposable() {
		return true;
	}

	@Override
	public void dispose() {
		view = null;
	}

	public void onHide() {
	}

	public void onUpdate() {
	}

	public abstract View createView();

	public abstract int getLayoutId();

	public abstract void refresh();

	/**
	 * By default the page does not handle the back press.
	 */
	public boolean handleBackPressed() {
		return false;
	}
}
