// Stand-in for the Umeng analytics SDK: its configuration switches (stored values only, nothing is sent).
package com.umeng.analytics;

public class AnalyticsConfig {
    private static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
