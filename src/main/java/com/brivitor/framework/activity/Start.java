/*
 * Splash screen that sets up Umeng analytics and push in onCreate, then drives startup through
 * message codes. onResume creates the UpdateManager and posts 6153 after one second, and
 * handleMessage's case for 6153 starts run() on a new thread to check the saved login.
 * handleMessage then installs a downloaded apk, finishes on a forced update, or routes to
 * Start_Guide. It also stores the user's area in shared preferences, falling back to a default
 * after repeated empty answers.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import logic.error.ServiceException;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.shared.PrefKeys;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.util.UpdateManager;
import logic.vo.LoginInfo;
import logic.vo.User;

/**
 * 软件启动画面
 * 
 * 检查升级任务，中途会转入页面导航
 */
public class Start extends BaseActivity implements Runnable {

    /**
     * Created in onCreate and given to both UpdateManager and LoginManager, so their results come
     * back through this handler.
     */
    private Handler uiHandler = null;
    private UpdateManager startupController = null;
    private SharedPreferences prefs = null;
    /**
     * Counts null or empty area answers; the value 5 decides when an empty answer is stored as the
     * default.
     */
    private int areaRetryCount = 0;
    
    @Override
    protected final void initViews() {}

    @Override
    protected void finalize() {
        this.startupController = null;
        this.uiHandler = null;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// 友盟统计设置
		AnalyticsConfig.setChannel(PrefKeys.APP_ID);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		
		// 友盟推送设置
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.setNotificationPlayVibrate(1);
		
		mPushAgent.enable();
		
		PushAgent.sendSoTimeout(activity, 600);
		
		//注册接收推送
		PushAgent.getInstance(activity).onAppStart();
		
		// 打印token值
		Logger.debug("device token:" + UmengRegistrar.getRegistrationId(activity));
		
		uiHandler = new StartHandler(this);

		prefs = getSharedPreferences(PrefKeys.CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 按页面跳转规则进行页面显示
	 */
	private void routeToNext(String apkPath) {
		if (null != apkPath) {
			startupController.installApk(apkPath);
		} else {			
			// 6152 has already routed on; the later version answer must not open the guide twice.
			if (isFinishing()) return;
			Intent oriIntent = getIntent();
	    	long tmpRoomId = 0;
	    	
			Intent intent = new Intent(this, Start_Guide.class);
			
	    	if(oriIntent != null) {
	    		tmpRoomId = oriIntent.getLongExtra("roomid", 0);
	    		if(tmpRoomId != 0) intent.putExtra("roomid", tmpRoomId);
	    	}
			
			startActivity(intent);
			finish();
		}

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the controller is created and the login check is delayed by one
        // second. On later resumes after an install was started, a forced update finishes the
        // screen and any other update routes on.
        if (null == startupController) {
        	startupController = new UpdateManager(this, uiHandler);
        	uiHandler.sendEmptyMessageDelayed(6153, 1 * 1000L);
        } else if (startupController.isInstallStarted()) {
            if (startupController.isForced()) {
                finish(); 
            } else {
            	routeToNext(null);
            }
        }
    }

    public final void handleMessage(Message msg) {
        // Cases that break fall through to routeToNext after the switch; cases that return never
        // route from here.
        switch (msg.what) {
        case 6144:
        case 6149:
            break;
        case 6145: {
            if (null != this.startupController) {
                this.startupController.dismissProgress();
                if (this.startupController.needsUpdate()) {
                    // update needed, do not execute next routing.
                    return;
                }
            }
            break;
        }
        case 6147:
            // The controller handles the message first, so isForced reflects it before choosing
            // between finishing and routing.
            startupController.handleUpdateMessage(msg);
            if (startupController.isForced()) {
                finish();
                return;
            }
            routeToNext(null);
            return;
        case 6148:
            routeToNext(msg.obj.toString());
            return;
        case 6150:
        case 6151:
        	return;
        case 6152:
            DisplayUtil.showToast(this, msg.obj.toString());
            routeToNext(null);
            return;
        case 6153: 
        	new Thread(this).start();
        	return;
        case 100015: {
        	// 保存用户所在地区
        	String area = (String) msg.obj;
        	// Example: at count 5 an empty area is saved as the default, while at count 2 it saves
        	// nothing and the count becomes 3. A non-empty area is saved at any count. Once the
        	// count passes 5, empty answers are no longer stored.
        	if (area != null && (!area.isEmpty() || areaRetryCount == 5)) {
        		String value = areaRetryCount == 5 && area.isEmpty() ? "浙江" : area;
        		prefs.edit().putString("pref_user_area_key", value).commit();
        		return;
        	}
        	// A null area, or an empty one before the fifth retry, stores nothing and only counts the attempt.
        	areaRetryCount++;
        	return;
        }
    	default:
    		// Any other code goes to the update controller, if it has been created yet.
    		if(startupController != null) startupController.handleUpdateMessage(msg);
    		return;
    	}
        routeToNext(null);
    }

    // 自动登录
	@Override
	public void run() {
    	
		Logger.debug("run-------------");
		
        try {
        	LoginManager loginRequester = new LoginManager(this, uiHandler);
        
	        if (LoginSession.isLoggedIn()) {
	        	
	        	boolean isVaildExpiry = true;
	        	
	        	LoginInfo loginInfo = LoginSession.getInstance().loadLoginInfo();
	        	if(loginInfo == null) {
	        		Logger.warn("LoginManager", "检查有效期 LoginInfo is null.");
	        		isVaildExpiry = false;
	        	} else {
	        		switch (loginInfo.type) {
					case 1:
						break;
					case 3:
						if (!LoginManager.isValidExpiry(loginInfo.expires_in)) {
							isVaildExpiry = false;
						}
						break;
					default:
						isVaildExpiry = false;
						break;
					}
	        	}
	        	
	        	if(isVaildExpiry) {
		        	// Posted before the user refresh; handleMessage returns on 6151 without
		        	// routing.
		        	uiHandler.obtainMessage(6151)
		                    .sendToTarget();

					// The fetched user gets the stored sign copied onto it before replacing the
					// stored user; a null fetch leaves the stored user unchanged.
					long idx = LoginSession.getInstance().loadUser().idx;
					User user = DisplayUtil.fetchUser(idx, LoginSession.getInstance()
							.loadUser().sign);

					if (user != null) {
						user.sign = LoginSession.getInstance().loadUser().sign;
						
						LoginSession.getInstance().saveUser(user);
					}
	        	}
	        	else {
	        		// On expiry the session is cleared, and 6152 makes handleMessage toast this
	        		// text and route on.
	        		LoginSession.getInstance().clear();
		        	uiHandler.obtainMessage(6152,"账号授权过期，请重新登录！")
	                        .sendToTarget();
	        	}
	        }
        } catch (ServiceException e) {       	
			// A service error clears the session unless its code is -1; any other exception is
			// ignored.
			if(e.getErrorCode() != -1) LoginSession.getInstance().clear();
		} catch (Exception e) {
		}

		// Reached on every path, including both catch blocks, to dismiss the controller's second
		// progress indicator.
		if(this.startupController != null) this.startupController.dismissProgress2();
	}

}
