/*
 * Event carrying one int, the failed pai's index, which is fixed at construction and has no
 * setter.
 */
package com.jalvitix.forum.event.upload;

/**
 * 发派失败：publish_index 为失败的派在待发列表中的位置
 */
public class UploadPaiFailedEvent {

    private int publish_index;

    public UploadPaiFailedEvent(int publish_index) {
        this.publish_index = publish_index;
    }

    public int getPublish_index() {
        return publish_index;
    }
}
