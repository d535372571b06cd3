/*
 * Shows a user's profile card and hands views, clicks, messages and loading to a RelationUserCard
 * presenter built in onCreate from the useridx and isRelation extras. Without a positive useridx
 * no presenter is made, an error dialog appears, and every callback skips its presenter work. The
 * static roomId makes back reopen a live room when the card was opened from one.
 */
package com.brivitor.framework.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brivitor.framework.activity.CommTitleActivity;
import com.brivitor.framework.activity.VideoRoom;

import logic.task.ExecuteRelationTask;

/**
 * 用户明细名片页
 */
public class UserBusinessCard extends CommTitleActivity {
	/**
	 * Static, so it is shared by all cards. launch clears it and openInRoom sets it afterwards,
	 * and back returns to that room while it is above 0.
	 */
	private static long roomId = 0;//直播间
	/** 用户唯一IDX */
	private static String userIdxExtra = "useridx";
	/** 关系 */
	private static String isRelationExtra = "isRelation";
	/** 用户名片呈现者 */
	private RelationUserCard presenter = null;
	
	/**
	 * 打开用户名片
	 */
	public static void open(Context activity, long userIdx) {
		// Same as launch with isRelation false; because launch resets roomId, back from this card
		// does not go to a room.
		launch(activity, userIdx, false);
	}
	
	//直播间
	public static void openInRoom(Context activity, long userIdx, long roomId) {
		launch(activity, userIdx, false);
		UserBusinessCard.roomId = roomId;
	}

	public static void launch(Context context, long userIdx, boolean isRelation) {
		UserBusinessCard.roomId = 0;
		Intent starter = new Intent();
		starter.setClass(context, UserBusinessCard.class);
		starter.putExtra(UserBusinessCard.userIdxExtra, userIdx);
		starter.putExtra(UserBusinessCard.isRelationExtra, isRelation);
		// FLAG_ACTIVITY_NEW_TASK lets the card be started from any Context, not only from an
		// Activity.
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(starter);
	}
	
	/**
	 * 如果用户IDX不正确，弹出错误信息
	 * 
	 * @param message
	 */
	final void showErrorDialog(final String message) {
		try {
			// Both the Return button and cancelling the dialog are handled by listeners built with
			// this activity.
			FinishOnClickListener buttonListener = new FinishOnClickListener(this);
			new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setNegativeButton(
					R.string.Button_Return, buttonListener).setOnCancelListener(new FinishOnCancelListener(this)).show();
		} catch (Exception e) {
			// 忽略弹窗异常
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		// 100006 starts the relation status task. Every other message goes to the presenter,
		// if one exists.
		if (msg.what == 100006) {
			if (this.presenter != null) {
				this.presenter.startRelationTask(ExecuteRelationTask.GET_ATTENTION_STATUS);
			}
		} else if (this.presenter != null){
			this.presenter.onMessage(msg);
		}
	}

	@Override
	protected final void onViewClick(View v) {
		super.onViewClick(v);
		if (this.presenter != null) {
			this.presenter.handleClick(v);
		}
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		titleView.setText(R.string.user_profile);
		if (this.presenter != null) {
			this.presenter.bindViews();
		}
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		if (this.presenter != null) {
			this.presenter.setActionListener(clickListener);
		}
	}

	@Override
	protected final void goBack2() {
		// A positive roomId means the card was opened through openInRoom, so back opens that room
		// and closes the card; otherwise the base back behaviour runs.
		if (roomId > 0) {
			VideoRoom.open(this, roomId);
			this.finish();
		} else {
			super.goBack2();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_business_card);
		// A missing extras bundle skips both presenter creation and the error dialog, which leaves
		// an empty card.
		Bundle bundle = getIntent().getExtras();
		// 只有在传入用户idx的时候，获取用户名片
		if (bundle != null) {
			// A missing useridx defaults to 0 and fails the userIdx > 0 test, so the dialog text
			// then begins with idx：0.
			long userIdx = bundle.getLong(UserBusinessCard.userIdxExtra, 0);
			if (userIdx > 0) {
				// The handler is created first because the presenter is given commTitleHandler.
				initHandler();
				boolean isRelation = bundle.getBoolean(isRelationExtra, false);
				this.presenter = new RelationUserCard(this, this,
						this.commTitleHandler, userIdx, isRelation, (byte) 0);
			} else {
				this.showErrorDialog("idx：" + userIdx + "，用户idx不正确！");
			}
		}
		super.onCreate(savedInstanceState);
		if (this.presenter != null) {
			this.presenter.loadUserAsync();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.presenter != null) {
			this.presenter.refreshRelation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.presenter != null) {
			// Runs on every resume, including the first one after onCreate, so the avatar is
			// refreshed after returning from other pages.
			this.presenter.refreshAvatar();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
}
