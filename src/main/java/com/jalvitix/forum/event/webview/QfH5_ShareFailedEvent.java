/*
 * Event carrying one reason string for a share that failed or was cancelled, fixed at construction
 * and without a setter.
 */
package com.jalvitix.forum.event.webview;

/**
 * 分享失败或取消：failedReason 为原因
 */
public class QfH5_ShareFailedEvent {

    private String failedReason;

    public QfH5_ShareFailedEvent(String failedReason) {
        this.failedReason = failedReason;
    }

    public String getFailedReason() {
        return failedReason;
    }
}
