/*
 * Intercepts each incoming push before its notification is built. It bumps the shared pending
 * counter, records the title under the message's custom field as key and persists the new count.
 * Only when the kernel service instance exists does it dispatch code 9 to it with no payload. The
 * notification itself is the library's default.
 */
package com.brivitor.a9513.client.push;

import android.app.Notification;
import android.content.Context;

import com.brivitor.a9513.client.KernelService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import logic.shared.GlobalState;
import logic.util.DisplayUtil;
import logic.util.Logger;

public final class PushMessageHandler extends UmengMessageHandler 
{
	@Override
	public final void dealWithCustomMessage(Context context, UMessage msg) 
	{
		super.dealWithCustomMessage(context, msg);
	}

	@Override
	public final Notification getNotification(Context context, UMessage msg) 
	{
		Logger.log("msg title---------" + msg.title);
		GlobalState.pendingCount++;
		GlobalState.extras.put(msg.custom, msg.title);
		DisplayUtil.savePendingCount(context, GlobalState.pendingCount);
		if (KernelService.instance != null)
		{
			KernelService.instance.dispatch(9, null);
		}

		return super.getNotification(context, msg);
	}

}
