/*
 * Represents one JS callback on the page by the injected object name and a numeric index, and runs
 * it by building a script call and posting it to the WebView's thread. The WebView is held weakly,
 * so a callback that outlives its page fails with JsCallbackException instead of keeping the view
 * alive. One-shot use is enforced by couldGoOn and isPermanent together: each apply sets couldGoOn
 * to isPermanent, and setPermanent re-arms it.
 */
package com.jalvitix.forum.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * 网页调用原生方法时传入的 JS 回调函数在 Java 端的代表。apply(...) 在网页中调用该函数，参数转成 JS 值
 * （字符串加引号转义，数字、布尔原样，其余对象转成 JSON）。默认调用一次后网页端即释放该函数，
 * setPermanent(true) 后可以多次调用。
 */
public class JsCallback {

    /**
     * Each argument is appended with its own leading comma. For example, index 3, not permanent,
     * with args ("1", 2) gives name.callback(3, false,"1",2); and no args gives name.callback(3,
     * false);.
     */
    private static final String CALLBACK_JS_FORMAT = "%s.callback(%d, %b%s);";

    private final int index;
    private final String injectedName;
    private final WeakReference<WebView> webViewRef;
    private boolean couldGoOn = true;
    private boolean isPermanent = false;

    public JsCallback(WebView view, String injectedName, int index) {
        this.webViewRef = new WeakReference<>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    /**
     * 在网页中调用回调函数（在主线程上执行）
     *
     * @throws JsCallbackException 对应的 WebView 已回收，或一次性的回调已经调用过
     */
    public void apply(Object... args) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView related to the JsCallback has been recycled");
        }
        if (!couldGoOn) {
            throw new JsCallbackException("the JsCallback isn't permanent, cannot be called more than once");
        }
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                sb.append(",");
                sb.append(toJsValue(arg));
            }
        }
        final String js = String.format(CALLBACK_JS_FORMAT, injectedName, index, isPermanent, sb.toString());
        // Set before the post, so a one-shot callback is spent as soon as its script is queued,
        // and a second apply throws even if the first script has not run yet.
        couldGoOn = isPermanent;
        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript 不会对脚本做 URL 解码，参数中的 % 等字符原样保留
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * 是否可以多次调用
     */
    public void setPermanent(boolean value) {
        // Re-arms the callback, so calling setPermanent(false) after a use allows exactly one more
        // apply.
        isPermanent = value;
        couldGoOn = true;
    }

    /**
     * null becomes the JS literal null, and numbers and booleans use their toString text, so 2.5
     * stays 2.5 and true stays true. U+2028 and U+2029 are escaped afterwards because they count
     * as line terminators in older JS string literals and would break the evaluated script.
     */
    private static String toJsValue(Object arg) {
        if (arg == null) {
            return "null";
        }
        if (arg instanceof Number || arg instanceof Boolean) {
            return String.valueOf(arg);
        }
        // 字符串和其他对象都交给 fastjson：字符串得到带引号、已转义的 JS 字符串，对象得到 JSON
        return JSON.toJSONString(arg).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 回调无法执行
     */
    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
