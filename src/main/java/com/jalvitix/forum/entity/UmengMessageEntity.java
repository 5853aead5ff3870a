/*
 * Two-field bean for a custom push payload, set and read through plain accessors.
 */
package com.jalvitix.forum.entity;

/**
 * 友盟自定义消息的内容（msg.custom 中的 JSON）：新的派消息数和最新回复者头像
 */
public class UmengMessageEntity {

    /**
     * Primitive, so a payload without this value reads as 0 new messages.
     */
    private int side_num;
    private String side_avatar;

    public void setSide_num(int side_num) {
        this.side_num = side_num;
    }

    public void setSide_avatar(String side_avatar) {
        this.side_avatar = side_avatar;
    }

    public int getSide_num() {
        return side_num;
    }

    public String getSide_avatar() {
        return side_avatar;
    }
}
