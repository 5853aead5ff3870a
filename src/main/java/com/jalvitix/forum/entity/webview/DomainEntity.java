/*
 * Response to a domain check: ret and text give the status, and a DataEntity holds a single int
 * allow flag. data is null until set, so getData().getAllow() needs a null check.
 */
package com.jalvitix.forum.entity.webview;

/**
 * 域名是否允许调用 JS 接口
 */
public class DomainEntity {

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
         * 1 允许
         */
        private int allow;

        /**
         * Accepts any int. Only 1 has a stated meaning, and nothing here limits the value.
         */
        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getAllow() {
            return allow;
        }
    }
}
