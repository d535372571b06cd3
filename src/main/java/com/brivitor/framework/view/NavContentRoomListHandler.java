/*
 * Applies a room-list response to the navigation content view without any loading overlay. A
 * parsed response with code 1 replaces the view's rooms. When that list is non-null, it is given
 * to the room adapter and the view is marked loaded through markLoaded. The failure and success
 * callbacks both finish by completing the refresh grid.
 */
package com.brivitor.framework.view;

import com.brivitor.a9513.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.StringUtil;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.RoomListRes;

import org.apache.http.Header;

final class NavContentRoomListHandler extends AsyncHttpResponseHandler {
	
	private NavContentView view;
	
	NavContentRoomListHandler(NavContentView navContentView) {
		this.view = navContentView;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		DisplayUtil.showToast(view.context, R.string.interface_request_failed);
		view.refreshGrid.onRefreshComplete();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Logger.log("res\t-\t" + new String(responseBody));

		if (StringUtil.isNotEmpty(new String(responseBody))) {
			final RoomListRes res = DisplayUtil.parseJson(new String(responseBody), RoomListRes.class);
			if (res != null) {
				if (1 == res.getResponseCode()) {
					this.view.rooms = res.getDataList();
					
					if (this.view.rooms != null) {
						this.view.roomAdapter.setItems(this.view.rooms);
						NavContentView.markLoaded(this.view);
					}
				}
			}
		}

		// Runs after every success outcome, even an empty body or a failed parse, so the grid's
		// refresh is completed whether or not anything was applied.
		this.view.refreshGrid.onRefreshComplete();
	}
}
