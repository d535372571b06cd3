/*
 * Handles the buy response for the fourth mall tab, showing the host activity's loading overlay
 * from onStart until either completion callback. A non-empty body is parsed as a purchase result.
 * Code 1 copies the returned owncash into the tab user's ownerbill and persists that user through
 * the login session. The server's response text is toasted for every parsed result, whatever its
 * code.
 */
package com.brivitor.framework.view;

import com.brivitor.a9513.R;
import com.brivitor.a9513.client.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.StringUtil;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.BuyGoodsRes;

import org.apache.http.Header;

final class MallTabView4BuyHandler extends AsyncHttpResponseHandler {

	private MallTabContentView_4 view;
	
	MallTabView4BuyHandler(MallTabContentView_4 mallTabContentView_4) {
		this.view = mallTabContentView_4;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		((BaseActivity) view.context).hideLoading();
		DisplayUtil.showToast(view.context, R.string.interface_request_failed);
		view.loaded = false;
	}

	@Override
	public final void onStart() {
		((BaseActivity) view.context).showLoadingDefault();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		((BaseActivity) view.context).hideLoading();
		Logger.log("res\t-\t" + new String(responseBody));

		if (StringUtil.isNotEmpty(new String(responseBody))) {
			final BuyGoodsRes res = DisplayUtil.parseJson(new String(responseBody), BuyGoodsRes.class);
			if (res != null) {
				if (1 == res.getResponseCode()) {
					view.user.ownerbill = res.getOwncash();
					LoginSession.getInstance();
					LoginSession.saveUser(view.user);
					DisplayUtil.showToast(view.context, res.getResponseContent());
				} else {
					DisplayUtil.showToast(view.context, res.getResponseContent());
				}
			} else {
				// A non-empty body that fails to parse gets a fixed purchase-failed toast, while
				// an empty body produces no message.
				DisplayUtil.showToast(view.context, "购买失败");
			}
		}
	}
}
