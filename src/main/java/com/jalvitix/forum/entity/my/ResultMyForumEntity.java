/*
 * Same ret/text/data envelope as the other result classes in this package, here with a list of
 * MyForumEntity rows; it stores whatever list reference setData receives.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 我发布的帖子/我回复的帖子列表的返回结果
 * {"ret":0,"text":"","data":[...]}
 */
public class ResultMyForumEntity {
    private int ret;
    private String text;
    private List<MyForumEntity> data;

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

    public List<MyForumEntity> getData() {
        return data;
    }

    public void setData(List<MyForumEntity> data) {
        this.data = data;
    }
}
