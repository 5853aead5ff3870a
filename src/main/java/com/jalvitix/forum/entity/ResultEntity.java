/*
 * Minimal reply holding only a status code and a message, each with one setter and one getter and
 * no logic.
 */
package com.jalvitix.forum.entity;

/**
 * 只带返回码和提示文字的通用返回：ret 为 0 表示成功，否则 text 为错误提示
 */
public class ResultEntity {

    private int ret;
    private String text;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
