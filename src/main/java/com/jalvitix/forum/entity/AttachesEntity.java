/*
 * A plain mutable bean with a setter and a getter for each field and no validation, so callers
 * decide what a zero size or a null url means. It relies on default Java serialization; every
 * field is a primitive or a String, so each serializes directly.
 */
package com.jalvitix.forum.entity;

import java.io.Serializable;

/**
 * 帖子/派的一张图片附件。url 为缩略图地址，big_url 为原图地址；宽高为 0 表示没有尺寸信息。
 * 作为 "photo_list" 放进 Intent，所以可序列化。
 */
public class AttachesEntity implements Serializable {

    private int width;
    private int height;
    private int type;
    private String url;
    private String big_url;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBig_url() {
        return big_url;
    }
}
