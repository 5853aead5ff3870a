/*
 * Models a board's thread listing as nested beans: the outer class holds ret, text and a
 * DataEntity with three lists, the board header entries, the pinned threads and one page of
 * ThreadEntity rows, each thread optionally carrying a list of image urls. ThreadEntity also
 * carries two local fields, state and uploadItemDBId, so rows built on the device for posts still
 * being sent can sit in the same list as server rows. Every member is a plain setter or getter;
 * nothing here validates, sorts or merges the lists.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 板块帖子列表：板块信息、置顶帖和帖子分页列表
 */
public class ForumListActivityEntity {

    private int ret;
    private String text;
    /**
     * Null until set; check it before reaching any of the three lists.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * forum holds the board header (the first entry is shown), topped the pinned threads and
     * thread one page of threads.
     */
    public static class DataEntity {

        /**
         * Each of the three lists stays null until set, so an empty page and an absent list must
         * both be handled.
         */
        private List<ForumEntity> forum;
        private List<Topped> topped;
        private List<ThreadEntity> thread;

        public void setForum(List<ForumEntity> forum) {
            this.forum = forum;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        public List<ForumEntity> getForum() {
            return forum;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            /**
             * Follower count as a primitive int; reads 0 if never set.
             */
            private int favors;
            /**
             * 0 未关注，1 已关注
             */
            private int isfavor;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public int getFavors() {
                return favors;
            }

            public int getIsfavor() {
                return isfavor;
            }
        }

        /**
         * 置顶帖
         */
        public static class Topped {

            /**
             * Pinned threads carry only an id and a title, unlike ThreadEntity.
             */
            private int tid;
            private String subject;

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public int getTid() {
                return tid;
            }

            public String getSubject() {
                return subject;
            }
        }

        /**
         * One thread of the list. state and uploadItemDBId are local only: they mark a post that
         * was saved in the database and is still uploading (1), failed (2) or was sent (0).
         */
        public static class ThreadEntity {

            /**
             * Reads 0 when never set, as on a row built locally without calling setTid.
             */
            private int tid;
            private int fid;
            private String subject;
            /**
             * authorid is numeric while author is the display name; the two are set independently,
             * so nothing keeps them in step.
             */
            private int authorid;
            private String author;
            private String icon;
            private String fname;
            /**
             * An int code whose values are not interpreted in this class.
             */
            private int threadtype;
            /**
             * postdate and lastdate are strings, so they are shown as given and compare as text,
             * not as times.
             */
            private String postdate;
            private String lastdate;
            /**
             * hits is an int count while replies below is free text, so only hits can be used in
             * arithmetic.
             */
            private int hits;
            /**
             * Shown as it comes, e.g. "0阅读" for a local post.
             */
            private String replies;
            /**
             * 图片数量
             */
            private String attnum;
            /**
             * Null until set; a thread without pictures may have a null or an empty list, so check
             * both.
             */
            private List<ImgsEntity> imgs;
            /**
             * Primitive, so a server row that never sets it reads 0, the same value used for a
             * sent local post; server rows and sent local posts therefore look alike here.
             */
            private int state;
            /**
             * Held as a long and 0 when unset, so it only identifies a saved row when
             * setUploadItemDBId was called.
             */
            private long uploadItemDBId;

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setAuthorid(int authorid) {
                this.authorid = authorid;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            /**
             * Accepts any string; no check ties it to the size of imgs.
             */
            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            /**
             * Takes any int; nothing restricts it to 0, 1 or 2.
             */
            public void setState(int state) {
                this.state = state;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getTid() {
                return tid;
            }

            public int getFid() {
                return fid;
            }

            public String getSubject() {
                return subject;
            }

            public int getAuthorid() {
                return authorid;
            }

            public String getAuthor() {
                return author;
            }

            public String getIcon() {
                return icon;
            }

            public String getFname() {
                return fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public String getPostdate() {
                return postdate;
            }

            public String getLastdate() {
                return lastdate;
            }

            public int getHits() {
                return hits;
            }

            public String getReplies() {
                return replies;
            }

            public String getAttnum() {
                return attnum;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public int getState() {
                return state;
            }

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            /**
             * One image of a thread; attachurl stays null until set.
             */
            public static class ImgsEntity {

                private String attachurl;

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public String getAttachurl() {
                    return attachurl;
                }
            }
        }
    }
}
