/*
 * Recharge page with two image buttons, one wired to PayAliPayListener and one to WXPayListener.
 * open stores the room id in a static field before starting the page, and back reopens that video
 * room when the id is positive.
 */
package com.brivitor.framework.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.brivitor.framework.activity.CommTitleActivity;
import com.brivitor.framework.activity.VideoRoom;

/**
 * 用户充值
 */
public class UserPayActivity extends CommTitleActivity {
	private static long roomId = 0;//直播间
	Context context;
	private ImageView firstPayView;
	private ImageView secondPayView;
	
	/**
	 * Overridden with an empty body and no super call, so the base initViews does not run for this
	 * page.
	 */
	@Override
	protected final void initViews() {}
	
	/**
	 * 启动页面
	 * @param activity
	 */	
	public static void open(Context activity, long roomId) {
		// roomId is static and written only here, so it keeps the last value passed to open.
		UserPayActivity.roomId = roomId;
		Intent starter = new Intent(activity, UserPayActivity.class);
		activity.startActivity(starter);
	}
	
	@Override
	protected final void initViews2() {
		super.initViews2();
		context=this;
		firstPayView=(ImageView)findViewById(R.id.tenhour_recharge);
		secondPayView=(ImageView)findViewById(R.id.thousand_recharge);
	}
	

	@Override
	protected final void initListeners() {
		super.initListeners();
		firstPayView.setOnClickListener(new PayAliPayListener(this));
		secondPayView.setOnClickListener(new WXPayListener(this));
	}
	
	@Override
	protected final void goBack2() {
		if (roomId > 0) {
			VideoRoom.open(this, roomId);
			this.finish();
		} else {
			super.goBack2();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setTitle2("充值");
		super.setContentView(R.layout.user_pay);
		super.onCreate(savedInstanceState);
	}
}
