/*
 * Event carrying one int, the failed post's index, which is fixed at construction and has no
 * setter.
 */
package com.jalvitix.forum.event.upload;

/**
 * 发帖失败：publish_index 为失败帖子在待发列表中的位置
 */
public class UploadForumFailedlEvent {

    private int publish_index;

    public UploadForumFailedlEvent(int publish_index) {
        this.publish_index = publish_index;
    }

    public int getPublish_index() {
        return publish_index;
    }
}
