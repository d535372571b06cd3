/*
 * Sells lucky numbers from a grid and a buy dialog. onFinishInflate wires the grid adapter over
 * the goods list, the change button's MallTabRefreshClickListener and a LoginManager. loadData
 * requests the goods, and showGoods puts them in the adapter in shuffled order. Tapping an item
 * needs a logged-in user, then opens a MessageDialog with the first price and the balance; buyGood
 * sends the purchase with module cno.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.GoodListAdapter;
import com.brivitor.framework.dialog.MessageDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logic.net.HttpHelper;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.vo.GoodVo;
import logic.vo.User;

/**
 * Mall tab page that sells lucky numbers (module cno). It loads when MallActivity selects it; the
 * change button shows the numbers in another order.
 */
public class MallTabContentView_3 extends LinearLayout implements AdapterView.OnItemClickListener {

	Context context;
	boolean loaded = false;
	/**
	 * Backs the adapter and is indexed by grid position in onItemClick.
	 */
	List<GoodVo> goods = new ArrayList<GoodVo>();
	TextView describeText;
	/**
	 * Loaded from LoginSession when the dialog opens; buyGood sends nothing while it is null.
	 */
	User user;
	private GoodListAdapter adapter;
	private LoginManager shopPresenter;

	public MallTabContentView_3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	static void showGoods(MallTabContentView_3 view, List<GoodVo> goods) {
		// The shuffle works in place on the passed list, so the caller's list changes order too;
		// each call gives a new random order.
		Collections.shuffle(goods);
		view.adapter.setItems(goods);
	}

	// 提交购买请求
	static void buyGood(MallTabContentView_3 view, GoodVo good) {
		// Both a good and a user are needed; without either, no request is made.
		if (good != null && view.user != null) {
			RequestParams params = new RequestParams();
			params.put("useridx", view.user.idx + "");
			params.put("sign", view.user.sign);
			params.put("comid", good.getComid() + "");
			params.put("module", "cno");
			HttpHelper.get("https://api.liveshow.example/phone/getShopPurchase.ashx", params, new MallTabView3BuyHandler(view));
		}
	}

	public final void loadData() {
		// A request is made only while loaded is false.
		if (!loaded) {
			RequestParams params = new RequestParams();
			params.put("module", "cno");
			HttpHelper.get("http://api.liveshow.example/phone/getShopDisplay.ashx", params, new MallTabView3GoodListHandler(this));
		}
	}

	// 弹出购买对话框
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// When ensureLoggedIn returns false no dialog opens.
		if (!shopPresenter.ensureLoggedIn()) {
			return;
		}
		GoodVo good = goods.get(position);
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessage(good.getName());
		dialog.setButtonListener(new MallTabBuyConfirmClickListener(this, dialog, good));
		View content = LayoutInflater.from(context).inflate(R.layout.pkg_dialog_content_view, null);
		((TextView) content.findViewById(R.id.goods_nick_tv)).setText(good.getName());
		((TextView) content.findViewById(R.id.goods_price_tv)).setText(good.getPrice()[0]);
		// Loaded at tap time, so the balance shown and a later buyGood use the current session.
		user = LoginSession.loadUser();
		((TextView) content.findViewById(R.id.user_balance_tv)).setText(user.ownerbill + "\u661f\u5e01");
		content.findViewById(R.id.recharge_btn).setOnClickListener(new MallTabPayConfirmClickListener(this, dialog));
		dialog.addContentView(content);
		dialog.show();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		describeText = (TextView) findViewById(R.id.des_tv);
		GridView grid = (GridView) findViewById(R.id.cno_grid_view);
		adapter = new GoodListAdapter(context, goods);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.cno_change_btn).setOnClickListener(new MallTabRefreshClickListener(this));
		// The context is cast to BaseActivity, so this view only works inside one.
		shopPresenter = new LoginManager((BaseActivity) context, null);
	}
}
