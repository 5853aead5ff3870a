/*
 * Keeps a list of activities added by push and removed by pop, and reports foreground whenever
 * that list is non-empty. Every access to the list is synchronized on this helper.
 */
package com.jalvitix.forum;

import android.app.Activity;

import com.jalvitix.forum.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的聊天SDK助手：在 HXSDKHelper 之上记录当前可见的页面（onResume 时 push，onStop 时 pop），
 * 有可见页面时新消息只响铃震动，否则发通知栏通知。
 */
public class EaseHXSDKHelper extends HXSDKHelper {

    private final List<Activity> activityList = new ArrayList<>();

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Duplicates are skipped, so one pop removes an activity however many times it was
            // pushed.
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    protected synchronized boolean isAppInForeground() {
        return !activityList.isEmpty();
    }
}
