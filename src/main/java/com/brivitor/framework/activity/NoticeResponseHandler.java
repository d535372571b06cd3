/*
 * Async HTTP callback that loads the notice list for NoticeActivity, showing the loading indicator
 * on start and hiding it on either outcome. On success the body is parsed into NoticeListRes.
 * Response code 1 stores the bulletin list on the activity and hands it to the adapter. Any other
 * code shows the server's text in a dialog, and an unparsable body shows the network-failure
 * toast.
 */
package com.brivitor.framework.activity;

import logic.util.StringUtil;
import com.brivitor.framework.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.NoticeListRes;

import org.apache.http.Header;

final class NoticeResponseHandler extends AsyncHttpResponseHandler {

	private NoticeActivity activity;

	NoticeResponseHandler(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final int status, final Header[] header,
			final byte[] response, final Throwable e) {
		activity.hideLoading();
		DisplayUtil.showToast(activity.activity, R.string.water_not_work);
	}

	@Override
	public final void onStart() {
		activity.showLoadingDefault();
	}

	@Override
	public final void onSuccess(final int status, final Header[] header,
			final byte[] response) {
		activity.hideLoading();
		Logger.log("res" + "\t-\t" + new String(response));
		// An empty body only hides the loader, leaving the current list untouched.
		if (StringUtil.isNotEmpty(new String(response))) {
			final NoticeListRes res = DisplayUtil.parseJson(
					new String(response), NoticeListRes.class);
			if (res != null) {
				if (1 == res.getResponseCode()) {
					activity.notices = res.getBulletinList();
					// A null bulletin list is still stored on the activity, but the adapter keeps
					// its previous items.
					if (activity.notices != null) {
						activity.adapter.setItems(activity.notices);
					}
				} else {
					DisplayUtil.showDialog(activity.activity, null,
							res.getResponseContent());
				}
			} else {
				DisplayUtil.showToast(activity.activity, R.string.water_not_work);
			}
		}
	}

}
