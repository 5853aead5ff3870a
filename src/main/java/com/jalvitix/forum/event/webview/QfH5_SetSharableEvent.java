/*
 * Event with one int hide flag. The empty constructor leaves it at 0, which counts as show.
 */
package com.jalvitix.forum.event.webview;

/**
 * 网页要求隐藏/显示分享平台：hide 为 1 隐藏，其它显示
 */
public class QfH5_SetSharableEvent {

    private int hide;

    public QfH5_SetSharableEvent() {
    }

    public QfH5_SetSharableEvent(int hide) {
        this.hide = hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }
}
