/*
 * Event naming the web page method to call back once location is ready; it is null unless the
 * constructor or setter supplies it.
 */
package com.jalvitix.forum.event.webview.oldwebview;

/**
 * 网页要求定位：method 为定位完成后回调的网页方法名
 */
public class Webview_getLocationEvent {

    private String method;

    public Webview_getLocationEvent() {
    }

    public Webview_getLocationEvent(String method) {
        this.method = method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
