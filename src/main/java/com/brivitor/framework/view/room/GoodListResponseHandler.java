/*
 * Handles the shop response for GiftMenuView's guard request. A JSON body with response code 1 and
 * exactly two goods tags the gold guard button with the first good and the silver guard button
 * with the second. Any other body leaves the tags unset, so guard clicks stay ignored, and a
 * failed request shows a network error toast.
 */
package com.brivitor.framework.view.room;

import logic.util.StringUtil;
import com.brivitor.framework.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.GoodVo;
import logic.vo.res.GoodListRes;

import org.apache.http.Header;

/**
 * 获取礼包物品的响应处理器对象
 * 
 */
final class GoodListResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * 构造函数
	 * 
	 * @param menuView 菜单视图
	 */
	GoodListResponseHandler(GiftMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is turned into a String with the platform default charset each time it is used.
		Logger.debug("res\t-\t" +new String(responseBody));
		if (StringUtil.isNotEmpty(new String(responseBody))) {
			GoodListRes goodListRes = DisplayUtil.parseJson(new String(responseBody), GoodListRes.class);
			if (goodListRes != null && 1 == goodListRes.getResponseCode()) {
				List<GoodVo> goods = goodListRes.getGoodList();
				// A list of any other size, e.g. one item, is skipped entirely rather than partly
				// applied.
				if (goods != null && 2 == goods.size()) {
					GoodVo guard = goods.get(0);
					if (guard != null) {
						menuView.guardButton.setTag(guard);
					}
                    GoodVo bankGuard = goods.get(1);
                    if (bankGuard != null) {
                        menuView.bankGuardButton.setTag(bankGuard);
                    }
				}
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		DisplayUtil.showToast(menuView.context, R.string.error_network_unavailable);
	}

	private GiftMenuView menuView;
}
