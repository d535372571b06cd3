/*
 * Handles the timeline share button: it shows a toast if the app is not installed, another if
 * timeline sharing is unsupported, and otherwise calls share(true).
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.util.DisplayUtil;

import com.brivitor.a9513.client.wxapi.WxShareHelper;

final class ShareMomentsClickListener implements View.OnClickListener {

	private ShareDialogView shareView;

	ShareMomentsClickListener(ShareDialogView view) {
		shareView = view;
	}

	@Override
	public void onClick(View v) {
		if (WxShareHelper.isWxInstalled(shareView.getContext())) {
			boolean timelineAvailable = WxShareHelper
					.supportsTimeline(shareView.getContext());
			if (timelineAvailable)
				shareView.share(true);
			else
				DisplayUtil.showToast(
						shareView.getContext(),
						"你的微信版本不支持分享到朋友圈！");
		} else {
			DisplayUtil.showToast(shareView.getContext(),
					"你未安装微信应用！");
		}
	}
}
