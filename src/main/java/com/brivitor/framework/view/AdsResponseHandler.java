/*
 * Receives the ads JSON array for NavHallView, wraps each element in an AdsVo appended to the
 * view's ads list, then asks NavHallView to show them; a failed request only shows a network-error
 * toast.
 */
package com.brivitor.framework.view;

import com.brivitor.a9513.client.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.vo.AdsVo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class AdsResponseHandler extends JsonHttpResponseHandler {
	private NavHallView hallView;
	
	AdsResponseHandler(NavHallView hallView) {
		this.hallView = hallView;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray ads) {
		// A null or empty array adds nothing and skips showAds, so the banner stays as it was.
		if (null != ads && ads.length() > 0) {
			JSONObject adObject = null;
			AdsVo adVo = null;
			for (int i=0; i<ads.length(); i++) {
				adObject = ads.optJSONObject(i);
				adVo = new AdsVo(adObject);
				hallView.ads.add(adVo);
			}
			NavHallView.showAds(hallView);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable paramThrowable) {
		DisplayUtil.showToast(hallView.context, R.string.net_err);
	}

	@Override
	public final void onStart() {
	}
}
