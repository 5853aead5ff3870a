/*
 * Envelope for a page of private-message conversations; each PrivateMsgEntity in data is one
 * conversation row, while the messages inside a conversation come through
 * RequestPrivateMsgContentEntity instead.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 私信会话列表接口(message/hlx-dialogs)的返回：data 为一页会话
 */
public class ResultPrivateMsgEntity {

    private int ret;
    private String text;
    private List<PrivateMsgEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<PrivateMsgEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<PrivateMsgEntity> getData() {
        return data;
    }
}
