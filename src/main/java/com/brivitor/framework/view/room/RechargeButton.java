/*
 * Recharge tool button: a tap opens the payment activity for a logged-in user and starts the login
 * flow for anyone else.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.Room_Pay;
import logic.util.Logger;

/**
 * 充值按钮
 */
final class RechargeButton extends ToolButton {

	/**
	 * resId receives the button text colour string from ChatInputView and label the caption; both
	 * go to ToolButton unchanged.
	 */
	RechargeButton(Context context, int width, int height, String resId, String label) {

		super(context, width, height, R.drawable.recharge,resId, label);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {


		if(AppDisplay.current.room.playerManager.localPlayer.isUser()){ 

			Intent intent = new Intent();			
			intent.setClass(AppDisplay.current.activity, Room_Pay.class);
			// The extra named roomidx carries roomcno widened to long.
			intent.putExtra("roomidx", (long) AppDisplay.current.room.roomcno);
			Logger.log("TAG","room_tool roomidx : "+AppDisplay.current.room.roomcno);
			AppDisplay.current.activity.startActivity(intent);

		} else {

			AppDisplay.current.loginHelper.ensureLoggedIn();
		}		

		return true;
	}
}
