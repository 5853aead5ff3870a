/*
 * Per-job state for uploading a forum reply: the reply itself, a cursor to the image in progress
 * (a Long map key plus an int list index), and the local compressed file path. It is a plain bean
 * with no checks.
 */
package com.jalvitix.forum.entity.service;

import com.jalvitix.forum.entity.forum.ForumReplyEntity;

/**
 * UpLoadService 中一次回帖任务的上传进度：要回复的内容，以及正在上传的图片（图片列表在 map 中的 key
 * 和列表中的位置、本地压缩图路径）。只在内存中使用。
 */
public class ForumReplyUploadFileEntity {

    private ForumReplyEntity forumReplyEntity;
    /**
     * A boxed Long, so it reads null until set, and unboxing it to long then throws
     * NullPointerException.
     */
    private Long forumReplyPathMapKey;
    /**
     * Defaults to 0, which cannot be told apart from the first item's index.
     */
    private int forumReplyPathListIndex;
    private String localCompressionPath;

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }
}
