/*
 * Screen shown after registration. onCreate reads the stored user from LoginSession and shows its
 * nickname and number, and the option group and the enter button get listeners. enterMain passes
 * the stored user to LoginManager.update, starts MainFrontActivity and finishes this screen.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.vo.User;

public class RegistOk extends CommTitleActivity {
	private Button enterButton;
	private RadioGroup optionGroup;
	private TextView nicknameText;
	private TextView cnoText;
	User currentUser;
	LoginManager loginHelper;
	/**
	 * Handler given to the LoginManager that onCreate builds.
	 */
	private Handler registOkHandler = new RegistOkHandler(this);

	// Saves the chosen gender and opens the main screen
	static void enterMain(RegistOk registOk) {
		// The save is submitted before the main screen starts, when there is a stored user. finish
		// keeps back from returning here.
		if (registOk.currentUser != null) {
			registOk.loginHelper.update(registOk.currentUser);
		}
		registOk.startActivity(new Intent(registOk, MainFrontActivity.class));
		registOk.finish();
	}

	@Override
	protected final void initViews() {}
	
	@Override
	protected final void initViews2() {
		super.initViews2();
		enterButton = (Button)findViewById(R.id.reg_ok_enter_btn);
		// The button text comes from a string resource and replaces whatever the layout sets.
		enterButton.setText(R.string.reg_ok_enter);
		nicknameText = (TextView)findViewById(R.id.reg_ok_nickname_text);
		cnoText = (TextView)findViewById(R.id.reg_ok_cno_text);
		optionGroup = (RadioGroup)findViewById(R.id.reg_ok_option_group);
		findViewById(R.id.reg_ok_male_radio);
		findViewById(R.id.reg_ok_female_radio);
	}
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		enterButton.setOnClickListener(new RegistOkFinishClickListener(this));
		optionGroup.setOnCheckedChangeListener(new RegistOkGenderListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.reg_ok_title));
		setContentView(R.layout.reg_ok);
		super.onCreate(savedInstanceState);
		getIntent();
		// The manager must exist before enterMain runs, since enterMain calls update on it
		// whenever a user is stored.
		loginHelper = new LoginManager(this, registOkHandler);
		// When loadUser returns null, nothing is shown and enterMain skips the update.
		currentUser = LoginSession.getInstance().loadUser();
		if (currentUser != null) {
			// Nickname and number are filled in only when the nickname is non-empty; otherwise
			// both keep the layout's text.
			if (!TextUtils.isEmpty(currentUser.nickname)) {
				nicknameText.setText(currentUser.nickname);
				cnoText.setText(String.valueOf(currentUser.cno));
			}
		}
	}
}
