/*
 * Loads the goods list for MallTabContentView_1. Start shows the activity's loading indicator and
 * both outcomes hide it. A body parsed into GoodListRes with response code 1 replaces the tab's
 * goods, hands them to its adapter and sets loaded. A failure shows a network-error toast and
 * clears loaded.
 */
package com.brivitor.framework.view;

import logic.util.StringUtil;
import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.GoodListRes;

import org.apache.http.Header;

final class GoodListResponseHandler extends AsyncHttpResponseHandler{

	private MallTabContentView_1 tabView;
	
	GoodListResponseHandler(MallTabContentView_1 tabView) {
		this.tabView = tabView;
	}
	
	@Override
	public final void onStart() {
		((BaseActivity) this.tabView.context).showLoadingDefault();
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		((BaseActivity) this.tabView.context).hideLoading();
		DisplayUtil.showToast(this.tabView.context, R.string.net_err);
		this.tabView.loaded = false;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		((BaseActivity) this.tabView.context).hideLoading();
		Logger.debug("res\t-\t" + new String(response));
		if (StringUtil.isNotEmpty(new String(response))) {
			GoodListRes res = DisplayUtil.parseJson(new String(response), GoodListRes.class);
			if (res != null) {
				if (1 == res.getResponseCode()) {// 成功
					this.tabView.goods = res.getGoodList();
					// A null goods list still overwrites tabView.goods but leaves the adapter and
					// loaded untouched.
					if (null != this.tabView.goods) {
						this.tabView.adapter.setItems(this.tabView.goods);
						this.tabView.loaded = true;
					}
				}
			}
		}
	}
}
