/*
 * Drives sign-in: autoLogin reads the stored LoginInfo from LoginSession and either starts the
 * Login activity or queues a login, while initQqAuth and QqAuthListener feed a QQ-token login into
 * the same path. Login, registration and user-save work runs as Runnable tasks on a cached thread
 * pool. Those tasks report back by posting numbered messages to the handler given here. Dialogs
 * from showLoginDialog and ensureLoggedIn route their button back into autoLogin, and
 * authInProgress gates onAuthResult so only results arriving after initQqAuth are passed on.
 */
package logic.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.Login;
import com.brivitor.framework.view.room.AppDisplay;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.LoginInfo;
import logic.vo.User;

public final class LoginManager
{
	/**
	 * Read directly by the task and listener classes in this package to post results and log
	 * analytics.
	 */
	Context						context;
	Handler						handler;

	private com.tencent.tauth.d	tencentAuth;
	private boolean				authInProgress	= false;
	private com.tencent.tauth.c	authListener;

	private Executor			executor;

	public LoginManager(Context context, Handler handler)
	{
		authListener = new QqAuthListener(this);

		this.context = context;
		this.handler = handler;

		// Unbounded pool that reuses idle threads, so several submitted tasks can run at once.
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * Adds the digit-only seconds value to the current Unix time in seconds, so an ordinary value
	 * such as 7776000 gives true; empty or non-digit text gives false.
	 */
	public final static boolean isValidExpiry(String authExpires)
	{
		if (!TextUtils.isEmpty(authExpires) && TextUtils.isDigitsOnly(authExpires))
		{
			final long expires = (System.currentTimeMillis() / 1000) + Long.parseLong(authExpires);

			return (expires > 0);
		}
		return false;
	}

	final void submitQqLogin(final LoginInfo loginInfo)
	{
		executor.execute(new LoginTask(this, loginInfo));
	}

	private final void startLoginActivity()
	{
		// Inside a room, the room's roomcno is passed along to Login.start.
		if (AppDisplay.current != null)
			Login.start(context, handler, AppDisplay.current.room.roomcno);
		else
			Login.start(context, handler);
	}

	/**
	 * The three values reach tencentAuth only while authInProgress is set; the flag is then
	 * cleared, so later results are ignored until initQqAuth sets it again.
	 */
	public final void onAuthResult(int requestCode, int resultCode, Intent data)
	{
		if (authInProgress)
		{
			if (tencentAuth != null)
			{
				tencentAuth.a(requestCode, resultCode, data);
			}
			authInProgress = false;
		}
	}

	public final void showLoginDialog(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View m = inflater.inflate(R.layout.ly_login_tips, null);
		m.setBackgroundResource(R.drawable.login_tips_bg);
		final Dialog dialog = new Dialog(context, R.style.LoginTipsDialog);

		dialog.setContentView(m);
		dialog.setCanceledOnTouchOutside(true);

		final Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());

		final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Metrics come from the manager's own context, not the one passed in; the dialog is 300 by
		// 180 dp scaled by that density.
		final DisplayMetrics dm = AppUtils.getScreenMetrics(this.context);
		int layoutW = 300;
		int layoutH = 180;
		lp.width = DisplayUtil.dipToPx(layoutW, dm.density);
		lp.height = DisplayUtil.dipToPx(layoutH, dm.density);
		dialogWindow.setAttributes(lp);

		dialog.show();

		Button tv = (Button) m.findViewById(R.id.btn_login);
		// The button reruns autoLogin and closes the dialog.
		tv.setOnClickListener(new LoginRetryClickListener(this, dialog));
	}

	public final void login(final LoginInfo loginInfo)
	{
		authInProgress = true;
		// The task runs on a pool thread; the flag is cleared right after queuing, not when the
		// task ends.
		executor.execute(new LoginTask(this, loginInfo));
		authInProgress = false;
	}

	public final void loginWithCredentials(final LoginInfo loginInfo, final String nickName, final String mobile, final int sms)
	{
		authInProgress = true;
		executor.execute(new RegisterTask2(this, loginInfo, nickName, mobile, sms));
		authInProgress = false;
	}

	public final void update(final User originUser)
	{
		executor.execute(new SaveUserTask(originUser));
	}

	/**
	 * Returns true only when a context exists and LoginSession reports a user; otherwise it logs
	 * or shows the login tip dialog, and returns false.
	 */
	public final boolean ensureLoggedIn()
	{
		boolean result = true;
		if (context == null)
		{
			result = false;
			Logger.error("LoginManager", "activity or handler is null, please init first.");
		}
		else
		{
			if (!LoginSession.isLoggedIn())
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				View m = inflater.inflate(R.layout.ly_login_tips, null);
				final Dialog dialog = new Dialog(context, R.style.LoginTipsDialog);

				dialog.setContentView(m);
				dialog.setCanceledOnTouchOutside(true);

				final Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setBackgroundDrawable(new BitmapDrawable());

				final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				final DisplayMetrics dm = AppUtils.getScreenMetrics(context);
				int layoutW = 300;
				int layoutH = 180;
				lp.width = DisplayUtil.dipToPx(layoutW, dm.density);
				lp.height = DisplayUtil.dipToPx(layoutH, dm.density);
				dialogWindow.setAttributes(lp);

				dialog.show();

				Button tv = (Button) m.findViewById(R.id.btn_login);
				tv.setOnClickListener(new RegisterRetryClickListener(this, dialog));

				result = false;
			}
		}
		return result;
	}

	public final void autoLogin()
	{
		final LoginSession session = LoginSession.getInstance();
		final LoginInfo loginInfo = session.loadLoginInfo();
		if (loginInfo == null)
		{
			Logger.warn("LoginManager", "自动登录 LoginInfo is null.");
			startLoginActivity();
		}
		else
		{
			// Type 1 needs name and password, type 3 needs uid, token and expiry; any other type
			// does nothing.
			switch (loginInfo.type)
			{
				case 1: // account and password
					if (!TextUtils.isEmpty(loginInfo.name) && !TextUtils.isEmpty(loginInfo.password))
					{
						login(loginInfo);
					}
					else
					{
						Logger.warn("LoginManager", "Demo登录 name or password is null.");
						startLoginActivity();
					}
					break;
				case 3: // QQ
					if (!TextUtils.isEmpty(loginInfo.uid) && !TextUtils.isEmpty(loginInfo.accesstoken) && !TextUtils.isEmpty(loginInfo.expires_in))
					{
						// When the expiry check fails, nothing happens and no Login activity is
						// started.
						if (isValidExpiry(loginInfo.expires_in)) // qq access_token有效.
						{
							submitQqLogin(loginInfo);
						}
					}
					else
					{
						Logger.warn("LoginManager", "QQ登录 uid or accesstoken or expires_in is null.");
						startLoginActivity();
					}
					break;
				default:
					break;
			}
		}
	}

	public final void register(final LoginInfo registerInfo)
	{
		authInProgress = true;
		executor.execute(new RegisterTask(this, registerInfo));
		authInProgress = false;
	}

	/**
	 * context must be an Activity because of the cast; setting authInProgress lets the next
	 * onAuthResult reach tencentAuth.
	 */
	public final void initQqAuth()
	{
		tencentAuth = com.tencent.tauth.d.a("YOUR_QQ_APP_ID", context.getApplicationContext());
		tencentAuth.a((Activity) context, "get_simple_userinfo, add_share", authListener);
		authInProgress = true;
	}
}
