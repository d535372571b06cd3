/*
 * Handles the HTTP reply to an activity list request for an ActivityMsg owner. The owner's loading
 * indicator is shown when the request starts and hidden on success or failure. A parsed reply with
 * response code 1 hands its data list to the owner's adapter, and other codes toast the server's
 * message. A failed request or an unparsable body toasts a generic failure.
 */
package com.brivitor.framework.activity;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.ActivityListRes;

import org.apache.http.Header;

final class ActivityListHandler extends AsyncHttpResponseHandler {
	private ActivityMsg owner = null;
	
	ActivityListHandler(ActivityMsg owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		owner.hideLoading();
		DisplayUtil.showToast(owner.activity, R.string.requst_failure);
	}

	@Override
	public final void onStart() {
		owner.showLoadingDefault();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		owner.hideLoading();

		Logger.info("res\t-\t" + new String(responseBody));
		
		// An empty or invalid body ends here with no toast, though loading is already hidden.
		if (StringUtil.isValid(new String(
				responseBody))) {
			
			ActivityListRes res = DisplayUtil.parseJson(new String(
					responseBody), ActivityListRes.class);
			
			if (res != null) {
				if (1 == res.getResponseCode()) {
					// owner.items is replaced even by a null list, but then the adapter keeps the
					// items it already had.
					owner.items = res.getDataList();
					if(owner.items != null) {
						owner.adapter.setItems(owner.items);
					}
					
				} else {
					DisplayUtil.showToast(owner.activity,
							res.getResponseContent());
				}
			} else {
				DisplayUtil.showToast(owner.activity, R.string.requst_failure);
			}
		}
		
	}
}
