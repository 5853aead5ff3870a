/*
 * Event for a follow change made from a profile opened from the like ranking. It carries the list
 * position, the follow state and one source flag.
 */
package com.jalvitix.forum.event;

/**
 * 从点赞活跃榜打开的个人主页关注/取消关注了用户。follow：1 已关注，0 未关注。
 */
public class FollowZanActiveUserEvent {

    private int position;
    private int follow;
    /**
     * Defaults to false until setEnterFromZanActive(true) is called.
     */
    private boolean enterFromZanActive;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setEnterFromZanActive(boolean enterFromZanActive) {
        this.enterFromZanActive = enterFromZanActive;
    }

    public int getPosition() {
        return position;
    }

    public int getFollow() {
        return follow;
    }

    public boolean isEnterFromZanActive() {
        return enterFromZanActive;
    }
}
