/*
 * Carries an upload token: ret and text give the status, and data wraps the single upload_token
 * string. It is a plain bean, so data and the token stay null until set.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 七牛上传凭证
 */
public class QiNiuBucketEntity {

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
         * Read through getData().getUpload_token(), where either step can yield null.
         */
        private String upload_token;

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public String getUpload_token() {
            return upload_token;
        }
    }
}
