/*
 * Recharge screen with two payment buttons, each with its own click listener. onCreate reads a
 * room number from the "roomidx" extra. When that number is positive, goBack2 reopens the room in
 * VideoRoom and closes this screen; otherwise it uses the base back behaviour.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.brivitor.a9513.client.R;

public class Room_Pay extends CommTitleActivity {
	Context context;
	private ImageView alipayButton;
	private ImageView wechatButton;
	//房间号
	long roomId= 0;
	@Override
	protected final void initViews() {
		
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		context = this;
		alipayButton = (ImageView)findViewById(R.id.room_pay_alipay);
		wechatButton = (ImageView)findViewById(R.id.room_pay_wx);
	}
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		alipayButton.setOnClickListener(new RoomPayAliPayClickListener(this));
		wechatButton.setOnClickListener(new RoomPayWxClickListener(this));
	}
	
	@Override
	protected final void goBack2() {
		// 0 means no room was given, either because there were no extras or because the key was
		// missing.
		if(roomId>0L) {
			VideoRoom.open(this, roomId);
			finish();
		} else {
			super.goBack2();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2("充值");
		setContentView(R.layout.room_pay);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			roomId = bundle.getLong("roomidx", 0L);
		}
		
	}
}
