/*
 * Top-level discover reply holding ret, text and the list of DiscoverItemEntity groups.
 */
package com.jalvitix.forum.entity.discover;

import java.util.List;

/**
 * 发现页接口(site/discover)的返回：data 是按顺序显示的分组(宫格或轮播广告)
 */
public class ResultDiscoverEntity {

    private int ret;
    private String text;
    /**
     * Null until set; groups are kept in the order they were supplied, with no sorting here.
     */
    private List<DiscoverItemEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DiscoverItemEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DiscoverItemEntity> getData() {
        return data;
    }
}
