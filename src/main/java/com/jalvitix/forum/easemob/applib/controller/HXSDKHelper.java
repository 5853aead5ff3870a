/*
 * A process-wide holder for chat SDK state; getInstance returns the most recently constructed
 * subclass instance. onInit must run first: it starts the SDK, loads the preference model, copies
 * its alert switches into the SDK options and creates the notifier, and getModel and getNotifier
 * return null until then. The account id and password are cached in memory and loaded from
 * EaseHXSDKModel on first access. The black-list sync flag and the ready-for-events flag are reset
 * on re-init and on logout. HXNotifier turns each incoming message into a sound and vibration, or
 * a status-bar notification, depending on the settings and on isAppInForeground.
 */
package com.jalvitix.forum.easemob.applib.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.jalvitix.forum.easemob.EaseHXSDKModel;

import java.util.List;

/**
 * 聊天SDK的应用层封装（单例，由子类创建）：初始化、聊天帐号、登出、与服务器的同步状态和新消息通知。
 */
public abstract class HXSDKHelper {

    /**
     * Set by the constructor, so getInstance returns null until a subclass is created, and the
     * last one created if there are several.
     */
    private static HXSDKHelper me = null;

    protected Context appContext = null;
    protected EaseHXSDKModel hxModel = null;
    protected HXNotifier notifier = null;

    private String hxId = null;
    private String password = null;
    private boolean sdkInited = false;

    /**
     * 本应用不在聊天服务器上保存群组和联系人（联系人即论坛的关注），所以这两项没有需要同步的内容
     */
    private boolean groupsSynced = true;
    private boolean contactsSynced = true;
    /**
     * Cleared by reset(); it becomes true only through notifyBlackListSyncListener(true).
     */
    private boolean blackListSynced = false;
    /**
     * Guards setAppInited so the SDK is told at most once between resets.
     */
    private boolean receivingEvents = false;

    protected HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 初始化聊天SDK，并把保存的通知设置应用到SDK；每个应用(进程)只初始化一次
     */
    public synchronized boolean onInit(Context context) {
        // Prefers the application context; the given context is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A repeat call with the same application context returns at once. A different context
        // re-initialises everything, first clearing cached credentials and sync flags.
        if (sdkInited && app == appContext) {
            return true;
        }
        appContext = app;
        hxId = null;
        password = null;
        // Cleared before the SDK init, so a re-init starts with the black list unsynced and events
        // not yet signalled.
        reset();
        EMChat.getInstance().init(appContext);
        hxModel = createModel();
        // Needs hxModel, so it must follow createModel; afterwards the SDK options mirror the
        // saved switches.
        applyOptions();
        notifier = createNotifier();
        sdkInited = true;
        return true;
    }

    /**
     * Overridable factory hooks through which subclasses can supply their own model or notifier.
     */
    protected EaseHXSDKModel createModel() {
        return new EaseHXSDKModel(appContext);
    }

    protected HXNotifier createNotifier() {
        return new HXNotifier();
    }

