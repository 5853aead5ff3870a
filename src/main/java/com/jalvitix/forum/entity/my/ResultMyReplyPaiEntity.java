/*
 * Envelope for pai posts the user has replied to, holding a MyReplyPaiEntity list in data; its
 * shape matches ResultMyPublishPaiEntity and differs only in element type.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 我回复的拍列表的返回结果
 * {"ret":0,"text":"","data":[...]}
 */
public class ResultMyReplyPaiEntity {
    private int ret;
    private String text;
    private List<MyReplyPaiEntity> data;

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

    public List<MyReplyPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyReplyPaiEntity> data) {
        this.data = data;
    }
}
