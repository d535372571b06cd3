/*
 * Handles the game list request started by GameListDialog.show(). It shows the host activity's
 * loading indicator on start and hides it on every outcome. On response code 1 it stores the
 * parsed list in GlobalState.gameList, binds it to the dialog's grid and calls show() again, which
 * now finds the cached list and displays the dialog. Any other code toasts the server's message,
 * and a body that fails to parse toasts the network error string.
 */
package com.brivitor.framework.dialog;

import logic.util.StringUtil;
import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.GameAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import logic.shared.GlobalState;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.GameVo;
import logic.vo.res.GameListRes;

import org.apache.http.Header;

final class GameListResponseHandler extends AsyncHttpResponseHandler {
	private GameListDialog dialog;
	
	GameListResponseHandler(GameListDialog dialog) {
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
		Logger.debug("get gamelist res\t-\t" + new String(responseBody));
		// An empty body only hides the loader, with no toast.
		if(StringUtil.isNotEmpty(new String(responseBody))) {
			GameListRes gres = DisplayUtil.parseJson(new String(responseBody), GameListRes.class);
			if(gres != null) {
				//正常
				if(1 == gres.getResponseCode()) {
					@SuppressWarnings("unchecked")
					ArrayList<GameVo> list = (ArrayList<GameVo>) gres.getDataList();
					GlobalState.gameList = list;
					// A null data list leaves the dialog hidden and shows nothing.
					if(GlobalState.gameList != null) {
						if(dialog.gameAdapter == null) {
							dialog.gameAdapter = new GameAdapter(dialog.context, GlobalState.gameList);
							dialog.gameGrid.setAdapter(dialog.gameAdapter);
						} else {
							dialog.gameAdapter.setItems(GlobalState.gameList);
						}
						dialog.show();
					}
				}
				//异常
				else {
					DisplayUtil.showToast(dialog.context, gres.getResponseContent());
				}
			} else {
				DisplayUtil.showToast(dialog.context, R.string.gift_net_error);
			}
		}
	}
}
