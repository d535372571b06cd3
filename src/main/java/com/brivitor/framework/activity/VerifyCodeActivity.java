/*
 * Screen for entering a verify code sent to a phone. It reads the phone, any code and a type from
 * its intent, wires the retry and submit buttons to listener classes, and starts a
 * ResendCountDownTimer thread once the views are set up. Requesting a new code runs on a
 * VerifyCodeSendThread, and messageHandler receives the results.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.brivitor.a9513.client.R;

public class VerifyCodeActivity extends CommTitleActivity {
	EditText phoneEdit = null;
	Button getCodeButton = null;
	private Button submitButton = null;
	
	/**
	 * Points at this activity once onCreate runs.
	 */
	VerifyCodeActivity selfRef = null;
	
	String phone;
	String verifyCode;
	int codeType = 0;
	
	Handler messageHandler = new VerifyCodeHandler(this);
	
	static void requestVerifyCode(VerifyCodeActivity activity) {
		// Only a phone of exactly 11 characters triggers a request; any other length does nothing
		// and shows no message.
		if (activity.phone.length() == 11) {
			activity.showLoading("获取验证码");
			new VerifyCodeSendThread(activity).start();
		}
	}
	
	@Override
	protected final void initViews() {}
    
    @Override
    protected final void initViews2() {
    	super.initViews2();
    	
    	phoneEdit = (EditText) findViewById(R.id.register_phone_edit);
    	getCodeButton = (Button) findViewById(R.id.register_get_code_btn);
    	submitButton = (Button) findViewById(R.id.find_password_submit_button);
    	getCodeButton.setOnClickListener(new VerifyCodeRetryClickListener(this));
    	submitButton.setOnClickListener(new VerifyCodeSubmitClickListener(this));
    	phoneEdit.requestFocus();
    	
    	// The countdown starts as soon as the views exist, before the user has asked for anything.
    	this.startWorker();
    }
    
    final void startWorker()
    {
		ResendCountDownTimer thread = new ResendCountDownTimer(this);
		thread.start();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTitle2(this.getString(R.string.find_password_title));
		setContentView(R.layout.verify_code);
		super.onCreate(savedInstanceState);
		
		selfRef = this;
		
		Intent intent = this.getIntent();
		
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verify_code");
		codeType = intent.getIntExtra("type", 0);
	}
}
