/*
 * Wraps android.util.Log behind the isDebug switch. String.valueOf turns a null tag or message
 * into the text "null" instead of passing null on to Log.
 */
package com.jalvitix.forum.util;

import android.util.Log;

/**
 * 日志工具：统一的日志出口，msg 为 null 时也能打印
 */
public class LogUtils {

	/**
	 * 是否打印日志
	 */
	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(String.valueOf(tag), String.valueOf(msg));
		}
	}
}
