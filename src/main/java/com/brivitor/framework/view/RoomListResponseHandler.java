/*
 * Handles the room list reply for NavHallView. A non-empty body is parsed into HallListRes, and
 * with response code 1 its data list is handed to NavHallView.showRoomTypes. Success and failure
 * both end the scroll view's refresh, and failure also shows a network-error toast.
 */
package com.brivitor.framework.view;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.RoomTypeVo;
import logic.vo.res.HallListRes;

import org.apache.http.Header;

final class RoomListResponseHandler extends AsyncHttpResponseHandler{

	private NavHallView hallView;
	
	RoomListResponseHandler(NavHallView hallView) {
		this.hallView = hallView;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable paramThrowable) {
		DisplayUtil.showToast(hallView.context, R.string.net_err);
		hallView.scrollView.onRefreshComplete();
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		Logger.debug("getRoomList res\t-\t" + new String(response));
		if (StringUtil.isNotEmpty(new String(response))) {
			HallListRes res = DisplayUtil.parseJson(new String(response), HallListRes.class);
			if (null != res) {
				if (1 == res.getResponseCode()) {// 成功
					ArrayList<RoomTypeVo> roomTypes = (ArrayList<RoomTypeVo>)res.getDataList();
					NavHallView.showRoomTypes(hallView, roomTypes);
				}
			}
		}
		// Reached on every success path, including empty or unparsable bodies and other response
		// codes.
		hallView.scrollView.onRefreshComplete();
	}
}
