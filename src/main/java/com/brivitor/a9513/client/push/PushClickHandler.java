/*
 * Handles taps on push notifications by overriding the Umeng click callbacks. Every override
 * except the custom-action one simply delegates to the library default. For a custom action it
 * logs the message fields, opens the main front screen and then records the click with the
 * tracking service.
 */
package com.brivitor.a9513.client.push;

import android.content.Context;
import android.content.Intent;

import com.brivitor.framework.activity.MainFrontActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import logic.util.Logger;

public class PushClickHandler extends UmengNotificationClickHandler 
{
	private static final String TA = PushClickHandler.class.getName();
	@Override
	public void autoUpdate(Context context, UMessage msg) 
	{
		super.autoUpdate(context, msg);
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) 
	{
		super.dealWithCustomAction(context, msg);
		Logger.log("msg custom : " + msg.custom);
		Logger.log("msg title : " + msg.title);
		Logger.log("msg text : " + msg.text);
		
		// The context passed in is not necessarily an Activity, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context. Without the
		// flag, startActivity would throw.
		Intent mIntent = new Intent();
		mIntent.setClass(context, MainFrontActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);

		// The click is tracked after the main screen has been started.
		UTrack.getInstance(context).trackMsgClick(msg);
	}

	@Override
	public void dismissNotification(Context context, UMessage msg) 
	{
		super.dismissNotification(context, msg);
	}

	@Override
	public void launchApp(Context context, UMessage msg) 
	{
		super.launchApp(context, msg);
	}


	@Override
	public void openActivity(Context context, UMessage msg) 
	{
		super.openActivity(context, msg);
	}

	@Override
	public void openUrl(Context context, UMessage msg) 
	{
		super.openUrl(context, msg);
	}
}
