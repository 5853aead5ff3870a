/*
 * Wraps a version-check reply: a status code, a text and a nested DataEntity carrying the download
 * url and release notes, each exposed through a plain setter and getter with no validation.
 */
package com.jalvitix.forum.entity;

/**
 * 检查版本更新：ret 为 0 表示有新版本，data 给出下载地址和更新说明
 */
public class CheckVersionEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called, so callers reading getData().getUrl() must check it first.
     */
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

    /**
     * Both strings stay null if never set.
     */
    public static class DataEntity {

        private String url;
        private String content;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
