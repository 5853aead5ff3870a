/*
 * Carries the new-install check reply: ret and text at the top level and the flag inside a nested
 * DataEntity, all plain setters and getters.
 */
package com.jalvitix.forum.entity;

/**
 * 是否为新安装：data.is_new_install 为 1 表示新安装
 */
public class IsNewInstallEntity {

    private int ret;
    private String text;
    /**
     * Null until set; check getData() for null before calling getIs_new_install().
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

    public static class DataEntity {

        /**
         * Defaults to 0 when never set, which reads as not a new install.
         */
        private int is_new_install;

        public void setIs_new_install(int is_new_install) {
            this.is_new_install = is_new_install;
        }

        public int getIs_new_install() {
            return is_new_install;
        }
    }
}
