/*
 * Stores the app's base settings as a ret/text wrapper around one DataEntity of mostly text
 * fields. Numeric values such as the compress rates come as strings and must be parsed before use;
 * only default_feedback_fid is an int. Every accessor keeps the underscore name, for example
 * getForum_compress_rate.
 */
package com.jalvitix.forum.entity.home;

/**
 * 应用基础设置
 */
public class BaseSettingEntity {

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

    /**
     * All fields start null except default_feedback_fid, which starts at 0.
     */
    public static class DataEntity {

        private String shake_name;
        private String shake_url;
        private String money_name;
        private String rvrc_name;
        /**
         * 图片压缩倍率（论坛），如 "0.6"
         */
        private String forum_compress_rate;
        /**
         * 图片压缩倍率（派）
         */
        private String side_compress_rate;
        /**
         * 搜索页地址，空表示不显示搜索
         */
        private String search_url;
        /**
         * 意见反馈版块
         */
        private int default_feedback_fid;
        private String default_feedback_fname;
        private String third_app_token;

        public void setShake_name(String shake_name) {
            this.shake_name = shake_name;
        }

        public void setShake_url(String shake_url) {
            this.shake_url = shake_url;
        }

        public void setMoney_name(String money_name) {
            this.money_name = money_name;
        }

        public void setRvrc_name(String rvrc_name) {
            this.rvrc_name = rvrc_name;
        }

        /**
         * Parse with Float.parseFloat before use: "0.6" gives 0.6f. Null makes it throw
         * NullPointerException, and other non-numeric text makes it throw NumberFormatException.
         */
        public void setForum_compress_rate(String forum_compress_rate) {
            this.forum_compress_rate = forum_compress_rate;
        }

        public void setSide_compress_rate(String side_compress_rate) {
            this.side_compress_rate = side_compress_rate;
        }

        public void setSearch_url(String search_url) {
            this.search_url = search_url;
        }

        public void setDefault_feedback_fid(int default_feedback_fid) {
            this.default_feedback_fid = default_feedback_fid;
        }

        public void setDefault_feedback_fname(String default_feedback_fname) {
            this.default_feedback_fname = default_feedback_fname;
        }

        public void setThird_app_token(String third_app_token) {
            this.third_app_token = third_app_token;
        }

        public String getShake_name() {
            return shake_name;
        }

        public String getShake_url() {
            return shake_url;
        }

        public String getMoney_name() {
            return money_name;
        }

        public String getRvrc_name() {
            return rvrc_name;
        }

        public String getForum_compress_rate() {
            return forum_compress_rate;
        }

        /**
         * side_compress_rate is text too and needs the same parsing.
         */
        public String getSide_compress_rate() {
            return side_compress_rate;
        }

        /**
         * Null until set; TextUtils.isEmpty treats null and empty text alike.
         */
        public String getSearch_url() {
            return search_url;
        }

        /**
         * Stays 0 when never set. The matching name is set separately through
         * setDefault_feedback_fname, and the two are not checked against each other.
         */
        public int getDefault_feedback_fid() {
            return default_feedback_fid;
        }

        public String getDefault_feedback_fname() {
            return default_feedback_fname;
        }

        public String getThird_app_token() {
            return third_app_token;
        }
    }
}
