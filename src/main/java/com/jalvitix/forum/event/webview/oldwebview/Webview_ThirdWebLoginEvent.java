/*
 * Event carrying the result of a third-party login done inside a web page: platform type, openid,
 * unionid and user name. Fields can be set all at once through the four-argument constructor or
 * one by one after the no-argument constructor, and any field never set reads back as null.
 */
package com.jalvitix.forum.event.webview.oldwebview;

/**
 * 网页中完成了第三方登录授权，带回平台类型、openid、unionid 和用户名
 */
public class Webview_ThirdWebLoginEvent {

    private String thirdLoginPlatType;
    private String thirdLoginOpenId;
    private String thirdLoginUnionId;
    private String username;

    public Webview_ThirdWebLoginEvent() {
    }

    /**
     * Argument order is platform type, openid, unionid, user name; all four are Strings, so
     * swapping two of them still compiles.
     */
    public Webview_ThirdWebLoginEvent(String thirdLoginPlatType, String thirdLoginOpenId, String thirdLoginUnionId, String username) {
        this.thirdLoginPlatType = thirdLoginPlatType;
        this.thirdLoginOpenId = thirdLoginOpenId;
        this.thirdLoginUnionId = thirdLoginUnionId;
        this.username = username;
    }

    public void setThirdLoginPlatType(String thirdLoginPlatType) {
        this.thirdLoginPlatType = thirdLoginPlatType;
    }

    public void setThirdLoginOpenId(String thirdLoginOpenId) {
        this.thirdLoginOpenId = thirdLoginOpenId;
    }

    public void setThirdLoginUnionId(String thirdLoginUnionId) {
        this.thirdLoginUnionId = thirdLoginUnionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThirdLoginPlatType() {
        return thirdLoginPlatType;
    }

    public String getThirdLoginOpenId() {
        return thirdLoginOpenId;
    }

    public String getThirdLoginUnionId() {
        return thirdLoginUnionId;
    }

    public String getUsername() {
        return username;
    }
}
