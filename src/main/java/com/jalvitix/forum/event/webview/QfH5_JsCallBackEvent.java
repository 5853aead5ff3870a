/*
 * Event that passes a JsCallback along so its handler can answer the page. The callback is null
 * after the empty constructor until setJsCallback is called.
 */
package com.jalvitix.forum.event.webview;

import com.jalvitix.forum.js.JsCallback;

/**
 * 网页调用原生功能时留下的回调，结果经它返回给网页
 */
public class QfH5_JsCallBackEvent {

    private JsCallback jsCallback;

    public QfH5_JsCallBackEvent() {
    }

    public QfH5_JsCallBackEvent(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }
}
