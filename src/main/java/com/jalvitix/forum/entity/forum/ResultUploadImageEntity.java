/*
 * Wraps ret and text around a data object whose only field is aid.
 */
package com.jalvitix.forum.entity.forum;

/**
 * 上传帖子图片结果
 */
public class ResultUploadImageEntity {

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
         * A String, the same type as the aid column of Forum_PublishEntity.ForumImagePathEntity,
         * so it can be set there without conversion.
         */
        private String aid;

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getAid() {
            return aid;
        }
    }
}
