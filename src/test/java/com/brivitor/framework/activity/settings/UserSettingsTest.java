/*
 * Drives the settings activity and the screens it opens. StandIn prepares the application, signs
 * up a fresh user, opens an activity from an intent and types into fields. Each test clicks the
 * views, reads the next started activity from the shadow and checks toasts, alert messages,
 * LoginSession state or stored values. Binding a phone, changing the password and sending feedback
 * go to the server, so their success toasts are awaited. The log-out, gift effect and about checks
 * run straight after the click.
 */
package com.brivitor.framework.activity.settings;

import static com.brivitor.a9513.client.StandIn.await;
import static com.brivitor.a9513.client.StandIn.awaitToast;
import static com.brivitor.a9513.client.StandIn.open;
import static com.brivitor.a9513.client.StandIn.signUp;
import static com.brivitor.a9513.client.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.activity.Login;
import com.brivitor.framework.activity.MainFrontActivity;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.util.DataCache;
import logic.util.DisplayUtil;
import logic.vo.AppSettings;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page and its screens (bind phone, password, feedback, gift effects, about, log out) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
	}

	@Test
	public void bindingAPhoneTakesTheCodeThatWasSent() throws Exception {
		signUp();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.bind_phone_item).performClick();
		BindPhoneActivity bind = open(BindPhoneActivity.class, shadowOf(settings).getNextStartedActivity());
		// A seven-digit number is refused on the device with phone_length_error before any request
		// is sent.
		type(bind, R.id.phone, "1370000");
		bind.findViewById(R.id.send_code).performClick();
		assertEquals(app.getString(R.string.phone_length_error), ShadowToast.getTextOfLatestToast());

		// "137" plus a number from 10000000 to 99999999 gives an 11-digit phone that changes with
		// each run; a remainder of 5 gives "13710000005".
		String phone = "137" + (10000000 + System.nanoTime() % 90000000L);
		type(bind, R.id.phone, phone);
		bind.findViewById(R.id.send_code).performClick();
		// Once the code is sent, the bind screen finishes and passes phone and verify_code to the
		// confirm screen.
		await(bind::isFinishing);
		Intent next = shadowOf(bind).getNextStartedActivity();
		assertEquals(phone, next.getStringExtra("phone"));
		BindPhoneConfirmActivity confirm = open(BindPhoneConfirmActivity.class, next);
		String code = next.getStringExtra("verify_code");
		// Appending a digit makes the code wrong, which must be refused before the right code is
		// tried.
		type(confirm, R.id.code, code + "1");
		confirm.findViewById(R.id.submit_code).performClick();
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.code, code);
		confirm.findViewById(R.id.submit_code).performClick();
		awaitToast("绑定成功");
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		User user = signUp();
		String oldSign = user.sign;
		PassWordEdit edit = Robolectric.buildActivity(PassWordEdit.class).setup().get();
		// Four characters is below the allowed 5 to 20, so the request is refused on the device.
		type(edit, R.id.password, "abcd");
		type(edit, R.id.confirm, "abcd");
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码长度应为5-20位", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.password, "newpass1");
		type(edit, R.id.confirm, "newpass1");
		edit.findViewById(R.id.btn_submit).performClick();
		awaitToast("修改密码成功,请记好您的新密码");
		String sign = LoginSession.loadUser().sign;
		// A changed password must give the session a new sign, and fetchUser with that sign must
		// still return this user.
		assertNotEquals(oldSign, sign);
		assertEquals(user.idx, DisplayUtil.fetchUser(user.idx, sign).idx); // the stored sign is the valid one
		String name = LoginSession.loadLoginInfo().name;
		// After the change the test expects the old password to fail to log in and the new one to
		// succeed.
		assertNull(UserApi.getInstance().login(new LoginInfo(1, name, "abcde", 0)));
		assertEquals(user.idx, UserApi.getInstance().login(new LoginInfo(1, name, "newpass1", 0)).idx);
	}

	@Test
	public void feedbackTooShortIsRefusedAndAGoodOneIsSent() throws Exception {
		signUp();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.feed_back_item).performClick();
		FeedBack feedBack = open(FeedBack.class, shadowOf(settings).getNextStartedActivity());
		type(feedBack, R.id.content, "太慢了");
		type(feedBack, R.id.qq, "123456");
		feedBack.findViewById(R.id.submit).performClick();
		assertEquals("反馈内容不能小于10个字符", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		type(feedBack, R.id.content, "房间里的视频有时会卡住，希望改进");
		// Clearing the QQ field once the content is long enough shows that the QQ check runs after
		// the length check.
		type(feedBack, R.id.qq, "");
		feedBack.findViewById(R.id.submit).performClick();
		assertEquals("QQ号必填", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		type(feedBack, R.id.qq, "123456");
		feedBack.findViewById(R.id.submit).performClick();
		awaitToast("提交反馈意见成功");
		// After a successful submit the content field is expected to be emptied.
		assertEquals("", ((TextView) feedBack.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void loggingOutClearsTheSessionAndTheButtonThenLogsIn() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no user logged in, the bind item only shows the tip_unlogin toast and starts
		// nothing.
		settings.findViewById(R.id.bind_phone_item).performClick(); // login needed
		assertEquals(app.getString(R.string.tip_unlogin), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		signUp();
		ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
		settings = page.get();
		Button button = (Button) settings.findViewById(R.id.user_logout);
		assertEquals(app.getString(R.string.user_logout), button.getText().toString());
		button.performClick();
		assertFalse(LoginSession.isLoggedIn());
		Intent main = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainFrontActivity.class.getName(), main.getComponent().getClassName());
		// The default of true means a missing isLogin extra would also fail this check.
		assertFalse(main.getBooleanExtra("isLogin", true));

		// The Button instance is kept, and after pause and resume its label must read user_login.
		page.pause().resume();
		assertEquals(app.getString(R.string.user_login), button.getText().toString());
		button.performClick();
		// Logged out, the same button must start Login for a result instead of logging out.
		assertEquals(Login.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void giftEffectSwitchIsSaved() {
		boolean before = AppSettings.getInstance().IsGiftEffect;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btn_gift_effects).performClick();
		// The click is expected to flip the flag and save it under the key vshowappsetting as a
		// one-field JSON object.
		assertEquals("{\"IsGiftEffect\":" + !before + "}", DataCache.getInstance().get("vshowappsetting"));
		// The label is chosen from the previous value, so one click must change both the stored
		// flag and the text.
		assertEquals(before ? "开启更炫酷" : "关闭更流畅", ((TextView) settings.findViewById(R.id.tv_mode)).getText().toString());
	}

	@Test
	public void aboutOpensTheWebsite() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.about_item).performClick();
		About about = open(About.class, shadowOf(settings).getNextStartedActivity());
		about.findViewById(R.id.website).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		// The website view on the about page must start an activity whose intent carries the site
		// address as its data.
		assertNotNull(web);
		assertEquals("http://www.company.example", web.getDataString());
	}
}
