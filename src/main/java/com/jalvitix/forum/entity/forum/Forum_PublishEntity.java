/*
 * Keeps a draft or failed post and its local images in two ActiveAndroid tables. The post row
 * holds fid, uid, title and content, and each image row points back to it through the
 * forum_publish column. Save the post first so it has an id, then save image rows after
 * setForumPublishEntity. imagePaths reads them back by that id.
 */
package com.jalvitix.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 本地保存的待发布（或发布失败）的帖子，按 fid 与 uid 查询。图片存在 ForumImagePathEntity 表，
 * 以 forum_publish 列指向本条记录。
 */
@Table(name = "Forum_PublishEntity")
public class Forum_PublishEntity extends Model {

    @Column(name = "fid")
    private String fid;
    @Column(name = "uid")
    private String uid;
    @Column(name = "forum_title")
    private String forumTitle;
    @Column(name = "forum_content")
    private String forumContent;

    /**
     * ActiveAndroid creates instances through this no-argument constructor when it loads rows, so
     * it must stay.
     */
    public Forum_PublishEntity() {
        super();
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public String getFid() {
        return fid;
    }

    public String getUid() {
        return uid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    /**
     * 帖子中的本地图片，按保存顺序
     */
    public List<ForumImagePathEntity> imagePaths() {
        // getMany selects ForumImagePathEntity rows whose forum_publish column equals this
        // record's id, and returns an empty list when none match.
        return getMany(ForumImagePathEntity.class, "forum_publish");
    }

    @Table(name = "ForumImagePathEntity")
    public static class ForumImagePathEntity extends Model {

        /**
         * Stored as the referenced post's id, so the post must already be saved when this row is
         * saved, or there is no id to store.
         */
        @Column(name = "forum_publish")
        private Forum_PublishEntity forumPublishEntity;
        @Column(name = "local_image_path")
        private String localImagePath;
        /**
         * 上传成功后服务器返回的 aid，空表示尚未上传
         */
        @Column(name = "aid")
        private String aid;

        public ForumImagePathEntity() {
            super();
        }

        public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
            this.forumPublishEntity = forumPublishEntity;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public Forum_PublishEntity getForumPublishEntity() {
            return forumPublishEntity;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public String getAid() {
            return aid;
        }
    }
}
