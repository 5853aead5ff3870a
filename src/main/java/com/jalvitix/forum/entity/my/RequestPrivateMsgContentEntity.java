/*
 * Wraps one page of messages from a single private conversation: ret and text form the response
 * envelope, and data holds the messages, each a nested PrivateMsgContentEntity. Nothing here
 * sorts, pages or validates; the list is kept exactly as given to setData.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 一个私信会话的消息记录：data 为一页消息
 */
public class RequestPrivateMsgContentEntity {

    private int ret;
    private String text;
    /**
     * Stays null if setData was never called, so callers iterating it should check first.
     */
    private List<PrivateMsgContentEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    /**
     * 一条私信。authorid 等于当前用户 uid 时为自己发出的消息。
     */
    public static class PrivateMsgContentEntity {

        /**
         * Plain int, so a missing author reads as 0 rather than null when compared with the
         * current user's uid.
         */
        private int authorid;
        private String icon;
        private String message;
        private String friendlyDate;

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setFriendlyDate(String friendlyDate) {
            this.friendlyDate = friendlyDate;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getIcon() {
            return icon;
        }

        public String getMessage() {
            return message;
        }

        public String getFriendlyDate() {
            return friendlyDate;
        }
    }
}
