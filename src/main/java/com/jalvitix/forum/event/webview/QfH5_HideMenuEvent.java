/*
 * Event with one int hideMenu flag. The no-argument constructor leaves it at 0, which means show
 * rather than hide.
 */
package com.jalvitix.forum.event.webview;

/**
 * 网页要求隐藏/显示自带的分享按钮：hideMenu 为 1 隐藏，其它显示
 */
public class QfH5_HideMenuEvent {

    private int hideMenu;

    public QfH5_HideMenuEvent() {
    }

    public QfH5_HideMenuEvent(int hideMenu) {
        this.hideMenu = hideMenu;
    }

    public void setHideMenu(int hideMenu) {
        this.hideMenu = hideMenu;
    }

    public int getHideMenu() {
        return hideMenu;
    }
}
