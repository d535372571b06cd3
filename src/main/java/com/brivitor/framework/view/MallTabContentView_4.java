/*
 * Shows a list of purchasable goods in a ListView and runs a purchase flow for one of them.
 * onFinishInflate wires the list to a ChestAdapter backed by the goods field and registers a click
 * listener on each row's go button. loadGoods requests the gifts module listing unless loaded is
 * set. showBuyDialog builds a message dialog with the chosen good's name, its first price and the
 * logged-in user's balance, and stores that user on the view. buyGood sends its request with that
 * stored user and sends nothing when the user or the good is null.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.ChestAdapter;
import com.brivitor.framework.dialog.MessageDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.vo.GoodVo;
import logic.vo.User;

public class MallTabContentView_4 extends LinearLayout{
	
	Context context;
	public MallTabContentView_4(Context context) {
		super(context);
		this.context = context;
	}

	public MallTabContentView_4(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	ListView goodsList;
	
	/**
	 * Starts empty and is handed to the adapter in onFinishInflate.
	 */
	List<GoodVo> goods = new ArrayList<GoodVo>();
	ChestAdapter goodsAdapter;
	
	/**
	 * Guards loadGoods against repeat requests; it starts false and no method in this class sets
	 * it.
	 */
	boolean loaded = false;
	
	LoginManager shopPresenter;
	
	
	User user;
	
	
	// 弹出购买礼包的对话框
	static void showBuyDialog(MallTabContentView_4 view, GoodVo good){
		MessageDialog dialog = new MessageDialog(view.context);
		dialog.setMessage("\u8d2d\u4e70\u793c\u5305");
		dialog.setButtonListener(new MallTabView4BuyConfirmClickListener(view, dialog, good));
		View content = LayoutInflater.from(view.context).inflate(R.layout.pkg_dialog_content_view, null);
		TextView nameView = (TextView) content.findViewById(R.id.goods_nick_tv);
		TextView priceView = (TextView) content.findViewById(R.id.goods_price_tv);
		TextView balanceView = (TextView) content.findViewById(R.id.user_balance_tv);
		TextView actionView = (TextView) content.findViewById(R.id.recharge_btn);
		nameView.setText(good.getName());
		// Only index 0 of the price array is shown, so the good must carry at least one price.
		priceView.setText(good.getPrice()[0]);
		LoginSession.getInstance();
		// The user is reloaded from the session each time the dialog opens and kept on the view,
		// because buyGood reads it from there; with no logged-in user the balance text keeps its
		// inflated value.
		view.user = LoginSession.loadUser();
		if(view.user!=null){
			balanceView.setText(view.user.ownerbill + "\u661f\u5e01");
		}
		actionView.setOnClickListener(new MallTabView4PayConfirmClickListener(view, dialog));
		dialog.addContentView(content);
		dialog.show();
	}
	
	// 提交购买请求
	static void buyGood(MallTabContentView_4 view, GoodVo good){
		// Both the good and the user stored by showBuyDialog must be non-null, otherwise the call
		// returns without a request.
		if(good!=null && view.user!=null){
			RequestParams params = new RequestParams();
			params.put("useridx", view.user.idx+"");
			params.put("sign", view.user.sign);
			params.put("comid", good.getComid()+"");
			params.put("module", "gifts");
			HttpHelper.get("https://api.liveshow.example/phone/getShopPurchase.ashx", params, new MallTabView4BuyHandler(view));
		}
	}
	
	public final void loadGoods(){
		
		// When loaded is true the call does nothing, so a caller must clear it to force a reload.
		if(!loaded){
			RequestParams params = new RequestParams();
			params.put("module", "gifts");
			HttpHelper.get("http://api.liveshow.example/phone/getShopDisplay.ashx", params, new MallTabView4GoodListHandler(this));
		}
		
	}
	
	
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		goodsList = (ListView) findViewById(R.id.order_listview);
		goodsAdapter = new ChestAdapter(this.getContext(), goods);
		goodsList.setAdapter(goodsAdapter);
		
		// Clicks on each row's chest_goods_go view go to this listener, which is given this view.
		goodsAdapter.setClickCallback(R.id.chest_goods_go, new MallTabView4GoodSelectListener(this));
		
		// The context must be a BaseActivity, or this cast throws when the layout finishes
		// inflating.
		shopPresenter = new LoginManager((BaseActivity) this.context, null);
		
	}

}
