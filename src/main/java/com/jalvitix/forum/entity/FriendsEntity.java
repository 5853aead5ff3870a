/*
 * Describes one user in a fans or follow list as a bean of five fields, each set and read through
 * a matching accessor without checks.
 */
package com.jalvitix.forum.entity;

/**
 * 粉丝/关注列表中的一个用户。is_follow：0 未互相关注，1 已互相关注。
 */
public class FriendsEntity {

    /**
     * uid and level are kept as strings, not numbers, so comparing them with numeric ids needs a
     * conversion first.
     */
    private String uid;
    private String username;
    private String face;
    private String level;
    /**
     * Primitive int, so an entry never given a value reads 0, the not-mutually-following state.
     */
    private int is_follow;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getFace() {
        return face;
    }

    public String getLevel() {
        return level;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
