/*
 * Carries one thread list for the forum home page: a ret/text wrapper around a list of
 * ForumPlateEntity items. Each item has a subject, author, reply count, post date, image count and
 * image entries, all stored as given with no checks.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 论坛首页帖子列表（24小时热帖/最新发表/最后回复）
 */
public class ResultForumPlateEntity {

    private int ret;
    private String text;
    private List<ForumPlateEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<ForumPlateEntity> getData() {
        return data;
    }

    public static class ForumPlateEntity {

        /**
         * tid is an int here, as in the 48-hour list.
         */
        private int tid;
        private String subject;
        private String author;
        private int replies;
        private String postdate;
        /**
         * 图片数量
         */
        private String attnum;
        /**
         * attnum and imgs are set separately, so the count need not equal imgs.size().
         */
        private List<ImgsEntity> imgs;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthor() {
            return author;
        }

        public int getReplies() {
            return replies;
        }

        public String getPostdate() {
            return postdate;
        }

        /**
         * attnum is text, so parse it with Integer.parseInt before comparing: "3" becomes 3. A
         * null or non-numeric value makes parseInt throw NumberFormatException.
         */
        public String getAttnum() {
            return attnum;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * This is distinct from the ImgsEntity in Forum_48HotActivityEntity, even though both hold
         * only attachurl.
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
