/*
 * Loads the third mall tab's goods. onStart raises the host activity's loading overlay and both
 * completion callbacks lower it. A parsed response with code 1 replaces the tab's goods before
 * they are rendered.
 */
package com.brivitor.framework.view;

import com.brivitor.a9513.R;
import com.brivitor.a9513.client.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.StringUtil;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.GoodVo;
import logic.vo.res.GoodListRes;

import org.apache.http.Header;

final class MallTabView3GoodListHandler extends AsyncHttpResponseHandler {

	private MallTabContentView_3 view;

	MallTabView3GoodListHandler(MallTabContentView_3 mallTabContentView_3) {
		this.view = mallTabContentView_3;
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
			final GoodListRes res = DisplayUtil.parseJson(new String(responseBody), GoodListRes.class);
			if (res != null) {
				if (1 == res.getResponseCode()) {
					// goods is assigned before the emptiness check, so a null or empty list still
					// replaces the old one, and the refresh listener later redraws from this
					// field.
					this.view.goods = res.getGoodList();
					if (this.view.goods != null && this.view.goods.size() > 0) {
						// Only the first good's description is shown; the size check above
						// guarantees that index 0 exists.
						this.view.describeText.setText(this.view.goods.get(0).getDescribe());
						MallTabContentView_3.showGoods(this.view, view.goods);
						view.loaded = true;
					}
				}
			}
		}
	}
}
