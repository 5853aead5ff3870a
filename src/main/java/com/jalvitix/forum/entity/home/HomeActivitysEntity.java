/*
 * Carries the home page activity list: a ret/text wrapper around a list of DataEntity items. Each
 * item has a name, a cover, a time range, a status code, a belong_type/belong_id pair and a url,
 * all stored as given.
 */
package com.jalvitix.forum.entity.home;

import java.util.List;

/**
 * 首页活动列表
 */
public class HomeActivitysEntity {

    private int ret;
    private String text;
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

    public static class DataEntity {

        private String name;
        private String cover;
        /**
         * start_time and end_time are text and are not parsed. status is its own field, so nothing
         * here derives it from the two times.
         */
        private String start_time;
        private String end_time;
        /**
         * 1 进行中，2 未开始，3 已结束，4 已停止
         */
        private int status;
        /**
         * 1：帖子，2：派标签，3：H5页面
         */
        private int belong_type;
        /**
         * belong_id is an int here but a String in StartAdEntity, so code shared between the two
         * needs a conversion.
         */
        private int belong_id;
        /**
         * Stored separately from belong_type and belong_id; nothing here checks which of them is
         * filled.
         */
        private String url;

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * A value outside 1 to 4 is stored as is. When unset, status stays 0, which none of the
         * listed codes use.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public void setBelong_id(int belong_id) {
            this.belong_id = belong_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getStatus() {
            return status;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public int getBelong_id() {
            return belong_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
