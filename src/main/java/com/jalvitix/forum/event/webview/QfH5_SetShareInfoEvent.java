/*
 * Event carrying share content set by a page: title, image, url and description, plus a JsCallback
 * and a fromNewJS flag that together choose how the share result is returned. The six-argument
 * constructor sets every field. The empty constructor leaves the references null and fromNewJS
 * false.
 */
package com.jalvitix.forum.event.webview;

import com.jalvitix.forum.js.JsCallback;

/**
 * 网页设置分享内容。shareInfoCallback 用来把分享结果返回给网页；fromNewJS 为 true 表示
 * 新版 js 接口设置的（分享结果经回调返回，否则调用网页的 QF.shareCallback）。
 */
public class QfH5_SetShareInfoEvent {

    private String title;
    private String image;
    private String url;
    private String description;
    /**
     * Used only on the new path. When fromNewJS is false the result does not go through this
     * callback, so it may be left null.
     */
    private JsCallback shareInfoCallback;
    /**
     * Defaults to false, which selects the older return route unless the six-argument constructor
     * or setFromNewJS sets it to true.
     */
    private boolean fromNewJS;

    public QfH5_SetShareInfoEvent() {
    }

    public QfH5_SetShareInfoEvent(String title, String image, String url, String description, JsCallback shareInfoCallback, boolean fromNewJS) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.description = description;
        this.shareInfoCallback = shareInfoCallback;
        this.fromNewJS = fromNewJS;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShareInfoCallback(JsCallback shareInfoCallback) {
        this.shareInfoCallback = shareInfoCallback;
    }

    public void setFromNewJS(boolean fromNewJS) {
        this.fromNewJS = fromNewJS;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public JsCallback getShareInfoCallback() {
        return shareInfoCallback;
    }

    public boolean isFromNewJS() {
        return fromNewJS;
    }
}
