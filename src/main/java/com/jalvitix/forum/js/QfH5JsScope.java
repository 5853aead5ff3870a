/*
 * Static entry points called from page script through the bridge; each receives the calling
 * WebView first. The display and sharing methods only turn their arguments into events posted on
 * the application bus. The jump methods first pass checkLogin, then post a QfH5_JsCallBackEvent
 * carrying the callback, and then start the target activity with the WebView's context. The
 * callback itself is invoked here only on the not-logged-in path.
 */
package com.jalvitix.forum.js;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.activity.Forum.ForumPublishActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.BindPhoneActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.event.webview.QfH5_HideMenuEvent;
import com.jalvitix.forum.event.webview.QfH5_JsCallBackEvent;
import com.jalvitix.forum.event.webview.QfH5_OpenShareDialogEvent;
import com.jalvitix.forum.event.webview.QfH5_OpenShareEvent;
import com.jalvitix.forum.event.webview.QfH5_RefreshEvent;
import com.jalvitix.forum.event.webview.QfH5_SetOutOpenEvent;
import com.jalvitix.forum.event.webview.QfH5_SetSharableEvent;
import com.jalvitix.forum.event.webview.QfH5_SetShareInfoEvent;
import com.jalvitix.forum.util.LogUtils;

/**
 * 网页可调用的原生方法，注入为 window.QFH5（见 InjectedChromeClient）。例如：
 * <pre>
 * QFH5.hideMenu(1);
 * QFH5.setShareInfo({title: "...", image: "...", url: "...", description: "..."}, function (status, data) {});
 * QFH5.jumpBindMobile(function (status, data) {});
 * </pre>
 * 方法在主线程上执行，通过事件通知打开网页的 WebviewActivity。回调的第一个参数为状态
 * （"1"/1 成功，"0"/0 失败或取消，2 出错），第二个参数为数据。
 */
public class QfH5JsScope {

    private static final String TAG = "QfH5JsScope";

    /**
     * 重新加载当前页面（带上登录cookie）
     */
    public static void refresh(WebView webView) {
        MyApplication.getBus().post(new QfH5_RefreshEvent());
    }

    /**
     * 隐藏（1）或显示（0）标题栏的分享按钮
     */
    public static void hideMenu(WebView webView, int hideMenu) {
        MyApplication.getBus().post(new QfH5_HideMenuEvent(hideMenu));
    }

    /**
     * 设置分享内容；callback 接收分享结果
     */
    public static void setShareInfo(WebView webView, JSONObject info, JsCallback callback) {
        // A null info is replaced by an empty object, so each getString below returns null instead
        // of throwing, and the event carries four null fields.
        if (info == null) {
            info = new JSONObject();
        }
        // Made permanent so that the same callback can be applied more than once.
        if (callback != null) {
            callback.setPermanent(true);
        }
        MyApplication.getBus().post(new QfH5_SetShareInfoEvent(info.getString("title"), info.getString("image"),
                info.getString("url"), info.getString("description"), callback, true));
    }

    /**
     * 直接分享到某个平台：1 朋友圈，2 微信好友，3 微博，4 QQ，5 QQ空间
     */
    public static void openShare(WebView webView, int platform) {
        MyApplication.getBus().post(new QfH5_OpenShareEvent(platform));
    }

    /**
     * 打开分享面板
     */
    public static void openShareDialog(WebView webView) {
        MyApplication.getBus().post(new QfH5_OpenShareDialogEvent());
    }

    /**
     * 分享面板中隐藏（1）或显示（0）“在浏览器中打开”
     */
    public static void setOutOpen(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_SetOutOpenEvent(hide));
    }

    /**
     * 分享面板中隐藏（1）或显示（0）分享平台
     */
    public static void setSharable(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_SetSharableEvent(hide));
    }

    /**
     * 打开绑定手机页面；绑定成功回调 ("1", 用户信息)，取消或失败回调 ("0", {error})
     */
    public static void jumpBindMobile(WebView webView, JsCallback callback) {
        // When checkLogin fails it has already answered the callback and opened the login screen,
        // so nothing else happens.
        Context context = webView.getContext();
        if (!checkLogin(context, callback)) {
            return;
        }
        // The callback reaches its handler by a bus event rather than an intent extra, and it is
        // posted before the activity starts.
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("webview_bind_phone", true);
        context.startActivity(intent);
    }

    /**
     * 打开发帖页面；发布成功回调 ("1", {tid, fid, title, uid})，取消回调 ("0", {error})，失败回调 ("2", {error})
     */
    public static void jumpPostThread(WebView webView, String fid, String fname, JsCallback callback) {
        Context context = webView.getContext();
        if (!checkLogin(context, callback)) {
            return;
        }
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(context, ForumPublishActivity.class);
        // A null fid or fname becomes an empty string, so both extras are always non-null Strings.
        intent.putExtra("fid", "" + (fid == null ? "" : fid));
        intent.putExtra("fname", "" + (fname == null ? "" : fname));
        intent.putExtra("webview_post_thread", true);
        context.startActivity(intent);
    }

    /**
     * 打开发布页面（content 为预填的内容）；发布成功回调 ("1", {sid, uid})，失败回调 ("0", {error})
     */
    public static void jumpPaiPublish(WebView webView, String content, JsCallback callback) {
        Context context = webView.getContext();
        if (!checkLogin(context, callback)) {
            return;
        }
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(context, PaiPublishActivity.class);
        // Unlike the other jumps, the content extra is left out entirely when content is null.
        if (content != null) {
            intent.putExtra("content", content);
        }
        context.startActivity(intent);
    }

    /**
     * 未登录时打开登录页并回调 ("0", {error})
     */
    private static boolean checkLogin(Context context, JsCallback callback) {
        // Returns true only when the user is logged in. Otherwise any callback receives ("0",
        // {"error": ...}), the login screen opens, and false tells the caller to stop.
        if (MyApplication.getInstance().isLogin()) {
            return true;
        }
        if (callback != null) {
            JSONObject error = new JSONObject();
            error.put("error", "请先登录");
            try {
                // Failures such as a recycled WebView or an already-used one-shot callback are
                // only logged, so the login screen still opens.
                callback.apply("0", error);
            } catch (JsCallback.JsCallbackException e) {
                LogUtils.e(TAG, "" + e.getMessage());
            }
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
