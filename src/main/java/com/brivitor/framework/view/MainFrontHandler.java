/*
 * Shows login-related toasts on MainFrontTabBar's static activity for two message codes. 100006
 * shows login_lose. 100007 shows the message's string object, or login_expired when that is null
 * or empty.
 */
package com.brivitor.framework.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivitor.a9513.client.R;

import logic.util.DisplayUtil;

final class MainFrontHandler extends Handler{

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				return;
			case 100006:
				DisplayUtil.showToast(MainFrontTabBar.activity, R.string.login_lose);
				break;
			case 100007:
				if (msg.obj != null) {
					String info = (String) msg.obj;
					if (!TextUtils.isEmpty(info)) {
						DisplayUtil.showToast(MainFrontTabBar.activity, info);
						break;
					} 
				} 
				DisplayUtil.showToast(MainFrontTabBar.activity, R.string.login_expired);
				break;
		}
	}
}
