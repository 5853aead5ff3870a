/*
 * Wraps ret and text around a data object whose only field is the resulting tid.
 */
package com.jalvitix.forum.entity.forum;

/**
 * 发帖/回帖结果
 */
public class ResultPublishForumEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Stays 0 when never set. Read it only after checking that data is not null.
         */
        private int tid;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTid() {
            return tid;
        }
    }
}
