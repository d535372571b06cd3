/*
 * Handles the family room list response for FamilyRoomActivity's pull-to-refresh grid. With
 * response code 1, the rooms go onto the activity and to its adapter. Other codes, empty bodies
 * and unparsable JSON are silently dropped. A transport failure toasts the network error. Both
 * success and failure end the refresh, so the pull indicator resets either way.
 */
package com.brivitor.framework.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.FamilyRoomListRes;

import logic.util.StringUtil;

import org.apache.http.Header;

/**
 * 家族房间列表请求处理器
 * 
 *
 */
final class FamilyRoomResponseHandler extends AsyncHttpResponseHandler {
	/** 家族房间界面引用 */
	private FamilyRoomActivity activity;

	/**
	 * 构建家族房间列表请求处理器
	 * 
	 * @param activity
	 *            家族房间界面引用
	 */
	FamilyRoomResponseHandler(FamilyRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		DisplayUtil.showToast(activity.activity, R.string.msg_network_error);
		// 取消下拉刷新
		activity.refreshGrid.onRefreshComplete();
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Logger.debug("res" + "\t-\t" + new String(responseBody));
		if (StringUtil.isNotEmpty(new String(responseBody))) {
			FamilyRoomListRes res = DisplayUtil
					.parseJson(new String(responseBody),
							FamilyRoomListRes.class);
			if (null != res) {
				if (1 == res.getResponseCode()) {
					activity.rooms = res.getFamilyRoomList();
					if (null != activity.rooms) {
						// A null room list leaves the adapter's current items, while
						// activity.rooms is already null.
						activity.adapter.setItems(activity.rooms);
					}
				}
			}
		}
		// 取消下拉刷新
		activity.refreshGrid.onRefreshComplete();
	}
}
