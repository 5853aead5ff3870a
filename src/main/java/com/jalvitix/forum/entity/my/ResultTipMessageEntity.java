/*
 * Envelope for the reminder list, carrying TipMessageEntity items in data; how each item is shown
 * depends on its belong_type, which this wrapper never inspects.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 提醒消息列表的返回结果
 * {"ret":0,"text":"","data":[...]}
 */
public class ResultTipMessageEntity {
    private int ret;
    private String text;
    private List<TipMessageEntity> data;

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

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }
}
