/*
 * Models the logged-in user both as a reply payload and as an ActiveAndroid row: the @Table class
 * maps each @Column field to a column of the same name in the UserDataEntity table. The accessors
 * only copy values in and out; saving, loading and deleting rows go through the inherited Model
 * API, not through anything declared here. Numeric columns are primitive ints and read 0 when
 * unset, while string columns read null.
 */
package com.jalvitix.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 登录用户的资料。既由登录接口的 data 解析而来，也保存在本地数据库中（表中有一行即已登录）。
 * bbscookiename/bbscookievalue 为网页登录用的 cookie，bbscookievalue 也作为上传的 token；
 * easemob 为聊天账号的密码。
 */
@Table(name = "UserDataEntity")
public class UserDataEntity extends Model {

    /**
     * The forum user id; it is a separate field from the row id that Model keeps for the database
     * itself.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "username")
    private String username;
    /**
     * nickname is separate from username; the setters accept any string, including null, without
     * checks.
     */
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "phone")
    private String phone;
    /**
     * Stored as an int code; its meaning is not defined here, and 0 is also what an unset value
     * reads as.
     */
    @Column(name = "gender")
    private int gender;
    @Column(name = "sign")
    private String sign;
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "level")
    private String level;
    @Column(name = "money")
    private int money;
    @Column(name = "rvrc")
    private int rvrc;
    /**
     * follows and fans are kept as strings, so they need parsing before any arithmetic.
     */
    @Column(name = "follows")
    private String follows;
    @Column(name = "fans")
    private String fans;
    /**
     * vipid and cover are int codes whose values are not interpreted in this class.
     */
    @Column(name = "vipid")
    private int vipid;
    @Column(name = "cover")
    private int cover;
    @Column(name = "easemob")
    private String easemob;
    @Column(name = "bbscookiename")
    private String bbscookiename;
    @Column(name = "bbscookievalue")
    private String bbscookievalue;

    /**
     * A public no-argument constructor is required so ActiveAndroid can instantiate rows when
     * loading them from the table; it only calls Model's constructor.
     */
    public UserDataEntity() {
        super();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRvrc(int rvrc) {
        this.rvrc = rvrc;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLevel() {
        return level;
    }

    public int getMoney() {
        return money;
    }

    public int getRvrc() {
        return rvrc;
    }

    public String getFollows() {
        return follows;
    }

    public String getFans() {
        return fans;
    }

    public int getVipid() {
        return vipid;
    }

    public int getCover() {
        return cover;
    }

    public String getEasemob() {
        return easemob;
    }

    public String getBbscookiename() {
        return bbscookiename;
    }

    public String getBbscookievalue() {
        return bbscookievalue;
    }
}
