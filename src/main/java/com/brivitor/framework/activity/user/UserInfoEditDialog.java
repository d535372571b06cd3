/*
 * Base for the profile edit dialogs. Subclasses build their view in onBindView, which refresh
 * calls, and react to the confirm button in onConfirm. startSubmit then runs submitChange on a
 * DialogSubmitThread. submitChange updates the user and posts 36871 or 36870 through the
 * activity's handler, with dialogType in arg1. handleMessage then saves the user, or restores the
 * nickname and shows a toast.
 */
package com.brivitor.framework.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

public class UserInfoEditDialog {

	protected UserInfoEdit editActivity = null;

	protected AlertDialog dialog = null;

	private DialogInterface.OnClickListener confirmListener = null;

	protected User user = null;

	protected String originalValue = null;

	private int dialogType = 0;

	private Thread submitThread = null;

	public UserInfoEditDialog(UserInfoEdit main, User user, int dialogType) {
		this.dialogType = dialogType;
		this.editActivity = main;
		this.user = user;
		// 构造事件监听对象
		this.confirmListener = new DialogConfirmListener(this);
	}

	private void postMessage(int what, Object data) {
		// The message is dropped silently when the activity or its handler is null, for example
		// after finalize cleared editActivity.
		UserInfoEdit activity = this.editActivity;
		if (activity != null) {
			Handler handler = activity.getHandler();
			if (handler != null) {
				handler
						.obtainMessage(what, this.dialogType, 0, data)
						.sendToTarget();
			}
		}
	}

	protected void onConfirm() {
	}

	protected final void postCode(int what) {
		this.postMessage(what, null);
	}

	public void handleMessage(Message msg) {
		// Every reply ends the loading shown by startSubmit.
		this.editActivity.hideLoading();
		switch (msg.what) {
		case 36871:// 更新成功
			LoginSession.getInstance().saveUser(this.user);
			DisplayUtil.showToast(this.editActivity, "修改成功");
			break;
		case 36870:// 更新失败
			// 昵称回退
			if (StringUtil.hasText(this.originalValue)) {
				this.user.nickname = this.originalValue;
			}
			if (msg.obj != null) {
				DisplayUtil.showToast(this.editActivity, msg.obj.toString());
			} else {
				DisplayUtil.showToast(this.editActivity, "修改失败");
			}
			break;
		}
	}

	protected final void postResult(Object data) {
		this.postMessage(36870, data);
	}

	protected final void showDialog(String title, View contentView,
			boolean checkbox, boolean cancel) {
		// A new dialog is built on each call, and the field keeps only the latest one.
		this.dialog = new AlertDialog.Builder(this.editActivity).create();
		if (title != null) {
			this.dialog.setTitle(title);
		}
		// The confirm button needs both flags. The avatar chooser's (false, true) gives only
		// cancel, and the progress dialog's (false, false) gives no buttons.
		if (checkbox && cancel) {
			this.dialog.setButton("确定", confirmListener);
		}
		if (cancel) {
			this.dialog.setButton2("取消", new DialogCancelListener());
		}
		if (contentView != null) {
			this.dialog.setView(contentView);
		}
		this.dialog.show();
	}

	protected final View inflateLayout(int layoutId) {
		// All sections live in one shared layout. The requested section is made visible, and the
		// whole inflated root is returned, so the other sections come along with their
		// layout-defined visibility.
		RelativeLayout parentView = (RelativeLayout) LayoutInflater.from(
				this.editActivity).inflate(R.layout.dialog_useredit, null);
		RelativeLayout contentView = (RelativeLayout) parentView
				.findViewById(layoutId);
		contentView.setVisibility(View.VISIBLE);
		return contentView.getRootView();
	}

	/**
	 * 
	 * 提交修改
	 * 
	 */
	protected void submitChange() {
		// Success unless updateUser returns false or throws; only a ServiceException supplies a
		// message, and every other failure posts 36870 with none.
		int status = 36871;
		String errorMessage = null;
		try {
			if (!DisplayUtil.updateUser(this.user)) {
				status = 36870;
			}
		} catch (ServiceException se) {
			status = 36870;
			errorMessage = se.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			status = 36870;
		}
		this.postMessage(status, errorMessage);
	}

	protected void startSubmit() {
		// 显示加载
		this.editActivity.showLoading("正在提交修改...");
		this.submitThread = new DialogSubmitThread(this);
		this.submitThread.start();
	}

	public final void refresh() {
		this.onBindView();
	}

	/**
	 * 
	 * 构建并显示对话框
	 * 
	 */
	protected void onBindView() {

	}

	@Override
	protected void finalize() {
		// Drops references once the dialog is collected; postMessage then sends nothing.
		this.editActivity = null;
		this.user = null;
		this.dialog = null;
		this.confirmListener = null;
		this.submitThread = null;
	}

}
