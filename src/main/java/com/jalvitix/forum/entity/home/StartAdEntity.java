/*
 * Wraps ret and text around one DataEntity holding a picture url, a display time and a
 * belong_type/belong_id pair.
 */
package com.jalvitix.forum.entity.home;

/**
 * 启动页广告
 */
public class StartAdEntity {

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
         * Null until setBig_pic is called.
         */
        private String big_pic;
        /**
         * 显示秒数
         */
        private int show_time;
        private int belong_type;
        /**
         * belong_id is a String here, so compare it with equals, not ==.
         */
        private String belong_id;

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        /**
         * The value is in seconds, so multiply by 1000 for millisecond APIs such as
         * Handler.postDelayed: 3 gives 3000. It stays 0 when never set.
         */
        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public void setBelong_id(String belong_id) {
            this.belong_id = belong_id;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public int getShow_time() {
            return show_time;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public String getBelong_id() {
            return belong_id;
        }
    }
}
