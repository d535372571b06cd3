/*
 * Grid dialog that lists games from the shared GlobalState.gameList and opens the one tapped.
 * show() fills the grid from that cached list. When the list is still null, show() requests it and
 * leaves the actual display to GameListResponseHandler, which stores the list and calls show()
 * again. Tapping a cell sends the logged-in user's idx and sign with the game id, and
 * GameUrlResponseHandler opens the address that comes back. Both handlers read and write the
 * package-visible fields directly.
 */
package com.brivitor.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.GameAdapter;
import com.loopj.android.http.RequestParams;

import logic.net.HttpHelper;
import logic.session.LoginSession;
import logic.shared.GlobalState;
import logic.shared.PrefKeys;
import logic.vo.GameVo;
import logic.vo.User;

/**
 * 游戏列表
 *
 */
public final class GameListDialog extends Dialog implements AdapterView.OnItemClickListener {
	/**
	 * Kept so the response handlers can cast it to BaseActivity for the loading indicator, and use
	 * it for toasts and starting activities.
	 */
	Context context;
	private View contentView;
	GridView gameGrid;
	/**
	 * Created on the first show that has data; later shows only swap its items.
	 */
	GameAdapter gameAdapter;
	
	public GameListDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_list, null);
        gameGrid = (GridView) contentView.findViewById(R.id.game_grid);
        gameGrid.setOnItemClickListener(this);
        setContentView(contentView);
        //设置提示框的大小
        Window dialogWindow = getWindow();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		// Example: on a 1080x1920 display the window becomes 864 wide and 960 tall; the int cast
		// truncates any fraction.
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		
		dialogWindow.setAttributes(p);
		setCancelable(true);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes straight into the shared list, so the grid must stay backed by that
		// same list for the tapped cell to match.
		if(GlobalState.gameList != null && GlobalState.gameList.size() > 0) {
			GameVo game = GlobalState.gameList.get(position);
			if(game != null) {
				LoginSession.getInstance();
				User user = LoginSession.loadUser();
				RequestParams params = new RequestParams();
				params.put("device", "1");
		    	params.put("useridx", user.idx + "");
		    	params.put("sign", user.sign);
		    	params.put("gameId", game.getGameId());
				HttpHelper.get("http://api.liveapp.example/phone/getGameUrl.ashx", params, new GameUrlResponseHandler(this));
			}
		}
	}
	
	@Override
	public final void show() {
		if (!isShowing()) {
			if(GlobalState.gameList != null) {
				if(gameAdapter == null) {
					gameAdapter = new GameAdapter(context, GlobalState.gameList);
					gameGrid.setAdapter(gameAdapter);
				} else {
					gameAdapter.setItems(GlobalState.gameList);
				}
				super.show();
			} else {
				// No cached list yet, so nothing is shown here; the handler calls show() again
				// once the list arrives.
				RequestParams params = new RequestParams();
		    	params.put("device", "1");
		    	params.put("channel", PrefKeys.APP_ID);
				HttpHelper.get("http://api.liveapp.example/phone/getgamelist.ashx", params, new GameListResponseHandler(this));
			}
		}
	}
}
