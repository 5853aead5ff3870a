// Stand-in for the Easemob chat SDK: SDK-wide switches (init, auto login, debug mode).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean autoLogin = true;
    private boolean debugMode;
    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Starts the SDK for an app. A different application (a new process, e.g. the next Robolectric test) starts
     * with an empty chat memory: no user, conversations, black list or listeners.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != null && appContext != app) {
            EMChatManager.getInstance().clear();
            EMContactManager.getInstance().saveBlackList(null);
        }
        this.appContext = app;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Marks the app ready to receive chat events. */
    public void setAppInited() {
        this.appInited = true;
    }

}
