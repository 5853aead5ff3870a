/*
 * Event that reports a follow change made from a profile page. It carries the list position, the
 * follow state and two flags naming the source list.
 */
package com.jalvitix.forum.event;

/**
 * 在个人主页关注/取消关注了用户。position 为打开个人主页的列表项位置，
 * enterFrom24Active/enterFromTotalActive 表示从 24 小时活跃榜/总活跃榜打开；follow：1 已关注，0 未关注。
 */
public class FollowUserEvent {

    /**
     * Defaults to 0, which is also a valid first row, so an unset position cannot be told apart
     * from row 0.
     */
    private int position;
    private int follow;
    /**
     * Both flags default to false and are set independently, and nothing here stops both from
     * being true.
     */
    private boolean enterFrom24Active;
    private boolean enterFromTotalActive;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setEnterFrom24Active(boolean enterFrom24Active) {
        this.enterFrom24Active = enterFrom24Active;
    }

    public void setEnterFromTotalActive(boolean enterFromTotalActive) {
        this.enterFromTotalActive = enterFromTotalActive;
    }

    public int getPosition() {
        return position;
    }

    public int getFollow() {
        return follow;
    }

    public boolean isEnterFrom24Active() {
        return enterFrom24Active;
    }

    public boolean isEnterFromTotalActive() {
        return enterFromTotalActive;
    }
}
