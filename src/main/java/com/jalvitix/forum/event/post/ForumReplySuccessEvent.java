/*
 * Event carrying the images of a reply that succeeded. The list is fixed at construction, has no
 * setter, and is the caller's own list object rather than a copy.
 */
package com.jalvitix.forum.event.post;

import com.jalvitix.forum.entity.forum.ForumReplyEntity;

import java.util.List;

/**
 * 回帖成功：replyImageList 为回复中上传成功的图片
 */
public class ForumReplySuccessEvent {

    private List<ForumReplyEntity.ReplyImageEntity> replyImageList;

    public ForumReplySuccessEvent(List<ForumReplyEntity.ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    public List<ForumReplyEntity.ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }
}
