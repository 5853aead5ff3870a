/*
 * Event carrying one failure message string, fixed at construction and without a setter.
 */
package com.jalvitix.forum.event.upload;

/**
 * 上传头像失败：failReason 为失败原因
 */
public class UploadUserAvatarFailedEvent {

    private String failReason;

    public UploadUserAvatarFailedEvent(String failReason) {
        this.failReason = failReason;
    }

    public String getFailReason() {
        return failReason;
    }
}
