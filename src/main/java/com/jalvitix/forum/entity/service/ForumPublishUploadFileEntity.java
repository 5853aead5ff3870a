/*
 * Groups the state of one forum post upload job in a single mutable object: the post, its database
 * row id, its position for a retry, and a cursor to the image being sent. The cursor has two
 * parts, a Long map key and an int list index, and both are needed to locate an image. Nothing
 * here checks the index against any list.
 */
package com.jalvitix.forum.entity.service;

import com.jalvitix.forum.entity.forum.Forum_PublishEntity;

/**
 * UpLoadService 中一次发帖任务的上传进度：要发的帖子、它在数据库中的 id、失败重发时的列表位置，
 * 以及正在上传的图片（图片列表在 map 中的 key 和列表中的位置、本地压缩图路径）。只在内存中使用。
 */
public class ForumPublishUploadFileEntity {

    private Forum_PublishEntity forumPublishEntity;
    /**
     * A primitive long, so it reads 0 before setEntityDBId is called.
     */
    private long entityDBId;
    /**
     * Defaults to 0, which is also the first valid position, so an unset index cannot be told
     * apart from index 0.
     */
    private int publish_index;
    /**
     * A boxed Long, unlike the other numeric fields, so it reads null until set, and unboxing it
     * to long then throws NullPointerException.
     */
    private Long forumImagePathMapKey;
    private int forumImagePathListIndex;
    private String localCompressionPath;

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }
}
