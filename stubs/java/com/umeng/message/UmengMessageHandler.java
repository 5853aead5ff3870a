// Stand-in for the Umeng push SDK: how an arriving push message is shown (notification) or handed to the app
// (custom message). Apps subclass it.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A custom message arrived; the default does nothing. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification shown for a message: a plain one with the message title and text. */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(getSmallIconId(context, msg))
                .setAutoCancel(true);
        Bitmap largeIcon = getLargeIcon(context, msg);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }

    /** The app icon as a bitmap (null when it can't be decoded). */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), icon);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app icon's resource id. */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }
}
