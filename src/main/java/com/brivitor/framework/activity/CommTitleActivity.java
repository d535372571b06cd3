/*
 * Base screen with a shared title bar. Subclasses call setContentView, which only records a layout
 * id; the base onCreate then inflates the title frame, adds the recorded layout to its content
 * area, and runs initViews2 and initListeners. Overrides of those two hooks call super first, so
 * titleView, backButton, rightText and clickListener are in place. The back key and the back
 * button both lead to goBack2. Messages can be posted to commTitleHandler only after initHandler
 * has created it.
 */
package com.brivitor.framework.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;

public class CommTitleActivity extends BaseActivity{
	
	protected TextView titleView = null;
	
	protected Button backButton = null;
	
	protected TextView rightText = null;
	
	protected String title = null;
	
	protected View.OnClickListener clickListener = null;
	
	private int layoutRes = 0;
	
	private View.OnTouchListener touchListener = null;
	
	/**
	 * Swaps between the pressed and normal title backgrounds on down, up and cancel. Returning
	 * false leaves the event unconsumed, so the view's own click handling still runs.
	 */
	protected static boolean applyTouchBackground(View view,MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundResource(R.drawable.btn_title_push_bg);
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundResource(R.drawable.btn_title_bg);
			break;
		case MotionEvent.ACTION_UP:
			view.setBackgroundResource(R.drawable.btn_title_bg);
			break;
		}
		return false;
	}

	@Override
	protected void initViews() {
	}
	
	protected void onMessage(Message msg) {
	}
	
	/**
	 * Does nothing until initHandler has set commTitleHandler; arg2 is always 0.
	 */
	public final void sendMessage(int what, int arg1, Object obj) {
		Handler handler = commTitleHandler;
		if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            msg.sendToTarget();
        }
	}
	
	public final void sendDefault(Object obj) {
		sendMessage(36869, 100, obj);
	}
	
	public final void sendMessage(int what, Object obj) {
		sendMessage(what, 0, obj);
	}
	
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.comm_back_btn:
			goBack2();
			break;
		}
	}
	
	/**
	 * Can be called before onCreate: while titleView is null, the text is kept in title and
	 * initViews2 applies it later.
	 */
	protected final void setTitle2(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(this.title);
		}
	}
	
	/**
	 * Uses the clickListener current at call time, so call this after initListeners; before that,
	 * or after finish, the views get a null listener.
	 */
	protected final void setClickListeners(View[] views) {
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				if (views[i] != null) {
					views[i].setOnClickListener(clickListener);
				}
			}
		}
	}
	
	/**
	 * Same rule as setClickListeners, applied to touchListener.
	 */
	protected final void setTouchListeners(View[] views) {
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				if (views[i] != null) {
					views[i].setOnTouchListener(touchListener);
				}
			}
		}
	}
	
	/**
	 * Any of these ids may be absent from a layout, so each view can stay null; initListeners
	 * checks before using them.
	 */
	protected void initViews2() {
		titleView = (TextView) findViewById(R.id.comm_title_txt);
		backButton = (Button) findViewById(R.id.comm_back_btn);
		rightText = (TextView) findViewById(R.id.comm_right_txt);
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	
	protected void initListeners() {
		clickListener = new CommTitleClickListener(this);
		if (backButton != null) {
			backButton.setOnClickListener(clickListener);
		}
		if (rightText != null) {
			rightText.setOnClickListener(clickListener);
		}
		touchListener = new CommTitleTouchListener(this);
	}
	
	protected void goBack2() {
		finish();
	}
	
	protected Handler commTitleHandler = null;
	
	protected final void runBaseAction() {
		hideLoading();
	}
	
	/**
	 * Works only after onCreate has set the title frame, because commTitleMainLayout lives in it.
	 */
	public void addView(View v) {
		LinearLayout contentlayout = (LinearLayout) findViewById(R.id.commTitleMainLayout);
		contentlayout.addView(v);
	}
	
	protected LinearLayout contentLayout = null;
	
	@SuppressLint("HandlerLeak")
	protected final void initHandler() {
		commTitleHandler = new CommTitleHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because this class's own setContentView only
		// records the id.
		super.setContentView(R.layout.activity_comm_title);
		// A subclass that never calls setContentView leaves layoutRes at 0, so only the title
		// frame is shown.
		if (layoutRes != 0) {
			contentLayout = (LinearLayout) findViewById(R.id.commTitleMainLayout);
			LayoutInflater inflater = LayoutInflater.from(this);
			contentLayout.addView(inflater.inflate(layoutRes, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		initViews2();
		initListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack2();
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void setContentView(int resId) {
		// Sets no layout here; onCreate inflates the recorded id, so this must be called before
		// super.onCreate.
		layoutRes = resId;
	}
	
	@Override
	public void finish() {
		clickListener = null;
		touchListener = null;
		super.finish();
	}
}
