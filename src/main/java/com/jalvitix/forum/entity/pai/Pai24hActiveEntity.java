/*
 * Holds a list result of user records, each with an id, a name, an icon, vip and gender ints, a
 * follow flag, a num_str text and a list of image Strings. Every field has a plain setter and
 * getter with no checks or copying.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

public class Pai24hActiveEntity {

    private int ret;
    private String text;
    /**
     * data stays null until set, and getData returns the same list that was passed to setData.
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

    public static class DataEntity {

        private int user_id;
        private String user_name;
        private int user_vip;
        private String user_icon;
        private int user_gender;
        private int is_followed;
        /**
         * num_str is a String, returned exactly as set; nothing here turns it into a number.
         */
        private String num_str;
        /**
         * img holds raw Strings; the list passed to setImg is kept rather than copied, and it may
         * be null.
         */
        private List<String> img;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public int getIs_followed() {
            return is_followed;
        }

        /**
         * getNum_str and setNum_str behave like the other accessor pairs even though they come
         * after the other getters.
         */
        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
