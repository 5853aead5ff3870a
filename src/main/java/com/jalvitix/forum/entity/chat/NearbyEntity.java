/*
 * Holds one page of the nearby-people reply: ret and text plus a list of DataEntity rows, each a
 * user with name, icon, gender, signature and preformatted distance and time text. All members are
 * plain setters and getters; ordering and paging are whatever the list holds when set, and nothing
 * here sorts or trims it.
 */
package com.jalvitix.forum.entity.chat;

import java.util.List;

/**
 * 附近的人：data 为一页用户，按距离由近到远
 */
public class NearbyEntity {

    private int ret;
    private String text;
    /**
     * Null until set; an empty page and a missing list are different states that callers must both
     * handle.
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
     * 附近的一个用户。user_gender：1 男，2 女；distance 为显示用的距离文字，time 为最近活动时间文字。
     */
    public static class DataEntity {

        /**
         * Numeric id, unlike the string uid used in contact entries, so matching the two needs a
         * conversion.
         */
        private int user_id;
        private String user_name;
        private String user_icon;
        private int user_gender;
        private String sign;
        /**
         * distance and time are strings meant for display, so they cannot be compared numerically
         * without parsing.
         */
        private String distance;
        private String time;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public String getSign() {
            return sign;
        }

        public String getDistance() {
            return distance;
        }

        public String getTime() {
            return time;
        }
    }
}
