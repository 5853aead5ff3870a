/*
 * Holds one conversation row for the private-message list, filled through its setters and read
 * back through its getters with no other behaviour; ResultPrivateMsgEntity carries a page of these
 * in its data list.
 */
package com.jalvitix.forum.entity.my;

/**
 * 私信会话列表中的一项：对方（touid/tousername/icon）、会话 id（plid）和最后一条消息摘要
 */
public class PrivateMsgEntity {

    private int plid;
    private int touid;
    private String tousername;
    private String icon;
    private String lastsummary;
    /**
     * friendlyDate is kept as a ready-to-show string, so no date parsing or time zone handling
     * happens in this class.
     */
    private String friendlyDate;

    public void setPlid(int plid) {
        this.plid = plid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

    public int getPlid() {
        return plid;
    }

    public int getTouid() {
        return touid;
    }

    public String getTousername() {
        return tousername;
    }

    public String getIcon() {
        return icon;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public String getFriendlyDate() {
        return friendlyDate;
    }
}
