/*
 * Result of uploading an avatar, where data is a one-field object rather than a list; reading the
 * new icon takes getData().getIcon(), which throws a NullPointerException if data was never set.
 */
package com.jalvitix.forum.entity.my;

/**
 * 上传头像的返回：data.icon 为新头像地址
 */
public class ResultUploadAvatarEntity {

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

        private String icon;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }
    }
}
