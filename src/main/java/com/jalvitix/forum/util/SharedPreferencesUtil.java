/*
 * Keeps app settings and splash ad data in the private "saveInfo" SharedPreferences file. The
 * constructor fills static fields for the preferences and for one shared Editor. Because of this,
 * init or getInstance must run once before any static accessor, which otherwise hits null fields.
 * Every setter writes through that Editor and commits at once, and the getters return fixed
 * defaults for absent keys.
 */
package com.jalvitix.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvitix.forum.MyApplication;

public class SharedPreferencesUtil {

    private static final String SHARED_KEY_ISFIRSTSTARTAPP = "shared_key_isfirststartapp";

    /**
     * Built once; later init calls with another context are ignored.
     */
    private static SharedPreferencesUtil mSharedPreferencesUtil;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    public static final java.lang.String PREFERENCE_NAME = "saveInfo";

    /**
     * Private, so the static fields are set only through init or getInstance.
     */
    private SharedPreferencesUtil(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized, unlike getInstance, which builds the instance from the application context
     * when init was never called.
     */
    public synchronized static void init(Context cxt) {
        if (mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = new SharedPreferencesUtil(cxt);
        }
    }

    public static SharedPreferencesUtil getInstance() {
        if (mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = new SharedPreferencesUtil(MyApplication.getInstance().getApplicationContext());
        }
        return mSharedPreferencesUtil;
    }

    /**
     * 存储String数据
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取存储的string数据
     *
     * @param key
     * @param value
     * @return
     */
    public static String getString(String key, String value) {
        // value is the default returned when key is absent.
        return mSharedPreferences.getString(key, value);
    }

    /**
     * 设置app的首次启动
     *
     * @param paramBoolean
     */
    public void setIsFirstStartApp(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_ISFIRSTSTARTAPP, paramBoolean);
        editor.commit();
    }

    public boolean getIsFirstStartApp() {
        // Defaults to true, so a fresh install counts as a first start until false is stored.
        return mSharedPreferences.getBoolean(SHARED_KEY_ISFIRSTSTARTAPP, true);
    }

    private static final String SHARED_KEY_NOWTHEME = "shared_key_nowtheme";

    public void setNowAppTheme(int theme_key) {
        editor.putInt(SHARED_KEY_NOWTHEME, theme_key);
        editor.commit();
    }

    public int getNowAppTheme() {
        // Returns 0 when no theme was ever stored.
        return mSharedPreferences.getInt(SHARED_KEY_NOWTHEME, 0);
    }


    /**
     * The stored key string differs from the constant's name, and any rename must keep
     * "sp_image_load" or existing values are no longer read.
     */
    private static final String SP_IMAGE_NOLOAD = "sp_image_load";

    public void setBbsNoPic(int bbsNoPic) {
        editor.putInt(SP_IMAGE_NOLOAD, bbsNoPic);
        editor.commit();
    }

    public int getBbsNoPic() {
        return mSharedPreferences.getInt(SP_IMAGE_NOLOAD, 0);
    }

    /**
     * ad type
     *
     * @param belong_type
     */
    public static void setAdBelong_Type(int belong_type) {
        // Ad values sit under literal keys, so changing a key string loses previously stored
        // values.
        editor.putInt("belong_type", belong_type);
        editor.commit();
    }

    public static int getAdBelong_Type() {
        return mSharedPreferences.getInt("belong_type", 0);
    }

    /**
     * ad  id
     *
     * @param belongid
     */
    public static void setBelong_Id(String belongid) {
        editor.putString("belongid", belongid);
        editor.commit();
    }

    public static String getBelong_Id() {
        return mSharedPreferences.getString("belongid", "");
    }

    /**
     * ad  imageUrl
     *
     * @param imageurl
     */
    public static void setAdImageUrl(String imageurl) {
        editor.putString("ad_imageUrl", imageurl);
        editor.commit();
    }

    public static String getAdImageUrl() {
        return mSharedPreferences.getString("ad_imageUrl", "");
    }

    /**
     * ad  showtime
     *
     * @param time
     */
    public static void setAdShowTime(int time) {
        editor.putInt("ad_showtime", time);
        editor.commit();
    }

    public static int getAdShowTime() {
        // Defaults to 3000 when no ad time was stored.
        return mSharedPreferences.getInt("ad_showtime", 3000);
    }

    /**
     * 通讯录提示
     *
     * @param isfirst
     */
    public static void setHintcontacts(boolean isfirst) {
        editor.putBoolean("hint_contacts", isfirst);
        editor.commit();
    }

    public static boolean getHintcontacts() {
        // Both hint flags default to true until false is stored.
        return mSharedPreferences.getBoolean("hint_contacts", true);
    }

    /**
     * 附近提示
     *
     * @param isfirst
     */
    public static void setHintNearby(boolean isfirst) {
        editor.putBoolean("hint_nearby", isfirst);
        editor.commit();
    }

    public static boolean getHintNearby() {
        return mSharedPreferences.getBoolean("hint_nearby", true);
    }
}
