/*
 * A thin wrapper over one private SharedPreferences file. It holds four boolean chat alert
 * switches, which default to true when never set, and the chat account id and password, which
 * default to null. Every setter writes through apply(), so the disk write is asynchronous, but
 * later reads in the same process see the new value at once.
 */
package com.jalvitix.forum.easemob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的本地设置：新消息通知、声音、震动、扬声器，以及聊天帐号（id、密码），保存在 SharedPreferences 中
 */
public class EaseHXSDKModel {

    private static final String PREFERENCE_NAME = "easemob_settings";

    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_MSG_SPEAKER = "setting_msg_speaker";
    private static final String KEY_HX_ID = "hx_id";
    private static final String KEY_HX_PASSWORD = "hx_password";

    private final SharedPreferences preferences;

    public EaseHXSDKModel(Context context) {
        // Uses the application context, so holding this object does not keep an Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enable) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, enable).apply();
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean enable) {
        preferences.edit().putBoolean(KEY_MSG_SOUND, enable).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_MSG_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean enable) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, enable).apply();
    }

    public boolean getSettingMsgSpeaker() {
        return preferences.getBoolean(KEY_MSG_SPEAKER, true);
    }

    public void setSettingMsgSpeaker(boolean enable) {
        preferences.edit().putBoolean(KEY_MSG_SPEAKER, enable).apply();
    }

    public String getHXId() {
        // null means no account id has been saved yet.
        return preferences.getString(KEY_HX_ID, null);
    }

    public void saveHXId(String hxId) {
        preferences.edit().putString(KEY_HX_ID, hxId).apply();
    }

    public String getPassword() {
        return preferences.getString(KEY_HX_PASSWORD, null);
    }

    public void savePassword(String password) {
        // Per the SharedPreferences contract, putString with null removes the key, so after
        // savePassword(null), getPassword returns null; HXSDKHelper.logout clears the password
        // this way.
        preferences.edit().putString(KEY_HX_PASSWORD, password).apply();
    }
}
