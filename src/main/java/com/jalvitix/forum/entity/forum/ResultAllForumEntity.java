/*
 * Carries the all-forums result as a two-level tree: the wrapper holds DataEntity, which lists
 * top-level ForumsEntity items, and each of those lists its SubforumEntity children. Members only
 * store and return values, with no defaults beyond Java's null, 0 and false.
 */
package com.jalvitix.forum.entity.forum;

import java.util.List;

/**
 * 全部版块：一级版块及其二级版块
 */
public class ResultAllForumEntity {

    private int ret;
    private String text;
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

    public static class DataEntity {

        private List<ForumsEntity> forums;

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public static class ForumsEntity {

            /**
             * fid is a String at both levels here, while ResultHotPlateEntity uses an int fid, so
             * matching forums across the two needs a conversion, for example "12" against 12.
             */
            private String fid;
            private String name;
            /**
             * Null until setSubforum is called, so check it before iterating.
             */
            private List<SubforumEntity> subforum;
            /**
             * 列表中是否选中，仅本地使用
             */
            private boolean selected;

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            /**
             * This changes only this item. Nothing here clears the other items, so keeping one
             * item selected at a time means clearing the others first.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            /**
             * Starts false for every new item.
             */
            public boolean isSelected() {
                return selected;
            }

            /**
             * A child forum. Its fid is also a String, and isfavor starts at 0, meaning not
             * followed, until it is set.
             */
            public static class SubforumEntity {

                private String fid;
                private String name;
                private String logo;
                /**
                 * 1 已关注，0 未关注
                 */
                private int isfavor;

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public String getFid() {
                    return fid;
                }

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }

                public int getIsfavor() {
                    return isfavor;
                }
            }
        }
    }
}
