/*
 * A titled group of discover cells with a type code and its list of DiscoverDetailEntity items,
 * all plain accessors.
 */
package com.jalvitix.forum.entity.discover;

import java.util.List;

/**
 * 发现页的一个分组。type 0 为宫格，1 为轮播广告；val 是组内条目。
 */
public class DiscoverItemEntity {

    private String title;
    private int type;
    /**
     * Null until set; cell order is the list order as given.
     */
    private List<DiscoverDetailEntity> val;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVal(List<DiscoverDetailEntity> val) {
        this.val = val;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<DiscoverDetailEntity> getVal() {
        return val;
    }
}
