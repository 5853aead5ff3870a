/*
 * One cell of a discover group: name, cover image, icon shape, a target described by type and id,
 * and a url, each set and read without checks.
 */
package com.jalvitix.forum.entity.discover;

/**
 * 发现页的一个条目。belong_id 与 belong_type 为 -1 时是空白格。
 */
public class DiscoverDetailEntity {

    private String name;
    private String cover;
    /**
     * 0 圆形图标，1 方形图标
     */
    private int show_model;
    /**
     * belong_type and belong_id default to 0 when unset, so an item never given values does not
     * carry the -1 marker of a blank cell.
     */
    private int belong_type;
    private int belong_id;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setShow_model(int show_model) {
        this.show_model = show_model;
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

    public int getShow_model() {
        return show_model;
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
