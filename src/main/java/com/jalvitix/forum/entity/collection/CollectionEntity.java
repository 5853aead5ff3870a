/*
 * Carries one page of the favourites reply as ret, text and a list of DataEntity items, each
 * describing one saved entry with its title, source code, image flag and two counters. Everything
 * is a plain setter or getter with no checks.
 */
package com.jalvitix.forum.entity.collection;

import java.util.List;

/**
 * 我的收藏：data 为一页收藏
 */
public class CollectionEntity {

    private int ret;
    private String text;
    /**
     * Null until set; callers must check it before iterating.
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
     * 一条收藏。source：0 帖子，1 派（tid 为派的 id）；ifupload 为 1 表示带图片。
     */
    public static class DataEntity {

        /**
         * Its meaning depends on source, so read source before using tid as a thread id or a side
         * id.
         */
        private int tid;
        private String subject;
        private int source;
        private int ifupload;
        /**
         * pingcount and replies are primitive ints and read 0 when the value was never set.
         */
        private int pingcount;
        private int replies;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setIfupload(int ifupload) {
            this.ifupload = ifupload;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }

        public int getSource() {
            return source;
        }

        public int getIfupload() {
            return ifupload;
        }

        public int getPingcount() {
            return pingcount;
        }

        public int getReplies() {
            return replies;
        }
    }
}
