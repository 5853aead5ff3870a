/*
 * Event for following or unfollowing a forum board. It carries the board's fid, name and logo, the
 * follow state, and where the change came from.
 */
package com.jalvitix.forum.event;

/**
 * 关注/取消关注了版块。isFollow：1 关注，0 取消关注；从全部版块列表打开时
 * fromSourceByAllPlat 为 true，childPlatIndex 为子版块在列表中的位置（否则为 -1）。
 */
public class PlatFollowEvent {

    /**
     * An int that defaults to 0, which reads as unfollow if setIsFollow is never called.
     */
    private int isFollow;
    private boolean fromSourceByAllPlat;
    private int fid;
    private String fname;
    private String flogo;
    /**
     * Starts at -1 rather than 0, so an event built without setChildPlatIndex reads as having no
     * child position, whereas 0 would name the first row.
     */
    private int childPlatIndex = -1;

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setFromSourceByAllPlat(boolean fromSourceByAllPlat) {
        this.fromSourceByAllPlat = fromSourceByAllPlat;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFlogo(String flogo) {
        this.flogo = flogo;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public boolean isFromSourceByAllPlat() {
        return fromSourceByAllPlat;
    }

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFlogo() {
        return flogo;
    }

    public int getChildPlatIndex() {
        return childPlatIndex;
    }
}
