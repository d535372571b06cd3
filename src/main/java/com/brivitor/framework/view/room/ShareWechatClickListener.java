/*
 * Handles the direct share button: it calls share(false) when WxShareHelper reports the app
 * installed, and otherwise shows a toast.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.util.DisplayUtil;

import com.brivitor.a9513.client.wxapi.WxShareHelper;

final class ShareWechatClickListener implements View.OnClickListener {
	private ShareDialogView shareView;

	ShareWechatClickListener(ShareDialogView view) {
		shareView = view;
	}

	public void onClick(View view) {
		boolean installed = WxShareHelper
				.isWxInstalled(shareView.getContext());
		if (installed)
			shareView.share(false);
		else
			DisplayUtil.showToast(
					shareView.getContext(),
					"你未安装微信应用！");
	}
}
