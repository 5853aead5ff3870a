/*
 * A bare status result made of an int ret and a text message, set and read without checks. ret
 * reads 0 and text reads null until set.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 只有状态码和提示的结果
 */
public class SimpleReplyEntity {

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
