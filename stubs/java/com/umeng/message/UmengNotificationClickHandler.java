// Stand-in for the Umeng push SDK: what happens when the user taps a push notification. Apps subclass it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Handles a tap on a notification: every notification of this app carries a custom action. */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    /** The custom action of a tapped notification; the default does nothing. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
