/*
 * Handles the asynchronous HTTP response for FamilyActivity's family list. The loading view is
 * shown when the request starts and hidden on success and on failure. A body that parses with
 * response code 1 puts its list on the activity and its adapter. Other codes toast the server's
 * text, and unparsable JSON toasts the network error.
 */
package com.brivitor.framework.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.FamilyListRes;

import logic.util.StringUtil;

import org.apache.http.Header;

/**
 * 家族列表请求处理器
 *
 */
final class FamilyListResponseHandler extends AsyncHttpResponseHandler {
	/** 家族界面引用 */
	private FamilyActivity activity;

	/**
	 * 构建家族列表请求处理器
	 * 
	 * @param activity
	 *            家族列表界面
	 */
	FamilyListResponseHandler(FamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.hideLoading();
		DisplayUtil.showToast(activity.activity, R.string.msg_network_error);
	}

	@Override
	public final void onStart() {
		activity.showLoadingDefault();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideLoading();
		// The body is decoded with the default charset; an empty body skips parsing and shows
		// nothing.
		Logger.debug("res" + "\t-\t" + new String(responseBody));
		// 不空检查
		if (StringUtil.isNotEmpty(new String(responseBody))) {
			// 解析
			FamilyListRes res = DisplayUtil.parseJson(
					new String(responseBody), FamilyListRes.class);
			if (null != res) {
				if (1 == res.getResponseCode()) {
					activity.families = res.getFamilyList();
					// A null list leaves the adapter's previous items in place, although
					// activity.families is already null.
					if (null != activity.families) {
						activity.adapter.setItems(activity.families);
					}
				} else {
					DisplayUtil.showToast(activity.activity,
							res.getResponseContent());
				}
			} else {
				DisplayUtil.showToast(activity.activity, R.string.msg_network_error);
			}
		}
	}
}
