/*
 * Response envelope for the fans and following lists: ret and text carry the status fields and
 * data a list of FriendsEntity, with no logic beyond getters and setters.
 */
package com.jalvitix.forum.entity.my;

import com.jalvitix.forum.entity.FriendsEntity;

import java.util.List;

/**
 * 粉丝/关注列表的返回结果
 * {"ret":0,"text":"","data":[...]}
 */
public class ResultFriendsEntity {
    private int ret;
    private String text;
    private List<FriendsEntity> data;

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

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }
}
