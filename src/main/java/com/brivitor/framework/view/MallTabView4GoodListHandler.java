/*
 * Fetches the fourth mall tab's goods and binds them to its list widget, wrapping the request in
 * the host activity's loading overlay. A response with code 1 stores the list on the tab, pushes
 * it into a ChestAdapter and marks the tab loaded.
 */
package com.brivitor.framework.view;

import com.brivitor.a9513.R;
import com.brivitor.a9513.client.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.StringUtil;
import com.brivitor.framework.adapter.ChestAdapter;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.GoodListRes;

import org.apache.http.Header;

final class MallTabView4GoodListHandler extends AsyncHttpResponseHandler {

	private MallTabContentView_4 view;
	
	MallTabView4GoodListHandler(MallTabContentView_4 mallTabContentView_4) {
		this.view = mallTabContentView_4;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		((BaseActivity) view.context).hideLoading();
		DisplayUtil.showToast(this.view.context, R.string.interface_request_failed);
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
			final GoodListRes res = DisplayUtil.parseJson(new String(responseBody), GoodListRes.class);
			// Any other response code, or a body that fails to parse, leaves goods, the adapter
			// and loaded untouched.
			if (res != null && 1 == res.getResponseCode()) {
				this.view.goods = res.getGoodList();
				// The adapter is created lazily on the first successful load and set on goodsList.
				// Later loads only swap its items, so the list keeps a single adapter instance
				// across reloads.
				if (this.view.goodsAdapter == null) {
					this.view.goodsAdapter = new ChestAdapter(this.view.getContext(), this.view.goods);
					this.view.goodsList.setAdapter(this.view.goodsAdapter);
				} else {
					this.view.goodsAdapter.setItems(this.view.goods);
				}
				view.loaded = true;
			}
		}
	}
}
