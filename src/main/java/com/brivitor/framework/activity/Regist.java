/*
 * Registration screen with two panels and two tab labels above them. submitRegister checks the
 * user name and password and, when they pass, starts RegistLoginThread. requestVerifyCode checks
 * the phone number and starts RegistVerifyCodeThread. doRegister asks UserApi whether the stored
 * userName is free and reports a refusal or an error to registHandler. The same handler also
 * receives the messages of the LoginManager created in onCreate.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.error.ServiceException;
import logic.session.LoginManager;
import logic.net.UserApi;
import logic.util.DisplayUtil;

public class Regist extends CommTitleActivity {
	private Button submitButton;
	EditText userNameInput;
	EditText passwordInput;
	private CheckBox agreeCheckBox;
	View panelOne;
	View panelTwo;
	EditText phoneInput; //手机
	private Button sendCodeButton;
	int selectedTab = 0;
	List<TextView> tabViews = null;
	ImageView logoView;
	int logoWidth;
	private int screenWidth;
	long lastClickTime = 0;
	int indicatorOffset;
	String userName;
	String password;
	String phone;
	private TextView nextStepLabel;
	private TextView loginLabel;
	Handler registHandler = new RegistHandler(this); 
	/**
	 * Created in onCreate; onActivityResult forwards results to it only once it exists.
	 */
	LoginManager loginHelper;
		

	static void highlightTab(Regist regist, int index) {
		for(int i = 0; i < regist.tabViews.size(); i++) {
			// Only the selected label gets the highlight color; every other label gets the plain
			// text color.
			regist.tabViews.get(i).setTextColor(Color.parseColor(index == i ? "#e21f88" : "#393939"));
		}
	}
	
	// Validates user name and password, then starts the registration in the background
	static void submitRegister(Regist regist) {
		boolean valid = false;
		// Input is trimmed before the length checks, so surrounding spaces do not count.
		regist.userName = regist.userNameInput.getText().toString().trim();
		regist.password = regist.passwordInput.getText().toString().trim();
		// Checks run in order and only the first failure is shown. "abc" fails as too short, a
		// 13-character name fails as too long, and a valid name with a 4-character password fails
		// the password check. Accepted names are 5 to 12 characters and passwords at least 5.
		if(regist.userName.length() < 5) {
			DisplayUtil.showToast(regist, R.string.regist_username_too_short);
		} else if(regist.userName.length() > 12) {
			DisplayUtil.showToast(regist, R.string.regist_username_too_long);
		} else if(regist.password.length() < 5) {
			DisplayUtil.showToast(regist, R.string.regist_password_too_short);
		} else {
			valid = true;
		}
		// Only valid input shows the progress dialog, starts RegistLoginThread and records the
		// "register" click event.
		if(valid) {
			regist.showLoading("正在注册");
			new RegistLoginThread(regist).start();
			// Click event sent to analytics with a "result" attribute of "click".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("result", "click");
			MobclickAgent.onEvent(regist.activity, "register", map);
		}
	}
	
	static void requestVerifyCode(Regist regist) {
		regist.phone = regist.phoneInput.getText().toString().trim();
		// Only the length is checked: exactly 11 characters after trimming, with no test that they
		// are digits.
		if(regist.phone.length() != 11) {
			DisplayUtil.showToast(regist, R.string.regist_phone_invalid);
		} else {
			regist.showLoading("获取验证码");
			new RegistVerifyCodeThread(regist).start();
		}
	}

	@Override
	protected final void initViews() {
	
	}
	
	@Override
	protected final void initViews2() {
		super.initViews2();
		submitButton = (Button)findViewById(R.id.regist_submit_btn);
		userNameInput = (EditText)findViewById(R.id.regist_username_input);
		passwordInput = (EditText)findViewById(R.id.regist_password_input);
		agreeCheckBox = (CheckBox)findViewById(R.id.regist_agreement_cb);
		panelOne = findViewById(R.id.regist_panel_one);
		panelTwo = findViewById(R.id.regist_panel_two);
		phoneInput = (EditText)findViewById(R.id.regist_phone_input);
		sendCodeButton = (Button)findViewById(R.id.regist_sendcode_btn);
		nextStepLabel = (TextView)findViewById(R.id.regist_panel_two_label);
		loginLabel = (TextView)findViewById(R.id.regist_panel_two_login);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		logoView = (ImageView)findViewById(R.id.rank_tab_indicator);
		// Half the screen minus 2.5, truncated: a 1080-pixel screen gives 537.5, cast to 537.
		logoWidth = (int) (screenWidth/2.0 - 2.5);
		// The image is half a tab wide by integer division, so 537 gives 537 - 268 = 269 pixels.
		logoView.getLayoutParams().width = logoWidth - logoWidth/2;
		tabViews = new ArrayList<TextView>();
		tabViews.add((TextView)findViewById(R.id.regist_nav_one));
		tabViews.add((TextView)findViewById(R.id.regist_nav_two));
		for(int i=0; i < tabViews.size(); i++) {
			// Each tab label gets its index both in its listener and as its view tag.
			tabViews.get(i).setOnClickListener(new RegistTabClickListener(this, i));
			tabViews.get(i).setTag(i);
		}
	}
	
	@Override
	protected final void initListeners() {
		submitButton.setOnClickListener(new RegistVerifyClickListener(this));
		sendCodeButton.setOnClickListener(new RegistActionClickListener(this));
		// backButton comes from the base class and is rewired to RegistCloseClickListener here.
		backButton.setOnClickListener(new RegistCloseClickListener(this));
		nextStepLabel.setOnClickListener(new RegistAgreementClickListener(this));
		loginLabel.setOnClickListener(new RegistAgreementLinkClickListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new RegistPasswordVisibilityListener(this));
	}
	

	/**
	 * Returns true only when checkUserId answers "success". Any other answer, or a
	 * ServiceException, posts message 100010 with a text for the user to registHandler and returns
	 * false.
	 */
	final boolean doRegister() {
		boolean success = false;
		try {
			// Only the exact answer "success" counts as free.
			if(UserApi.getInstance().checkUserId(userName).equals("success")) {  //getInstance()获取service层的UserApi实例
				success = true;
			} else {
				// The message carries its text as obj, so the handler can show it as it is.
				registHandler.obtainMessage(100010,"该用户名已经被注册!").sendToTarget();//obtainMessage(100010," ")发送一个checkID的失败提醒
				success = false;
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			// A service failure uses the same message code as a taken name, with its own text.
			registHandler.obtainMessage(100010,"注册失败，网络异常！").sendToTarget();
			success = false;
		}
		return success;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from a screen started through LoginManager is passed on only when loginHelper
		// has been created.
		if(loginHelper!=null) {
			loginHelper.onAuthResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_regist));
		setContentView(R.layout.regist);
		super.onCreate(savedInstanceState);
		getIntent();
		// LoginManager gets registHandler, so its messages reach the same handler as the registration
		// messages.
		loginHelper = new LoginManager(this, registHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		switch (keyCode) {
		// Back closes the screen at once and returns true so the key is consumed; other keys get
		// the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			bResult = true;
			break;
		default:
			bResult = super.onKeyDown(keyCode, event);
			break;
		}
		return bResult;
	}
}
