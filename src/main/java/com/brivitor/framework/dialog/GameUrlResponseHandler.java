/*
 * Handles the request for a chosen game's address. The body is read as JSON. When responseCode is
 * 1, responseContent is parsed as a URI and opened with an ACTION_VIEW intent. Otherwise
 * responseContent is toasted, falling back to the network error string when it is empty. Loading
 * indicator handling matches the list handler.
 */
package com.brivitor.framework.dialog;

import android.content.Intent;
import android.net.Uri;

import logic.util.StringUtil;
import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class GameUrlResponseHandler extends AsyncHttpResponseHandler {
	private GameListDialog dialog;
	
	GameUrlResponseHandler(GameListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		((BaseActivity) dialog.context).hideLoading();
		DisplayUtil.showToast(dialog.context, R.string.gift_net_error);
	}

	@Override
	public void onStart() {
		((BaseActivity) dialog.context).showLoadingDefault();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		((BaseActivity) dialog.context).hideLoading();
		Logger.debug("res\t-\t" + new String(responseBody));
		if(StringUtil.isNotEmpty(new String(responseBody))) {
			try {
				JSONObject jobj = new JSONObject(new String(responseBody));
				// A missing or null responseCode ends handling silently, with no toast.
				if(!jobj.isNull("responseCode")) {
					if(jobj.getInt("responseCode") == 1) {
						String url = jobj.getString("responseContent");
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						dialog.context.startActivity(intent);
					} else {
						String msg = jobj.getString("responseContent");
						if(StringUtil.isEmpty(msg)) {
							DisplayUtil.showToast(dialog.context, R.string.gift_net_error);
						} else {
							DisplayUtil.showToast(dialog.context, msg);
						}
					}
				}
			} catch (Exception e) {
				// Malformed JSON, a missing responseContent, or no activity able to take the
				// intent all end here with the generic error toast.
				e.printStackTrace();
				DisplayUtil.showToast(dialog.context, R.string.gift_net_error);
			}
		}
	}
}
