/*
 * Handles the reply to a buy-goods request for MallTabContentView_1. It shows the activity's
 * loading indicator at start, hides it on either outcome, parses the body into BuyGoodsRes and
 * reports the server's message in a toast. On a response code of 1, the returned cash balance is
 * stored into the tab's user, and that user is saved to the login session.
 */
package com.brivitor.framework.view;

import logic.util.StringUtil;
import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.BuyGoodsRes;

import org.apache.http.Header;

final class BuyGoodsResponseHandler extends AsyncHttpResponseHandler {
	
	private MallTabContentView_1 tabView;
	
	BuyGoodsResponseHandler(MallTabContentView_1 tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onStart() {
		((BaseActivity) this.tabView.context).showLoadingDefault();
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		((BaseActivity) this.tabView.context).hideLoading();
		Logger.debug("res\t-\t" + new String(response));
		// An empty body ends here with no toast at all.
		if (StringUtil.isNotEmpty(new String(response))) {
			BuyGoodsRes res = DisplayUtil.parseJson(new String(response), BuyGoodsRes.class);
			if (null != res) {
				if (1 == res.getResponseCode()) {// 成功
					long ownCash = res.getOwncash();
					this.tabView.user.ownerbill = ownCash;
					LoginSession.getInstance();
					LoginSession.saveUser(this.tabView.user);
					DisplayUtil.showToast(this.tabView.context, res.getResponseContent());
				} else {
					DisplayUtil.showToast(this.tabView.context, res.getResponseContent());
				}
			} else {
				DisplayUtil.showToast(this.tabView.context, "购买失败");
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable arg3) {
		((BaseActivity) this.tabView.context).hideLoading();
		DisplayUtil.showToast(this.tabView.context, R.string.net_err);
		// Clearing loaded marks the tab's data as not loaded after a network failure.
		this.tabView.loaded = false;
	}
}
