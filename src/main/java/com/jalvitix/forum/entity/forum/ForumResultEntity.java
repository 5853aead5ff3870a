/*
 * Stores a forum-detail result in three layers: an outer ret/text/data wrapper, then a
 * ForumThreadEntity with the forum record, its top threads and its moderators, then small nested
 * types for each list item. Every setter only assigns and every getter only returns, so no value
 * is checked, copied or defaulted. Unset objects and lists stay null, and unset ints stay 0.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 版块详情：版块信息、公告(置顶)帖和版主
 */
public class ForumResultEntity {

    /**
     * ret and text are kept as given. Nothing in this class reads them or ties data to them, so
     * callers decide what a ret value means before they use data.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so check it before getData().getForum(), which would otherwise
     * throw a NullPointerException.
     */
    private ForumThreadEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public ForumThreadEntity getData() {
        return data;
    }

    /**
     * Its ForumEntity adds no members of its own, so every field and accessor of a forum here
     * comes from ForumListActivityEntity.DataEntity.ForumEntity, and a change there changes this
     * type too.
     */
    public static class ForumThreadEntity {

        private ForumEntity forum;
        /**
         * tops and master are separate lists with no link between their items, and either may be
         * null independently of forum.
         */
        private List<TopsEntity> tops;
        private List<MasterEntity> master;

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public void setTops(List<TopsEntity> tops) {
            this.tops = tops;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public ForumEntity getForum() {
            return forum;
        }

        public List<TopsEntity> getTops() {
            return tops;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        /**
         * 版块信息，与版块列表页的相同(isfavor：0 未收藏，1 已收藏)
         */
        public static class ForumEntity extends ForumListActivityEntity.DataEntity.ForumEntity {
        }

        public static class TopsEntity {

            /**
             * tid is an int here, while ForumShareEntity keeps tid as a String, so passing a top
             * thread into a share entity needs String.valueOf(tid).
             */
            private int tid;
            private String subject;
            private String author;
            /**
             * postdate is text and is not parsed here; views stays 0 if never set.
             */
            private String postdate;
            private int views;

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public void setViews(int views) {
                this.views = views;
            }

            public int getTid() {
                return tid;
            }

            public String getSubject() {
                return subject;
            }

            public String getAuthor() {
                return author;
            }

            public String getPostdate() {
                return postdate;
            }

            public int getViews() {
                return views;
            }
        }

        /**
         * 版主
         */
        public static class MasterEntity {

            private int uid;
            private String username;
            private String avatar;

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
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

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
