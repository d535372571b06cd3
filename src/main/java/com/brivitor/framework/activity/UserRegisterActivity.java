/*
 * Registration form reached with a phone and verify code in its intent. The user picks one of two
 * account types and enters a nickname and the password twice. submitRegister validates these on
 * the UI thread before starting a RegisterThread. Listener and handler classes get this activity
 * and use its package-private fields and static methods, and the LoginManager is built with
 * messageHandler so its results return there.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brivitor.a9513.client.R;

import java.io.UnsupportedEncodingException;

import logic.session.LoginManager;
import logic.util.AppUtils;
import logic.util.DisplayUtil;

public class UserRegisterActivity extends CommTitleActivity {
	/**
	 * Starts at 1; updateTypeRadios recognises only 1 and 2.
	 */
	int selectedType = 1;
	
	RadioButton typeRadioOne = null;
	RadioButton typeRadioTwo = null;
	
	EditText nicknameEdit = null;
	EditText passwordEdit = null;
	EditText confirmPasswordEdit = null;
	
	private Button submitButton = null;
	
	String phone;
	String verifyCode;
	
	LoginManager requester = null;
	
	private Handler messageHandler = new UserRegisterHandler(this);
	
	/**
	 * Reuses the incoming intent, keeping its phone and verify_code extras; this activity is not
	 * finished here.
	 */
	static void openMainFront(UserRegisterActivity activity) {
		Intent intent = activity.getIntent();
		
		if (null == intent) {
			intent = new Intent();
		}
		
		intent.setClass(activity, MainFrontActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Swaps the on and off drawables of both radios; any type other than 1 or 2 leaves them as
	 * they are.
	 */
	static void updateTypeRadios(UserRegisterActivity activity, int type) {
		if (1 == type) {
			activity.typeRadioOne.setButtonDrawable(R.drawable.user_type_one_on);
			activity.typeRadioTwo.setButtonDrawable(R.drawable.user_type_two_off);
		} else if (2 == type) {
			activity.typeRadioOne.setButtonDrawable(R.drawable.user_type_one_off);
			activity.typeRadioTwo.setButtonDrawable(R.drawable.user_type_two_on);
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty nickname,
	 * nickname length, empty password, empty confirmation, trimmed password under 5 characters,
	 * then mismatch.
	 */
	static void submitRegister(UserRegisterActivity activity) {
		AppUtils.hideKeyboard(activity);
		
		String nickname = activity.nicknameEdit.getText().toString();
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(activity, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 昵称按gb2312编码计算长度，中文算两个字符
		try {
			// Example: four Chinese characters are 8 gb2312 bytes and pass, eight are 16 and fail,
			// and abc is 3 and fails the lower limit.
			if (nickname.getBytes("gb2312").length > 15) {
				DisplayUtil.showToast(activity, "昵称长度应为4-15个字符,中文算两个字符");
				return;
			}
			if (nickname.getBytes("gb2312").length < 4) {
				DisplayUtil.showToast(activity, "昵称不能小于4个字符");
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		String password = activity.passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(activity, R.string.password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String confirmPassword = activity.confirmPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(activity, R.string.password_empty, Toast.LENGTH_SHORT).show();
		} else if (password.trim().length() < 5) {
			Toast.makeText(activity, R.string.password_too_short, Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirmPassword)) {
			Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			activity.showLoading("提交注册");
			// Reached only when every check passes; the thread receives the raw password and
			// nickname.
			new RegisterThread(activity, password, nickname).start();
		}
	}
	
	@Override
	protected final void initViews() {}
    
    @Override
    protected final void initViews2() {
    	super.initViews2();
    	
    	typeRadioOne = (RadioButton) findViewById(R.id.user_type_one);
    	typeRadioTwo = (RadioButton) findViewById(R.id.user_type_two);
    	typeRadioOne.setOnClickListener(new UserTypeOneClickListener(this));
    	typeRadioTwo.setOnClickListener(new UserTypeTwoClickListener(this));
    	
    	nicknameEdit = (EditText) findViewById(R.id.register_edit_nickname);
    	passwordEdit = (EditText) findViewById(R.id.register_edit_pwd);
    	confirmPasswordEdit = (EditText) findViewById(R.id.register_edit_pwd_again);
    	
    	// 提交信息
		submitButton = (Button) findViewById(R.id.ucentr_modifypwd_submit);
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTitle2(getString(R.string.register_title));
		
		setContentView(R.layout.user_register);
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		
		// Extras are read without checks, so either field may be null if the caller omitted it.
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verify_code");
		
		requester = new LoginManager(this, messageHandler);
	}
}
