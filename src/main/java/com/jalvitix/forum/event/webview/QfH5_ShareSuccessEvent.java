/*
 * Event object carrying the platform a share went to; the value is fixed at construction, as there
 * is no setter.
 */
package com.jalvitix.forum.event.webview;

/**
 * 分享成功：platType 为分享到的平台
 */
public class QfH5_ShareSuccessEvent {

    private int platType;

    public QfH5_ShareSuccessEvent(int platType) {
        this.platType = platType;
    }

    public int getPlatType() {
        return platType;
    }
}
