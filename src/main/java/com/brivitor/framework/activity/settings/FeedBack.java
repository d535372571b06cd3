/*
 * Feedback form. Submit checks that the trimmed content has 10 to 200 characters and that the qq
 * field is filled, then shows a loading indicator and starts FeedBackThread. submitFeedback reads
 * the fields, sends them with userId and a device token through DisplayUtil.submitFeedback, and
 * posts the outcome to commTitleHandler. onMessage then clears the form on success and shows the
 * message either way.
 */
package com.brivitor.framework.activity.settings;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.CommTitleActivity;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.AppUtils;
import logic.util.DeviceInfo;
import logic.util.DisplayUtil;
import logic.vo.User;

public class FeedBack extends CommTitleActivity {

	private Button submitButton = null;
	private EditText contentInput = null;
	private EditText qqInput = null;
	private EditText contactInput = null;

	@SuppressWarnings("unused")
	private long userId = 0;
	/**
	 * Collected once from DeviceInfo in onCreate and sent with every submission.
	 */
	private String token = null;

	/**
	 * 处理提交反馈意见请求完成后的消息
	 */
	@Override
	protected final void onMessage(final Message msg) {
		// what is 1 for success and 0 for failure, as chosen in submitFeedback.
		switch (msg.what) {
		case 1:
			contentInput.setText("");
			qqInput.setText("");
			contactInput.setText("");
		// Case 1 falls through after clearing the fields, so both outcomes hide the loader and
		// show the message as a toast.
		case 0:
			hideLoading();
			DisplayUtil.showToast(this, (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.submit:
			AppUtils.hideKeyboard(this);
			// Example: a 9-character trimmed text is rejected, 10 to 200 characters pass, and 201
			// are rejected.
			if (contentInput.getText().toString().trim().length() < 10) {
				DisplayUtil.showDialog(this, null, "反馈内容不能小于10个字符");
			} else if(contentInput.getText().toString().trim().length() > 200){
				DisplayUtil.showDialog(this, null, "反馈内容不能大于200个字符");
			}else if(TextUtils.isEmpty(qqInput.getText().toString().trim())){
				DisplayUtil.showDialog(this, null, "QQ号必填");
			}
			else {
				showLoading("正在提交反馈意见...");
				new FeedBackThread(this).start();
			}
			break;
		default:
			super.onViewClick(v);
		}
	}

	@Override
	protected final void initViews2() {
		submitButton = (Button) findViewById(R.id.submit);
		contentInput = (EditText) findViewById(R.id.content);
		qqInput = (EditText) findViewById(R.id.qq);
		contactInput = (EditText) findViewById(R.id.contact);
		super.initViews2();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		submitButton.setOnClickListener(clickListener);
	}

	/**
	 * Sets a user message for each outcome: a false result, a ServiceException reported as a
	 * network failure, or any other exception. result stays false on both exceptions, so the
	 * handler gets what 0.
	 */
	protected final void submitFeedback() {
		boolean result = false;
		String message;
		try {
			String content = contentInput.getText().toString().trim();
			String qq = qqInput.getText().toString().trim();
			String contact = contactInput.getText().toString().trim();
			result = DisplayUtil.submitFeedback(this.userId, content,qq,contact, token);

			if (!result) {
				message = "提交反馈意见失败";
			} else {
				message = "提交反馈意见成功";
			}
		} catch (ServiceException e) {
			message = "网络原因提交反馈意见失败，请检查网络后重试";
		} catch (Exception e) {
			message = "提交反馈意见失败";
		}
		 Message msg = commTitleHandler.obtainMessage(result ? 1 : 0, message);
		 msg.sendToTarget();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_feedback));
		setContentView(R.layout.feeedback);
		super.onCreate(savedInstanceState);

		if (LoginSession.isLoggedIn()) {
			User user = LoginSession.getInstance().loadUser();
			this.userId = user.idx;
		}

		// The token is gathered after the user id, once for each creation of the screen.
		DeviceInfo deviceInfo = new DeviceInfo(this);
		token = deviceInfo.collect();
		
		this.initHandler();
	}
}
