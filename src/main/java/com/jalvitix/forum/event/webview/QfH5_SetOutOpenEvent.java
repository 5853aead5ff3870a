/*
 * Event with one int hideOut flag. The empty constructor leaves it at 0, which counts as show.
 */
package com.jalvitix.forum.event.webview;

/**
 * 网页要求隐藏/显示“在浏览器中打开”：hideOut 为 1 隐藏，其它显示
 */
public class QfH5_SetOutOpenEvent {

    private int hideOut;

    public QfH5_SetOutOpenEvent() {
    }

    public QfH5_SetOutOpenEvent(int hideOut) {
        this.hideOut = hideOut;
    }

    public void setHideOut(int hideOut) {
        this.hideOut = hideOut;
    }

    public int getHideOut() {
        return hideOut;
    }
}
