/*
 * Password-recovery screen that asks for a phone number. Once the number passes a length check, it
 * shows a loading state and starts a background thread to request a verification code. The click
 * listener and the handler both hold this activity.
 */
package com.brivitor.framework.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.brivitor.a9513.client.R;

import logic.util.AppUtils;
import logic.util.DisplayUtil;

public class FindPwdActivity extends CommTitleActivity{
	
	EditText phoneInput;
	
	private Button submitButton;
	
	String phone;
	
	String verifyCode;
	
	Handler findPwdHandler = new FindPwdHandler(FindPwdActivity.this);
	
	/**
	 * Only the trimmed length is tested: " 13800138000 " trims to 11 characters and proceeds,
	 * while 10 characters produce a toast and no request.
	 */
	static void requestVerifyCode(FindPwdActivity activity) {
		AppUtils.hideKeyboard(activity);
		activity.phone = activity.phoneInput.getText().toString().trim();
		if (activity.phone.length() != 11) {
			DisplayUtil.showToast(activity, "请输入11位手机号码");
		} else {
			activity.showLoading("获取验证码");
			new FindPwdSendThread(activity).start();
		}
	}
	
	@Override
	protected final void initViews(){
	}
	
	@Override
	protected final void initViews2(){
		super.initViews2();
		
		phoneInput = (EditText) findViewById(R.id.find_pwd_phone);

		submitButton = (Button) findViewById(R.id.find_pwd_submit);
	}
	
	@Override
	protected final void initListeners(){
		super.initListeners();
		submitButton.setOnClickListener(new FindPwdClickListener(FindPwdActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_pwd);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.FIND_PWD));
	}
}
