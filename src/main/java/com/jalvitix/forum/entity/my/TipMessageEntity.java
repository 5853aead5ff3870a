/*
 * Holds one reminder row: who acted (friend_id, friend_name, friend_icon), which post it concerns
 * (title, belong_id) and, for replies, the reply text. All fields are plain values with getters
 * and setters and no derived state.
 */
package com.jalvitix.forum.entity.my;

/**
 * 提醒消息（回复、点赞、顶贴）。belong_type "0"、"2" 为点赞和顶贴，其它为回复（content 为回复内容）；
 * belong_id 为帖子 tid。
 */
public class TipMessageEntity {

    private int friend_id;
    private String friend_name;
    private String friend_icon;
    /**
     * reply_username is a separate field from friend_name; this class does not relate the two.
     */
    private String reply_username;
    private String title;
    private String content;
    /**
     * time is stored as received and never parsed here.
     */
    private String time;
    /**
     * belong_type and belong_id are Strings, so checks against the types listed above must compare
     * strings, for example "2".equals(belong_type), not integers.
     */
    private String belong_type;
    private String belong_id;

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public String getReply_username() {
        return reply_username;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public String getBelong_id() {
        return belong_id;
    }
}
