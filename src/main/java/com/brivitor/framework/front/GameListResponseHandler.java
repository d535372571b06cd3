/*
 * Handles the game-list response requested in HomePage.createView. A non-empty body is parsed as
 * JSON into GameListRes, and when its response code is 1 its data list is stored in the shared
 * GlobalState.gameList. A failed request instead shows a failure toast on the home page's current
 * activity.
 */
package com.brivitor.framework.front;

import logic.util.StringUtil;
import com.brivitor.framework.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.shared.GlobalState;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.GameListRes;

import org.apache.http.Header;

final class GameListResponseHandler extends AsyncHttpResponseHandler {

	private HomePage homePage;

	GameListResponseHandler(HomePage homePage) {
		super();
		this.homePage = homePage;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		Logger.log("get gamelist res\t-\t" + new String(response));
		// An empty body is dropped without a message, and any earlier GlobalState.gameList stays
		// in place.
		if (StringUtil.isNotEmpty(new String(response))) {
			GameListRes result = DisplayUtil.parseJson(new String(
					response), GameListRes.class);
			// 1 表示请求成功
			if (result != null
					&& 1 == result
							.getResponseCode()) {
				// The list is replaced whole, not merged; a null result or a code other than 1
				// keeps the previous list.
				GlobalState.gameList = result.getDataList();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		DisplayUtil.showToast(homePage.activity,
				R.string.text_failure);
	}

}
