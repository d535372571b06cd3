/*
 * Turns messages sent to the tools page's handler, which ToolsPage.createView gives to
 * LoginManager, into toasts on the page's current activity. Message 100006 shows the success text.
 * Message 100007 shows the string in obj when it is non-empty, and otherwise the generic failure
 * text. Any other code is ignored.
 */
package com.brivitor.framework.front;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivitor.framework.R;

import logic.util.DisplayUtil;

final class ToolsPageHandler extends Handler {
	private ToolsPage toolsPage;

	ToolsPageHandler(ToolsPage toolsPage) {
		this.toolsPage = toolsPage;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// 签到成功
			case 100006 : {
				DisplayUtil.showToast(toolsPage.activity,
						R.string.toast_sign_success);
				break;
			}
			// 签到失败，有消息时显示消息
			case 100007 : {
				// obj has to be a String when it is present, because it is cast without a check.
				if (msg.obj == null || TextUtils.isEmpty((String) msg.obj)) {
					DisplayUtil.showToast(toolsPage.activity,
							R.string.toast_sign_fail);
				} else {
					DisplayUtil.showToast(toolsPage.activity,
							(String) msg.obj);
				}
				break;
			}
			default :
				break;
		}
	}
}
