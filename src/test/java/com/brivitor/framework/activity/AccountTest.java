package com.brivitor.framework.activity;

import static com.brivitor.a9513.client.StandIn.open;
import static com.brivitor.a9513.client.StandIn.type;
import static com.brivitor.a9513.client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import logic.net.UserApi;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register by name and by phone, reset a password: the account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The Robolectric application from prepare; its shadow records each activity start, and
	 * started() takes them one at a time.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Clears the login and resets the room along with the rest of the setup, so no test sees
		// the session of an earlier one.
		app = StandIn.prepare();
	}

	/** The next screen the app starts. */
	private Intent started() throws InterruptedException {
		// A one-element array, because the lambda can only capture effectively final locals; the
		// poll writes the intent into it.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// start; await fails after 10 s if no screen is started.
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String newPhone() {
		// Gives eleven digits, because the offset keeps the random part within 10000000..99999999,
		// always eight digits; for example, nextInt returning 5 gives 13910000005.
		return "139" + (10000000 + new Random().nextInt(90000000));
	}

	/** The code screen of a phone flow: a wrong code is refused, the code the server sent opens the next screen. */
	private Intent enterCode(Intent codeScreen) throws InterruptedException {
		// open asserts that the intent targets VerifyCodeActivity before it builds the screen.
		VerifyCodeActivity verify = open(VerifyCodeActivity.class, codeScreen);
		String code = codeScreen.getStringExtra("verify_code");
		// Appending a digit makes the code surely wrong, so the first submit must show the error
		// toast.
		type(verify, R.id.register_phone_edit, code + "1");
		verify.findViewById(R.id.find_password_submit_button).performClick();
		assertEquals("您输入的验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.register_phone_edit, code);
		verify.findViewById(R.id.find_password_submit_button).performClick();
		// Returns the intent of the screen that follows the code, which differs by flow: the
		// register form or the reset page.
		return started();
	}

	@Test
	public void logInShowsTheUserAndAnswersTheCaller() throws Exception {
		// Collects the what of each message that the login sends back to the caller's handler.
		List<Integer> answers = new ArrayList<>();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The handler is on the main looper, so its messages arrive while await idles that looper.
		Login.start(caller, new Handler(Looper.getMainLooper(), m -> answers.add(m.what)));
		Login login = open(Login.class, started());
		type(login, R.id.login_account_edit, "zhangsan");
		type(login, R.id.login_password_edit, "123456");
		login.findViewById(R.id.login_ok_btn).performClick();

		// Finishing shows that the login reply was handled, so the toast, the single message
		// 100006 and the saved user are checked only after it.
		await(login::isFinishing);
		assertEquals(app.getString(R.string.msg_login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(100006), answers);
		assertEquals("张三", LoginSession.loadUser().nickname);
	}

	@Test
	public void tooShortAccountIsRefusedWithItsMessage() {
		// No waiting is needed, because the four-letter account is refused before any reply and
		// the toast is already there.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_account_edit, "zhan");
		type(login, R.id.login_password_edit, "123456");
		login.findViewById(R.id.login_ok_btn).performClick();

		assertEquals(app.getString(R.string.account_too_short), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void qqSignInThatIsNotSignedInIsRefusedAndLeadsToRegister() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// The assertions require one failed sign-in to start Regist, show the failure toast,
		// finish Login and leave the session logged out.
		login.findViewById(R.id.login_scroll_view).performClick();

		assertEquals(Regist.class.getName(), started().getComponent().getClassName());
		assertEquals(app.getString(R.string.msg_login_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertFalse(LoginSession.isLoggedIn());
	}

	@Test
	public void loginGateAsksAGuestToLogIn() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A guest is refused at once: ensureLoggedIn returns false and shows the gate dialog,
		// whose login button must start Login and close the dialog.
		assertFalse(new LoginManager(caller, new Handler(Looper.getMainLooper())).ensureLoggedIn());
		Dialog gate = ShadowDialog.getLatestDialog();
		gate.findViewById(R.id.btn_login).performClick();

		assertEquals(Login.class.getName(), started().getComponent().getClassName());
		assertFalse(gate.isShowing());
	}

	@Test
	public void registerByNameThenTheSameNameIsRefused() throws Exception {
		String name = "r" + System.nanoTime() % 100000000L;
		Regist regist = Robolectric.buildActivity(Regist.class).setup().get();
		type(regist, R.id.regist_username_input, name);
		type(regist, R.id.regist_password_input, "abcde");
		regist.findViewById(R.id.regist_submit_btn).performClick();

		RegistOk ok = open(RegistOk.class, started());
		assertEquals(name, ((TextView) ok.findViewById(R.id.reg_ok_nickname_text)).getText().toString());
		// Picking the girl option sets the sex on RegistOk's currentUser before the main screen is
		// entered.
		ok.findViewById(R.id.girl_id).performClick();
		assertEquals("女", ok.currentUser.sex);
		ok.findViewById(R.id.reg_ok_enter_btn).performClick();
		assertEquals(MainFrontActivity.class.getName(), started().getComponent().getClassName());

		Regist again = Robolectric.buildActivity(Regist.class).setup().get();
		type(again, R.id.regist_username_input, name);
		type(again, R.id.regist_password_input, "abcde");
		again.findViewById(R.id.regist_submit_btn).performClick();
		// The duplicate refusal needs a server reply, so it is awaited, and after it no screen may
		// have been started.
		await(() -> "该用户名已经被注册!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());

		Regist padded = Robolectric.buildActivity(Regist.class).setup().get();
		type(padded, R.id.regist_username_input, "  abcd  "); // four letters, padded
		type(padded, R.id.regist_password_input, "abcde");
		padded.findViewById(R.id.regist_submit_btn).performClick();
		// The assertion is made right after the click, so the padded name is refused without a
		// server reply; only the four letters count toward the length.
		assertEquals(app.getString(R.string.regist_username_too_short), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerByPhoneWithTheCodeTheServerSent() throws Exception {
		Regist regist = Robolectric.buildActivity(Regist.class).setup().get();
		// Switches to the phone panel; its agreement link must start AgreementActivity before the
		// phone is typed.
		regist.findViewById(R.id.regist_nav_two).performClick();
		regist.findViewById(R.id.regist_panel_two_login).performClick();
		open(AgreementActivity.class, started());
		type(regist, R.id.regist_phone_input, newPhone());
		regist.findViewById(R.id.regist_sendcode_btn).performClick();

		// enterCode gives the intent that follows the code screen, which here must open the
		// registration form.
		UserRegisterActivity form = open(UserRegisterActivity.class, enterCode(started()));
		type(form, R.id.register_edit_nickname, "手机用户");
		type(form, R.id.register_edit_pwd, "abcde");
		type(form, R.id.register_edit_pwd_again, "abcde");
		form.findViewById(R.id.ucentr_modifypwd_submit).performClick();

		assertEquals(MainFrontActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(LoginSession.isLoggedIn());
		assertEquals("手机用户", LoginSession.loadUser().nickname);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		String phone = newPhone();
		// Asks the server for a code directly and registers the phone account through the API, so
		// only the reset itself goes through the screens.
		String code = DisplayUtil.requestVerifyCode(0, phone, 10).getString("msg");
		assertNotNull(UserApi.getInstance().register(new LoginInfo(1, phone, "abcde"), "找回用户", code, 1));

		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(find, R.id.find_pwd_phone, phone);
		find.findViewById(R.id.find_pwd_submit).performClick();
		ResetPwdActivity reset = open(ResetPwdActivity.class, enterCode(started()));
		type(reset, R.id.input_reset_pwd, "fghij");
		reset.findViewById(R.id.find_submit_btn).performClick();

		assertEquals(MainFrontActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// Logging in through the API with the new password proves the reset reached the server,
		// and the nickname ties it to the account made above.
		assertEquals("找回用户", UserApi.getInstance().login(new LoginInfo(1, phone, "fghij")).nickname);
	}
}
