/*
 * Event with one boolean result that stays false unless setBindSuccess(true) is called, so an
 * unset event reads as a failure.
 */
package com.jalvitix.forum.event.webview;

/**
 * 从网页打开的绑定手机页面已关闭：bindSuccess 表示是否绑定成功
 */
public class QfH5_JumpBindMobileEvent {

    private boolean bindSuccess;

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    public boolean isBindSuccess() {
        return bindSuccess;
    }
}
