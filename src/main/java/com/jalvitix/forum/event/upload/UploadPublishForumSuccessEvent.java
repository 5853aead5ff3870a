/*
 * Event for a forum post that succeeded. The constructor sets only tid and the retry index. fid,
 * the title and the image list must be set afterwards and stay null otherwise.
 */
package com.jalvitix.forum.event.upload;

import com.jalvitix.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * 发帖成功：tid 为新帖 id，forumPublishAgainIndex 为重发时在待发列表中的位置；
 * fid 为版块 id，forumTitle 为帖子标题，uploadImageSuccessList 为上传成功的图片
 */
public class UploadPublishForumSuccessEvent {

    private String tid;
    private int forumPublishAgainIndex;
    private String fid;
    private String forumTitle;
    /**
     * Its elements are ForumPublishEntity from the forum package, not the Forum_PublishEntity held
     * by ForumPublishUploadFileEntity.
     */
    private List<ForumPublishEntity> uploadImageSuccessList;

    /**
     * tid is a String here, while the pai success event uses an int id.
     */
    public UploadPublishForumSuccessEvent(String tid, int forumPublishAgainIndex) {
        this.tid = tid;
        this.forumPublishAgainIndex = forumPublishAgainIndex;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public void setUploadImageSuccessList(List<ForumPublishEntity> uploadImageSuccessList) {
        this.uploadImageSuccessList = uploadImageSuccessList;
    }

    public String getTid() {
        return tid;
    }

    public int getForumPublishAgainIndex() {
        return forumPublishAgainIndex;
    }

    public String getFid() {
        return fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public List<ForumPublishEntity> getUploadImageSuccessList() {
        return uploadImageSuccessList;
    }
}
