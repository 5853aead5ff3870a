// Stand-in for the Bugly crash-report SDK: the real one reports crashes to the vendor's servers, which can't be
// reached here, so this one only records that reporting was set up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i("CrashReport", "crash reporting set up for app " + appId + ", debug " + isDebug);
	}
}
