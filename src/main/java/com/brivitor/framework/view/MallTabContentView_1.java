/*
 * Shows VIP goods in a grid and sells them through a dialog. onFinishInflate wires a
 * GoodListAdapter over the goods list, a LoginManager and the click listener, and starts the goods
 * request while loaded is false. Tapping an item needs a logged-in user, then opens a
 * MessageDialog with two check boxes and their price listeners, the balance, a recharge button and
 * a BuyConfirmClickListener. buyGood sends the purchase with module vip and purchaseMonths.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.GoodListAdapter;
import com.brivitor.framework.dialog.MessageDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.vo.GoodVo;
import logic.vo.User;

/**
 * Mall tab page that lists VIP goods (module vip), each sold for 30 days or a year. MallActivity does
 * not load this tab when it is selected, so it loads its goods once it is inflated.
 */
public class MallTabContentView_1 extends LinearLayout implements AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Loaded from LoginSession each time the dialog opens; buyGood sends nothing while it is still
	 * null.
	 */
	User user;
	boolean loaded = false;
	/**
	 * The same list backs the adapter and is indexed by grid position in onItemClick.
	 */
	List<GoodVo> goods = new ArrayList<GoodVo>();
	/**
	 * Sent as the month parameter of a purchase; it starts at 1.
	 */
	int purchaseMonths = 1;
	GoodListAdapter adapter;
	LoginManager shopPresenter;

	public MallTabContentView_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 提交购买请求
	static void buyGood(MallTabContentView_1 view, GoodVo good) {
		// Both a good and a user are needed; without either, no request is made and nothing is
		// shown.
		if (good != null && view.user != null) {
			RequestParams params = new RequestParams();
			params.put("useridx", view.user.idx + "");
			params.put("sign", view.user.sign);
			params.put("comid", good.getComid() + "");
			params.put("module", "vip");
			params.put("month", view.purchaseMonths + "");
			HttpHelper.get("https://api.liveshow.example/phone/getShopPurchase.ashx", params, new BuyGoodsResponseHandler(view));
		}
	}

	// 弹出购买对话框：30天/年费两个价格选项
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// When ensureLoggedIn returns false no dialog opens.
		if (!shopPresenter.ensureLoggedIn()) {
			return;
		}
		GoodVo good = goods.get(position);
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessage(good.getName());
		dialog.setButtonListener(new BuyConfirmClickListener(this, dialog, good));
		View content = LayoutInflater.from(context).inflate(R.layout.vip_dialog_content_view, null);
		((TextView) content.findViewById(R.id.goods_name_tv)).setText(good.getName());
		TextView priceView = (TextView) content.findViewById(R.id.goods_price_tv);
		CheckBox monthBox = (CheckBox) content.findViewById(R.id.month_check_box);
		CheckBox yearBox = (CheckBox) content.findViewById(R.id.year_check_box);
		PriceOneSelectListener monthListener = new PriceOneSelectListener(this, monthBox, yearBox, priceView, good);
		monthBox.setOnClickListener(monthListener);
		yearBox.setOnClickListener(new PriceTwoSelectListener(this, monthBox, yearBox, priceView, good));
		// Running the month listener once by hand makes the dialog open with the 30-day option in
		// effect before any tap.
		monthListener.onClick(monthBox);
		// Loaded at tap time, so the balance shown and a later buyGood use the session as it is
		// now.
		user = LoginSession.loadUser();
		((TextView) content.findViewById(R.id.user_balance_tv)).setText(user.ownerbill + "\u661f\u5e01");
		content.findViewById(R.id.recharge_btn).setOnClickListener(new DialogPayClickListener(this, dialog));
		dialog.addContentView(content);
		dialog.show();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		GridView grid = (GridView) findViewById(R.id.vip_grid_view);
		adapter = new GoodListAdapter(context, goods);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// The context is cast to BaseActivity, so this view only works inside one.
		shopPresenter = new LoginManager((BaseActivity) context, null);
		// The goods request is made only while loaded is false.
		if (!loaded) {
			RequestParams params = new RequestParams();
			params.put("module", "vip");
			HttpHelper.get("http://api.liveshow.example/phone/getShopDisplay.ashx", params, new GoodListResponseHandler(this));
		}
	}
}
