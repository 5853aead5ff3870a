/*
 * Reports whether the device has a connected active network, returning false for a null context, a
 * missing connectivity service or no active network.
 */
package com.jalvitix.forum.easemob.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 聊天模块的通用工具
 */
public class CommonUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
