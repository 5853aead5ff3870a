/*
 * Dispatches legacy JSON bridge messages. handleMethod parses the text on the calling thread,
 * drops malformed input or a null parse result, and moves to the activity's UI thread, where
 * handle switches on the method name. Each branch checks its required field, logs and returns when
 * that field is missing, and otherwise posts an event on the application bus. thirdLogin also
 * finishes the activity, and nothing is returned to the page from here.
 */
package com.jalvitix.forum.js;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.event.webview.QfH5_OpenShareDialogEvent;
import com.jalvitix.forum.event.webview.QfH5_SetShareInfoEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_StartOtherAppEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_ThirdWebLoginEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_getLocationEvent;
import com.jalvitix.forum.util.LogUtils;

import java.util.regex.Pattern;

/**
 * 旧版网页接口：网页调用 QF.callNative(json)（经 window.QFNative.callNative 传入）时处理其中的 method。
 * <pre>
 * {"method":"getLocation","callback":"onLocation"}   定位后调用 QF.onLocation({ret, data:{lat, lon, address}})
 * {"method":"openApp","package":"com.example.app"}     打开另一个应用
 * {"method":"thirdLogin","type":"wechat","openid":"...","unionid":"...","username":"..."}
 *                                                      网页授权登录完成，交给登录页去登录，并关闭网页
 * {"method":"setShareInfo","title":"...","image":"...","url":"...","description":"..."}
 *                                                      设置分享内容，分享结果调用 QF.shareCallback(type)
 * {"method":"share"}                                   打开分享面板
 * </pre>
 * 调用来自 JS 桥的线程，事件在主线程上发出。
 */
public class UrlHandler {

    private static final String TAG = "UrlHandler";

    /**
     * 回调函数名只允许 JS 标识符，防止拼进脚本时被注入
     */
    private static final Pattern JS_IDENTIFIER = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*$");

    public static void handleMethod(final Activity activity, WebView webView, String json) {
        final JSONObject obj;
        try {
            // Any exception from parsing is logged and swallowed, so bad page input ends here.
            obj = JSON.parseObject(json);
        } catch (Exception e) {
            LogUtils.e(TAG, "bad json: " + json);
            return;
        }
        if (obj == null) {
            return;
        }
        // The "" prefix turns a missing method into the string "null". That matters because
        // switching on a null String throws, while "null" simply falls to the default branch.
        final String method = "" + obj.getString("method");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handle(activity, method, obj);
            }
        });
    }

    private static void handle(Activity activity, String method, JSONObject obj) {
        switch (method) {
            case "getLocation": {
                String callback = obj.getString("callback");
                if (callback == null || !JS_IDENTIFIER.matcher(callback).matches()) {
                    LogUtils.e(TAG, "getLocation: bad callback " + callback);
                    return;
                }
                MyApplication.getBus().post(new Webview_getLocationEvent(callback));
                break;
            }
            case "openApp": {
                String packageName = obj.getString("package");
                if (packageName == null || packageName.length() == 0) {
                    LogUtils.e(TAG, "openApp: no package");
                    return;
                }
                MyApplication.getBus().post(new Webview_StartOtherAppEvent(packageName));
                break;
            }
            case "thirdLogin": {
                String openId = obj.getString("openid");
                if (openId == null || openId.length() == 0) {
                    LogUtils.e(TAG, "thirdLogin: no openid");
                    return;
                }
                // A missing unionid is sent as an empty string, while type and username may still
                // be null.
                MyApplication.getBus().post(new Webview_ThirdWebLoginEvent(obj.getString("type"), openId,
                        "" + (obj.getString("unionid") == null ? "" : obj.getString("unionid")), obj.getString("username")));
                // Finishes the hosting activity right after the login event is posted.
                activity.finish();
                break;
            }
            case "setShareInfo":
                // Unlike QfH5JsScope.setShareInfo, no callback is attached here and the last flag
                // is false.
                MyApplication.getBus().post(new QfH5_SetShareInfoEvent(obj.getString("title"), obj.getString("image"),
                        obj.getString("url"), obj.getString("description"), null, false));
                break;
            case "share":
                MyApplication.getBus().post(new QfH5_OpenShareDialogEvent());
                break;
            default:
                LogUtils.e(TAG, "unknown method: " + method);
                break;
        }
    }
}