    private void applyOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNotificationEnable(hxModel.getSettingMsgNotification());
        options.setNoticeBySound(hxModel.getSettingMsgSound());
        options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
        options.setUseSpeaker(hxModel.getSettingMsgSpeaker());
        EMChatManager.getInstance().setChatOptions(options);
    }

    public EaseHXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        // Loaded from preferences and then cached; while the stored value is null, each call
        // retries the lookup.
        if (hxId == null && hxModel != null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        // A null id only clears the in-memory value and leaves the stored id, so the next getHXId
        // reloads it from preferences.
        if (hxId != null && hxModel != null) {
            hxModel.saveHXId(hxId);
        }
        this.hxId = hxId;
    }

    public String getPassword() {
        if (password == null && hxModel != null) {
            password = hxModel.getPassword();
        }
        return password;
    }

    public void setPassword(String password) {
        if (hxModel != null) {
            // Unlike setHXId, a null value is written too, which removes the stored password.
            hxModel.savePassword(password);
        }
        this.password = password;
    }

    /**
     * 登出聊天服务器；成功后清除保存的密码和同步状态
     *
     * @param unbindDeviceToken 是否解除推送绑定
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Credentials and flags are cleared before the SDK is called, so they are gone whether or
        // not logout succeeds; the wrapper callback only relays the SDK's result.
        setPassword(null);
        reset();
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    private synchronized void reset() {
        blackListSynced = false;
        receivingEvents = false;
    }

    public synchronized boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public synchronized boolean isContactsSyncedWithServer() {
        return contactsSynced;
    }

    public synchronized boolean isBlackListSyncedWithServer() {
        return blackListSynced;
    }

    /**
     * 在后台线程从服务器取黑名单
     */
    public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        // Runs on a new plain thread, so the callback also fires there, not on the main thread.
        // The sync flag is not set here; callers report it through notifyBlackListSyncListener.
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> list = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // Failures always report code -1; concatenating with "" turns a null
                        // exception message into the text "null".
                        callback.onError(-1, "" + e.getMessage());
                    }
                }
            }
        }.start();
    }

    public synchronized void notifyBlackListSyncListener(boolean success) {
        // Passing false after a failed fetch keeps isBlackListSyncedWithServer false.
        blackListSynced = success;
    }

    /**
     * 同步完成，告诉SDK应用已准备好接收事件（只做一次）
     */
    public synchronized void notifyForRecevingEvents() {
        if (receivingEvents) {
            return;
        }
        receivingEvents = true;
        // A second call before reset() returns early above, so the SDK hears this once per init or
        // logout.
        EMChat.getInstance().setAppInited();
    }

    /**
     * 应用是否在前台（有可见的页面）；前台时新消息只响铃、震动，不发通知栏通知
     */
    protected boolean isAppInForeground() {
        // The default returns false, so onNewMsg sends a status-bar notification unless a subclass
        // overrides this.
        return false;
    }

    /**
     * 新消息提醒：按设置发通知栏通知（应用在后台时），或者响铃、震动（应用在前台时）
     */
    public class HXNotifier {

        private static final String CHANNEL_ID = "chat_message";
        /**
         * A single fixed id, so each new notification replaces the previous one instead of
         * stacking; it is also the PendingIntent request code.
         */
        private static final int NOTIFY_ID = 341;
        /**
         * 两次响铃/震动的最短间隔
         */
        private static final long MIN_ALERT_INTERVAL = 1000;
        /**
         * Per notifier instance; only alert() reads and updates it, under the synchronized
         * onNewMsg.
         */
        private long lastAlertTime = 0;

        public synchronized void onNewMsg(EMMessage message) {
            // Returns silently when called before onInit has set the model and context.
            if (message == null || hxModel == null || appContext == null) {
                return;
            }
            if (!hxModel.getSettingMsgNotification()) {
                return;
            }
            // 黑名单中的人的消息不提醒
            List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
            // Reads the SDK's local black list; a message from a sender on it triggers neither an
            // alert nor a notification.
            if (message.getFrom() != null && blackList.contains(message.getFrom())) {
                return;
            }
            if (isAppInForeground()) {
                alert();
            } else {
                sendNotification(message);
            }
        }

        private void alert() {
            long now = System.currentTimeMillis();
            // For example, with two messages 600 ms apart, the second returns here with no sound
            // or vibration.
            if (now - lastAlertTime < MIN_ALERT_INTERVAL) {
                return;
            }
            lastAlertTime = now;
            try {
                if (hxModel.getSettingMsgVibrate()) {
                    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120
                        // ms; -1 plays it once without repeating.
                        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                    }
                }
                if (hxModel.getSettingMsgSound()) {
                    Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    if (ringtone != null) {
                        ringtone.play();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void sendNotification(EMMessage message) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            CharSequence appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
            String text = message.getFrom() + "发来一条新消息";

            Notification.Builder builder;
            // On Android 8 and later, sound and vibration come from the channel, so the saved
            // sound and vibrate switches apply only to older versions, through setDefaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
                // Creating the channel on every message is harmless, because creating a channel
                // whose id already exists leaves it unchanged.
                manager.createNotificationChannel(channel);
                builder = new Notification.Builder(appContext, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(appContext);
                int defaults = 0;
                if (hxModel.getSettingMsgSound()) {
                    defaults |= Notification.DEFAULT_SOUND;
                }
                if (hxModel.getSettingMsgVibrate()) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                builder.setDefaults(defaults);
            }
            int icon = appContext.getApplicationInfo().icon;
            // Falls back to a system chat icon when the app has no icon set.
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(appName)
                    .setContentText(text)
                    .setTicker(text)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (launch != null) {
                // NEW_TASK is needed because the launcher activity is started from a non-Activity
                // context.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With a fixed request code and FLAG_UPDATE_CURRENT, each notification reuses the
                // same PendingIntent and refreshes it instead of creating a new one.
                builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(NOTIFY_ID, builder.build());
        }
    }
}
