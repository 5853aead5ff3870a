/*
 * Envelope for login-type replies pairing ret and text with a UserDataEntity payload.
 */
package com.jalvitix.forum.entity;

/**
 * 登录、注册、第三方登录的返回：data 为登录用户的资料
 */
public class UsersEntity {

    private int ret;
    private String text;
    /**
     * Typed as UserDataEntity, a Model subclass, so the payload can be persisted as is.
     */
    private UserDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserDataEntity getData() {
        return data;
    }
}
