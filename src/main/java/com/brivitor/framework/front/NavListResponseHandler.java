/*
 * Handles the nav-list response requested in HomePage.createView. A non-empty body is parsed as
 * NavListRes, and when its response code is 1 its data list goes to HomePage.updateNavList, which
 * builds the nav bar and the pages. A failed request only shows a failure toast on the home page's
 * current activity.
 */
package com.brivitor.framework.front;

import logic.util.StringUtil;
import com.brivitor.framework.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.NavVo;
import logic.vo.res.NavListRes;

import org.apache.http.Header;

final class NavListResponseHandler extends AsyncHttpResponseHandler {

	private HomePage homePage;

	NavListResponseHandler(HomePage homePage) {
		super();
		this.homePage = homePage;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		Logger.log("res\t-\t" + new String(response));
		// An empty body, a null result or another response code is dropped without a message;
		// updateNavList also ignores a null data list.
		if (StringUtil.isNotEmpty(new String(response))) {
			NavListRes result = DisplayUtil.parseJson(
					new String(response), NavListRes.class);
			// 1 表示请求成功
			if (result != null
					&& 1 == result
							.getResponseCode()) {
				List<NavVo> navList = result.getDataList();
				homePage.updateNavList(navList);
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
