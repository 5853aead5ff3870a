/*
 * Event carrying the package name of an app to open; it can be built with the name or empty and
 * filled later through the setter, so the name may be null when read.
 */
package com.jalvitix.forum.event.webview.oldwebview;

/**
 * 网页要求打开其它应用：packageName 为应用包名
 */
public class Webview_StartOtherAppEvent {

    private String packageName;

    public Webview_StartOtherAppEvent() {
    }

    public Webview_StartOtherAppEvent(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
