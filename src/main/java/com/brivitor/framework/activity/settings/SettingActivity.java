/*
 * Settings screen whose rows open the bind-phone, password, feedback and about pages, toggle gift
 * effects and log the user in or out. initViews2 looks up the views and reads the shared
 * AppSettings, then initListeners wires them. onResume redraws the login state so the button text
 * follows the session after the user returns from Login. The gift-effect flag lives in AppSettings
 * and is saved only when the user toggles it.
 */
package com.brivitor.framework.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivitor.framework.activity.CommTitleActivity;
import com.brivitor.framework.activity.Login;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.view.room.AppDisplay;

import logic.session.LoginSession;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.UpdateManager;
import logic.vo.AppSettings;

/**
 * 设置页面
 */
public class SettingActivity extends CommTitleActivity {
	/** 绑定手机 */
	private RelativeLayout bindPhoneItem = null;
	/** 修改密码 */
	private RelativeLayout passwordItem = null;
	/** 问题反馈 */
	private RelativeLayout feedbackItem = null;
	/** 清理缓存 */
	private RelativeLayout clearCacheItem = null;
	/** 关于 */
	private RelativeLayout aboutItem = null;
	/** 退出 */
	private Button logoutButton = null;
	/** 版本号 */
	private TextView versionText = null;
	/** 版本更新 */
	private UpdateManager updateManager = null;
	/** 应用配置 */
	private AppSettings settings = null;
	/** 礼物效果开关 */
	private ToggleButton giftEffectToggle = null;
	/** 文本提示 */
	private TextView modeText;

	/**
	 * 礼物效果开关
	 * 
	 * @param save
	 *            是否保存
	 */
	private void refreshGiftEffect(boolean save) {
		// Redraws from the stored flag, so settings overrides the toggle's own checked state. save
		// is false at start-up and true after a click.
		giftEffectToggle.setChecked(settings.IsGiftEffect);
		if (settings.IsGiftEffect) {
			modeText.setText("关闭更流畅");
		} else {
			modeText.setText("开启更炫酷");
		}
		if (save) {
			settings.Save();
		}
	}

	/**
	 * 刷新登录状态
	 */
	private void refreshLoginState() {
		// Does nothing until initViews2 has found the button, and that is also when passwordItem
		// and versionText are set.
		if (logoutButton != null) {
			if (!LoginSession.isLoggedIn()) {
				logoutButton.setText(R.string.user_login);
			} else {
				// Any login type other than 1 hides the password row, and this method never makes
				// the row visible again.
				if (LoginSession.getInstance().loadLoginInfo().type != 1) {
					passwordItem.setVisibility(View.GONE);
				}
				logoutButton.setText(R.string.user_logout);
			}
			versionText.setText(getString(R.string.version)
					+ AppUtils.getVersionName(this));
		}
	}

	@Override
	protected final void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
			case R.id.bind_phone_item:
				if (LoginSession.isLoggedIn()) {
					startActivity(new Intent(SettingActivity.this,
							BindPhoneActivity.class));
				} else {
					DisplayUtil.showToast(this, R.string.tip_unlogin);
				}
				break;

			case R.id.modify_pwd_item:
				if (LoginSession.isLoggedIn()) {
					startActivity(new Intent(SettingActivity.this,
							PassWordEdit.class));
				} else {
					DisplayUtil.showToast(this, R.string.tip_unlogin);
				}

				break;
			case R.id.user_logout:
				if (LoginSession.isLoggedIn()) {
					// Logging out first finishes the activity held by AppDisplay.current, if there
					// is one. It then clears the session and opens MainFrontActivity.
					if (AppDisplay.current != null) {
						AppDisplay.current.activity.finish();
					}

					LoginSession session = LoginSession.getInstance();
					session.clear();// 用户登出

					Intent intent = new Intent(SettingActivity.this,
							MainFrontActivity.class);
					intent.putExtra("isLogin", false);// 退出后需要清空之前跳转的标志isLogin
					startActivity(intent);
				} else {
					// With no session, the same button opens Login for a result with request code
					// 18000; onResume then updates the button text.
					startActivityForResult(new Intent(SettingActivity.this,
							Login.class), 18000);
				}
				break;
			case R.id.feed_back_item:
				startActivity(new Intent(this, FeedBack.class));
				break;
			case R.id.clear_cache_item:
				updateManager = new UpdateManager(this, null);
				updateManager.checkUpdate();
				break;
			case R.id.about_item:
				startActivity(new Intent(SettingActivity.this, About.class));
				break;
			case R.id.btn_gift_effects:
				// The flag is flipped in the shared settings first, and refreshGiftEffect(true)
				// then persists it.
				settings.IsGiftEffect = !settings.IsGiftEffect;
				refreshGiftEffect(true);
				break;
		}
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		bindPhoneItem = (RelativeLayout) findViewById(R.id.bind_phone_item);
		passwordItem = (RelativeLayout) findViewById(R.id.modify_pwd_item);
		feedbackItem = (RelativeLayout) findViewById(R.id.feed_back_item);
		clearCacheItem = (RelativeLayout) findViewById(R.id.clear_cache_item);
		aboutItem = (RelativeLayout) findViewById(R.id.about_item);
		logoutButton = (Button) findViewById(R.id.user_logout);
		versionText = (TextView) findViewById(R.id.version_text);
		giftEffectToggle = (ToggleButton) findViewById(R.id.btn_gift_effects);
		modeText = (TextView) findViewById(R.id.tv_mode);

		// settings must be assigned before the two refresh calls, because refreshGiftEffect reads
		// it.
		this.settings = AppSettings.getInstance();
		refreshLoginState();
		refreshGiftEffect(false);
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// The logout button gets clickListener directly and is in neither array, so
		// setTouchListeners does not reach it.
		final View[] views = new View[] { bindPhoneItem, passwordItem,
				feedbackItem, clearCacheItem, aboutItem, giftEffectToggle };
		this.logoutButton.setOnClickListener(clickListener);
		this.setClickListeners(views);
		this.setTouchListeners(views);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		setTitle2("设置");
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLoginState();
	}
}
