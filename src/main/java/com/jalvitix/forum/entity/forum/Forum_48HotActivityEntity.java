/*
 * Carries the 48-hour hot thread list: a ret/text wrapper around a list of DataEntity items, each
 * with thread, forum and author details plus a list of image entries. All members are plain
 * setters and getters, so unset lists stay null and unset counts stay 0.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 48小时热帖
 */
public class Forum_48HotActivityEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called, and it may also be empty, so guard both before iterating.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One hot thread. tid, fid and authorid are ints here, while ResultAllForumEntity keeps fid as
     * a String, so comparing a forum across the two needs Integer.parseInt or String.valueOf.
     */
    public static class DataEntity {

        private int tid;
        private int fid;
        private String forumname;
        private int authorid;
        private String author;
        private String authoricon;
        private String subject;
        /**
         * hits and replies are separate counts; neither is derived from the other.
         */
        private int hits;
        private int replies;
        /**
         * postdate is kept as text, and no member here converts it, so sorting or formatting by it
         * needs parsing first.
         */
        private String postdate;
        /**
         * Null until setImgs is called; each entry wraps one attachurl string.
         */
        private List<ImgsEntity> imgs;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getTid() {
            return tid;
        }

        public int getFid() {
            return fid;
        }

        public String getForumname() {
            return forumname;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public String getSubject() {
            return subject;
        }

        public int getHits() {
            return hits;
        }

        public int getReplies() {
            return replies;
        }

        public String getPostdate() {
            return postdate;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * This has the same single field as ResultForumPlateEntity.ForumPlateEntity.ImgsEntity,
         * but the two classes are distinct, so a list of one cannot be assigned to the other.
         */
        public static class ImgsEntity {

            private String attachurl;

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public String getAttachurl() {
                return attachurl;
            }
        }
    }
}
