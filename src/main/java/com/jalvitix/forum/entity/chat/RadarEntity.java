/*
 * Bean for one user shown on the radar view: id, name, avatar url and a sex code, each with a
 * plain setter and getter.
 */
package com.jalvitix.forum.entity.chat;

/**
 * 雷达上显示的一个用户。type_sex：1 男，2 女。
 */
public class RadarEntity {

    private int uid;
    private String name;
    private String img_url;
    /**
     * Primitive, so an unset value reads 0, which matches neither 1 nor 2.
     */
    private int type_sex;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setType_sex(int type_sex) {
        this.type_sex = type_sex;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getType_sex() {
        return type_sex;
    }
}
