/*
 * Carries the forum home page's forum sections: a ret/text wrapper around HotPlateEntity, which
 * keeps a recommend list and an attention list. The two lists are stored independently, and
 * nothing here removes a fid that appears in both.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 论坛首页版块：热门版块与我收藏的版块
 */
public class ResultHotPlateEntity {

    private int ret;
    private String text;
    private HotPlateEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(HotPlateEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public HotPlateEntity getData() {
        return data;
    }

    public static class HotPlateEntity {

        /**
         * Either list is null until its setter is called, so check before iterating.
         */
        private List<RecommendEntity> recommend;
        private List<AttentionEntity> attention;

        public void setRecommend(List<RecommendEntity> recommend) {
            this.recommend = recommend;
        }

        public void setAttention(List<AttentionEntity> attention) {
            this.attention = attention;
        }

        /**
         * Returns the stored list itself, so changes made through it show in this object.
         */
        public List<RecommendEntity> getRecommend() {
            return recommend;
        }

        public List<AttentionEntity> getAttention() {
            return attention;
        }

        /**
         * 热门版块
         */
        public static class RecommendEntity {

            /**
             * fid is an int in both item types here, unlike the String fid of
             * ResultAllForumEntity.
             */
            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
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
        }

        /**
         * 收藏的版块
         */
        public static class AttentionEntity {

            /**
             * This has the same three fields as RecommendEntity but is a separate type, so a
             * RecommendEntity cannot go into the attention list without copying its fid, name and
             * logo.
             */
            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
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
        }
    }
}
