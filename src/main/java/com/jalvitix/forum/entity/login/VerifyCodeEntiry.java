/*
 * Wraps ret and text around a data object with one int open flag.
 */
package com.jalvitix.forum.entity.login;

/**
 * 是否需要图片验证码：data.open 为 1 表示发短信前要先填图片验证码
 */
public class VerifyCodeEntiry {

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
         * Starts at 0, so a missing flag does not match 1. getData() may be null, and
         * getData().getOpen() then throws NullPointerException.
         */
        private int open;

        public void setOpen(int open) {
            this.open = open;
        }

        public int getOpen() {
            return open;
        }
    }
}
