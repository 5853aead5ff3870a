// Stand-in for the Umeng push SDK: the push service, which can't be had. One agent per process keeps the
// handlers and callbacks the app sets and the switches as plain stored values; deliverNotificationClick hands
// a message to the app's click handler the way a push would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private boolean enabled;
    private boolean debugMode;
    private boolean appStarted;
    private String resourcePackageName;
    private String registrationId;
    private int notificationPlaySound;
    private int notificationPlayVibrate;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The agent of the app; a different application (a new process, e.g. the next test) gets a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        this.registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        this.unregisterCallback = callback;
    }

    /** Turns push on; the device gets a token and the register callback hears it. */
    public void enable() {
        enabled = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        // Here the register callback runs at once, on the calling thread. The Umeng SDK registers
        // over the network and calls it back later.
        if (registerCallback != null) {
            registerCallback.onRegistered(registrationId);
        }
    }

    /** Turns push off; the unregister callback hears the token that was in use. */
    public void disable() {
        enabled = false;
        if (unregisterCallback != null) {
            unregisterCallback.onUnregistered(registrationId);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 1 plays a sound with notifications, 2 doesn't (0: not set). */
    public void setNotificationPlaySound(int value) {
        this.notificationPlaySound = value;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    /** 1 vibrates with notifications, 2 doesn't (0: not set). */
    public void setNotificationPlayVibrate(int value) {
        this.notificationPlayVibrate = value;
    }

    public int getNotificationPlayVibrate() {
        return notificationPlayVibrate;
    }

    /** Binds the alias of the given type to this device (one alias per type). */
    public synchronized boolean addAlias(String alias, String aliasType) {
        if (alias == null || aliasType == null) {
            return false;
        }
        aliases.put(aliasType, alias);
        return true;
    }

    /** Test hook: the user tapped the notification of this message; the click handler gets it. */
    public void deliverNotificationClick(UMessage msg) {
        notificationClickHandler.handleMessage(context, msg);
    }
}
