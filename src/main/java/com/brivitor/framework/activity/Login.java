/*
 * Collects an account and password, checks that each is at least five characters, and passes them
 * to a LoginManager that onCreate builds with this screen's handler. The static start method
 * stores a room id and a result handler before it launches the screen. When the room id is
 * positive, going back reopens that video room instead of the default back handling. onStop resets
 * the room id, and onActivityResult forwards results to the manager.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import logic.session.LoginManager;
import logic.util.DisplayUtil;
import logic.vo.LoginInfo;

/**
 * 登录界面
 */
public class Login extends CommTitleActivity {

	/**
	 * Shared by every instance. start sets it and onStop clears it, so a back press after the
	 * screen has been stopped takes the default route.
	 */
	private static long roomId;

	private Button loginButton;
	LoginManager loginPresenter;

	private TextView registerText;
	private View clickableView;

	static String isFirstKey = "ISFIRST_KEY";
	String account;
	EditText accountEdit;
	String password;
	EditText passwordEdit;
	long loginTime = 0;

	private Handler loginHandler = new LoginHandler(this);
	private TextView forgotPasswordText;
	SharedPreferences prefs;

	/**
	 * Launches with room id 0, so going back uses the default path.
	 */
	public static void start(Context context, Handler handler) {
		start(context, handler, 0);
	}

	public static void start(Context context, Handler handler, long id) {
		roomId = id;
		resultHandler = handler;
		Intent in = new Intent();
		in.setClass(context, Login.class);
		context.startActivity(in);
	}

	static Handler resultHandler;

	/**
	 * Reuses this screen's own intent object and only retargets it to Regist, so any extras it
	 * carried go along.
	 */
	static void openRegister(Login login) {
		Intent intent = login.getIntent();
		intent.setClass(login, Regist.class);
		login.startActivity(intent);
	}

	// 账号和密码至少 5 位
	static boolean checkInput(Login login) {
		boolean valid = false;
		// The lengths include any spaces, which doLogin trims later. The account is checked first,
		// so at most one toast appears per attempt.
		if (login.accountEdit.length() < 5) {
			DisplayUtil.showToast(login, R.string.account_too_short);
		} else if (login.passwordEdit.length() < 5) {
			DisplayUtil.showToast(login, R.string.password_too_short);
		} else {
			valid = true;
		}
		return valid;
	}

	static void doLogin(Login login) {
		login.account = login.accountEdit.getText().toString().trim();
		login.password = login.passwordEdit.getText().toString().trim();
		LoginInfo info = new LoginInfo(1, login.account, login.password, 0);
		login.loginPresenter.login(info);
		// The login click analytics event is recorded after the login call returns.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("result", "click");
		MobclickAgent.onEvent(login.activity, "login", map);
	}

	@Override
	protected final void initViews() {
	}

	protected final void showMessage(String msg) {
		showLoading(msg);
	};

	@Override
	protected final void initViews2() {
		super.initViews2();
		registerText = (TextView) findViewById(R.id.login_register_tv);
		forgotPasswordText = (TextView) findViewById(R.id.forgot_password_tv);
		accountEdit = (EditText) findViewById(R.id.login_account_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		loginButton = (Button) findViewById(R.id.login_ok_btn);
		clickableView = findViewById(R.id.login_scroll_view);
	}

	@Override
	protected final void initListeners() {// 初始化事件监听器
		super.initListeners();
		registerText.setOnClickListener(new LoginClickListener(this));// 注册帐号事件
		forgotPasswordText.setOnClickListener(new FindPwdClickListener2(this));// 忘记密码事件
		loginButton.setOnClickListener(new LoginClickListener2(this));// 登录事件
		accountEdit.addTextChangedListener(new EmptyTextWatcher());// 文本输入监听
		clickableView.setOnClickListener(new GuardedClickListener(this));
	}

	@Override
	protected final void goBack2() {
		// A positive room id means the screen was opened for a room, so that room is reopened and
		// this screen finishes instead of following the base back handling.
		if (roomId > 0) {
			VideoRoom.open(this, roomId);
			finish();
		} else
			super.goBack2();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the manager's onAuthResult, and is skipped only if the manager was
		// never created.
		if (loginPresenter != null) {
			loginPresenter.onAuthResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title are set before super.onCreate. The LoginManager is created after it and
		// gets loginHandler for its replies.
		setContentView(R.layout.login2_layout);
		setTitle2(getString(R.string.login_btn));
		super.onCreate(savedInstanceState);
		loginPresenter = new LoginManager(this, loginHandler);
	}

	@Override
	protected void onStop() {
		roomId = 0;
		super.onStop();
	}
}
