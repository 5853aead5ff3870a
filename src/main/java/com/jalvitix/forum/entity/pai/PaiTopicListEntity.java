/*
 * Envelope for topic lists such as rankings and newest topics; data reuses
 * PaiMyTopicActivity_AdapterEntity, so the same row class serves both these lists and the
 * my-topics screens.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 话题列表（话题排行、最新话题）的返回结果
 * {"ret":0,"text":"","data":[{"id":1,"name":"","icon":"","join_img_numStr":""}]}
 */
public class PaiTopicListEntity {
    private int ret;
    private String text;
    private List<PaiMyTopicActivity_AdapterEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PaiMyTopicActivity_AdapterEntity> getData() {
        return data;
    }

    public void setData(List<PaiMyTopicActivity_AdapterEntity> data) {
        this.data = data;
    }
}
