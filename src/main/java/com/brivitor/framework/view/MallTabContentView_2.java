/*
 * Shows car goods in a grid that fills only when loadData is called. onFinishInflate gives the
 * grid an adapter over an empty list, and showGoods hands a non-null list to that adapter.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.GoodListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.vo.GoodVo;

/**
 * Mall tab page that shows the cars (module car). It loads when MallActivity selects it.
 */
public class MallTabContentView_2 extends LinearLayout {

	Context context;
	boolean loaded = false;
	private GoodListAdapter adapter;

	public MallTabContentView_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	static void showGoods(MallTabContentView_2 view, List<GoodVo> goods) {
		// A null list leaves the grid as it was.
		if (goods != null) {
			view.adapter.setItems(goods);
		}
	}

	public final void loadData() {
		// A request is made only while loaded is false.
		if (!loaded) {
			RequestParams params = new RequestParams();
			params.put("module", "car");
			HttpHelper.get("http://api.liveshow.example/phone/getShopDisplay.ashx", params, new MallTabGoodListHandler(this));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The adapter must exist before showGoods runs, since showGoods uses it without a check.
		adapter = new GoodListAdapter(context, new ArrayList<GoodVo>());
		((GridView) findViewById(R.id.car_grid_view)).setAdapter(adapter);
	}
}
