// Stand-in for Umeng push's UmengMessageHandler: handleMessage is what the push service calls for each message
// that arrives; a custom message goes to dealWithCustomMessage, any other is shown as getNotification made it.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId(msg), notification);
        }
    }

    /** Custom messages are the app's to handle; by default nothing is done with them. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(msg.title)
            .setContentText(msg.text)
            .setAutoCancel(true)
            .build();
    }

    /** One notification per message object, so a later message does not replace an earlier one. */
    static int notificationId(UMessage msg) {
        return System.identityHashCode(msg);
    }
}
