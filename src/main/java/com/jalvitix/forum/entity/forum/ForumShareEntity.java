/*
 * Carries one thread's share and manage data: the six-argument constructor fills the share fields,
 * and isCollect, authorId and bitmap are set afterwards through their setters.
 */
package com.jalvitix.forum.entity.forum;

import android.graphics.Bitmap;

/**
 * 帖子分享与管理弹窗的数据。isCollect 1 已收藏、0 未收藏；authorId 是帖子作者的 uid。
 */
public class ForumShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    /**
     * Both constructors leave isCollect at 0, which reads as not collected, and authorId at 0
     * until setAuthorId is called.
     */
    private int isCollect;
    private int authorId;
    /**
     * Held in memory only and left out of toString.
     */
    private Bitmap bitmap;

    public ForumShareEntity() {
    }

    /**
     * Takes tid as a String, so an int thread id such as 123 must be passed as "123".
     */
    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int from) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // Covers every field except bitmap. Concatenation turns a null field into the text null,
        // so a share built with a null imageUrl prints imageUrl=null.
        return "ForumShareEntity{" + "tid=" + tid + ", title=" + title + ", link=" + link + ", content=" + content + ", imageUrl=" + imageUrl + ", from=" + from + ", isCollect=" + isCollect + ", authorId=" + authorId + '}';
    }
}
