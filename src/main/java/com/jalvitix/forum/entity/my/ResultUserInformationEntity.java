/*
 * Holds a single user profile result: an outer holder with an int ret, a String text and one
 * nested profile object. The profile is a flat set of private fields, each with a setter that
 * assigns it and a getter that returns it, with no validation, conversion or derived values.
 * follows and fans are Strings while postnum, rvrc and vipid are ints, so callers who need
 * arithmetic on the String fields must parse them first. Unset fields read 0 or null.
 */
package com.jalvitix.forum.entity.my;

public class ResultUserInformationEntity {

    /**
     * An unset ret and a ret of 0 read the same.
     */
    private int ret;
    private String text;
    /**
     * data is one object, not a list; it stays null until setData is called, and getData returns
     * that same object.
     */
    private UserInformationEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserInformationEntity getData() {
        return data;
    }

    /**
     * Static nested profile type, usable without an outer instance.
     */
    public static class UserInformationEntity {

        private int uid;
        private String username;
        /**
         * level is a String, so it is returned exactly as set and is never ranked or compared
         * here.
         */
        private String level;
        private int gender;
        private String cover;
        private int rvrc;
        private String faceurl;
        private String sign;
        /**
         * phone and email are stored as given; no format check or masking happens in this class.
         */
        private String phone;
        private String email;
        private int postnum;
        /**
         * regdate, onlinetime and birthday are plain Strings and are never parsed into dates or
         * durations here.
         */
        private String regdate;
        private String onlinetime;
        /**
         * follows and fans are Strings while postnum is an int, so a value such as "12" must be
         * parsed before it can be added to or compared as a number.
         */
        private String follows;
        private String fans;
        private int vipid;
        private String money_name;
        private String rvrc_name;
        private String birthday;
        /**
         * isattention is an int, so reading it as yes or no depends on the values callers store.
         */
        private int isattention;
        /**
         * The four share_ fields are independent; setting one leaves the others null.
         */
        private String share_title;
        private String share_url;
        private String share_content;
        private String share_pic;
        /**
         * avatar and faceurl are separate fields; setting one does not fill the other.
         */
        private String avatar;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setRvrc(int rvrc) {
            this.rvrc = rvrc;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPostnum(int postnum) {
            this.postnum = postnum;
        }

        public void setRegdate(String regdate) {
            this.regdate = regdate;
        }

        public void setOnlinetime(String onlinetime) {
            this.onlinetime = onlinetime;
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

        public void setMoney_name(String money_name) {
            this.money_name = money_name;
        }

        public void setRvrc_name(String rvrc_name) {
            this.rvrc_name = rvrc_name;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getLevel() {
            return level;
        }

        public int getGender() {
            return gender;
        }

        public String getCover() {
            return cover;
        }

        public int getRvrc() {
            return rvrc;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public String getSign() {
            return sign;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public int getPostnum() {
            return postnum;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getOnlinetime() {
            return onlinetime;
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

        public String getMoney_name() {
            return money_name;
        }

        public String getRvrc_name() {
            return rvrc_name;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getIsattention() {
            return isattention;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
