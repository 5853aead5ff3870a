// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: the X5 core loader. The "core" is the system web view, so it is ready once preInit
// ran; the callback hears onCoreInitFinished and onViewInitFinished on the caller's thread.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished();
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished();
        }
    }
}
