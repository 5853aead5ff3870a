/*
 * Holds a forum list result as plain mutable objects: an outer holder with an int ret, a String
 * text and a list of entries, each entry with its own list of image records. Every field has a
 * setter that assigns it and a getter that returns it, with no checks, copies or derived values,
 * so each object keeps exactly what was last set. Nothing ties the fields to each other and no
 * call order is needed. A field never set reads 0 if it is an int and null if it is a String or
 * List.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

public class ResultUserForumListEntity {

    /**
     * ret is a plain int, so a result whose ret was never set cannot be told apart from one whose
     * ret was set to 0.
     */
    private int ret;
    private String text;
    /**
     * data stays null until setData is called; getData then returns that same list object, not a
     * copy.
     */
    private List<UserForumListEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Keeps the caller's list reference as is, so entries later added to or removed from that list
     * also show in getData; a null argument is stored as null.
     */
    public void setData(List<UserForumListEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<UserForumListEntity> getData() {
        return data;
    }

    /**
     * One list entry; static, so it can be created without an outer instance and holds no link
     * back to the list holder.
     */
    public static class UserForumListEntity {

        /**
         * aid, tid, source and fid are independent ints; nothing here checks what they refer to,
         * and each reads 0 until set.
         */
        private int aid;
        private int tid;
        private int source;
        private int fid;
        /**
         * String fields such as fname, author, subject and content are stored verbatim, with no
         * trimming and no replacement of null, so readers must handle null themselves.
         */
        private String fname;
        private String author;
        private int authorid;
        private int gender;
        private int pingcount;
        private int replies;
        private int degest;
        private int ifupload;
        private int topped;
        private String subject;
        /**
         * dateline and lastdate are held as Strings and never parsed, so any ordering or
         * comparison of them is left to the caller.
         */
        private String dateline;
        private String lastdate;
        private String lastposter;
        private String special;
        private int isfriend;
        private int vipid;
        private String face;
        private String typetitle;
        private String content;
        /**
         * from_name and from_id are set separately, so one can be filled while the other stays
         * null or 0.
         */
        private String from_name;
        private int from_id;
        /**
         * tmpSort is an ordinary mutable int; nothing here links it to the order of the list that
         * holds the entry.
         */
        private int tmpSort;
        private int type;
        private int threadtype;
        /**
         * imgs is null until setImgs is called, and an empty list is kept distinct from null, so
         * code looping over it must check for null.
         */
        private List<ImgsEntity> imgs;

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public void setDegest(int degest) {
            this.degest = degest;
        }

        public void setIfupload(int ifupload) {
            this.ifupload = ifupload;
        }

        public void setTopped(int topped) {
            this.topped = topped;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }

        public void setLastposter(String lastposter) {
            this.lastposter = lastposter;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setIsfriend(int isfriend) {
            this.isfriend = isfriend;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setTypetitle(String typetitle) {
            this.typetitle = typetitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public void setFrom_id(int from_id) {
            this.from_id = from_id;
        }

        public void setTmpSort(int tmpSort) {
            this.tmpSort = tmpSort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setThreadtype(int threadtype) {
            this.threadtype = threadtype;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getAid() {
            return aid;
        }

        public int getTid() {
            return tid;
        }

        public int getSource() {
            return source;
        }

        public int getFid() {
            return fid;
        }

        public String getFname() {
            return fname;
        }

        public String getAuthor() {
            return author;
        }

        public int getAuthorid() {
            return authorid;
        }

        public int getGender() {
            return gender;
        }

        public int getPingcount() {
            return pingcount;
        }

        public int getReplies() {
            return replies;
        }

        public int getDegest() {
            return degest;
        }

        public int getIfupload() {
            return ifupload;
        }

        public int getTopped() {
            return topped;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLastdate() {
            return lastdate;
        }

        public String getLastposter() {
            return lastposter;
        }

        public String getSpecial() {
            return special;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public int getVipid() {
            return vipid;
        }

        public String getFace() {
            return face;
        }

        public String getTypetitle() {
            return typetitle;
        }

        public String getContent() {
            return content;
        }

        public String getFrom_name() {
            return from_name;
        }

        public int getFrom_id() {
            return from_id;
        }

        public int getTmpSort() {
            return tmpSort;
        }

        public int getType() {
            return type;
        }

        public int getThreadtype() {
            return threadtype;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * One image record inside an entry; width and height are raw ints with no check that they
         * are positive, and an unset size reads 0.
         */
        public static class ImgsEntity {

            private int aid;
            /**
             * attachurl is returned exactly as set; no parsing or validation happens here.
             */
            private String attachurl;
            private int width;
            private int height;

            public void setAid(int aid) {
                this.aid = aid;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getAid() {
                return aid;
            }

            public String getAttachurl() {
                return attachurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
