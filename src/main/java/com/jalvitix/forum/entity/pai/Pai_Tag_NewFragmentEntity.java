/*
 * Holds a topic's response: ret and text at the top level, then a DataEntity that pairs a
 * TopicEntity with the topic's item list. The list element type is borrowed from
 * PaiRecommendEntity.DataEntity.ListEntity, so items here have the same shape as that class and
 * any change to it changes this list too. TopicEntity nests an OwnerEntity for the creator and a
 * list of JoinUserEntity participants. Every class here is a mutable bean with no checks, so unset
 * references read null and unset ints read 0.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 话题详情与话题下的最新列表
 */
public class Pai_Tag_NewFragmentEntity {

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

        private TopicEntity topic;
        /**
         * Shares its element type with PaiRecommendEntity's list, so one item type serves both
         * responses.
         */
        private List<PaiRecommendEntity.DataEntity.ListEntity> list;

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        /**
         * Keeps the caller's list object itself rather than a copy, so later changes to that list
         * show through getList.
         */
        public void setList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return topic;
        }

        public List<PaiRecommendEntity.DataEntity.ListEntity> getList() {
            return list;
        }

        /**
         * Topic header data. Every field defaults to 0 or null until its setter runs, and no
         * setter checks the value it receives.
         */
        public static class TopicEntity {

            private int id;
            private String name;
            /**
             * HTML
             */
            private String introduce;
            /**
             * share_introduce is a separate field from introduce, which holds HTML, and neither
             * setter fills the other.
             */
            private String share_introduce;
            private String share_url;
            private String banner;
            /**
             * Banner width and height are ints that read 0 if never set. An aspect ratio such as
             * banner_h / banner_w needs a zero guard, for example 300 / 750 gives 0.4 as floats,
             * while integer division by 0 throws ArithmeticException.
             */
            private int banner_w;
            private int banner_h;
            /**
             * 1 已关注
             */
            private int is_followed;
            /**
             * 参与数的文字，如 "128张图片"
             */
            private String join_img_numStr;
            /**
             * Stored independently of the join_user list. Nothing here ties the count to that
             * list's size, so the two may differ.
             */
            private int join_user_count;
            /**
             * Topic creator. It is null if setOwner was never called.
             */
            private OwnerEntity owner;
            /**
             * Participant list. It is null until set, not an empty list, so iterating it needs a
             * null check.
             */
            private List<JoinUserEntity> join_user;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public void setJoin_user_count(int join_user_count) {
                this.join_user_count = join_user_count;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getShare_introduce() {
                return share_introduce;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getBanner() {
                return banner;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public int getJoin_user_count() {
                return join_user_count;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            /**
             * 话题创建者
             */
            public static class OwnerEntity {

                /**
                 * The creator carries only a user id and an icon.
                 */
                private int id;
                private String icon;

                public void setId(int id) {
                    this.id = id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public int getId() {
                    return id;
                }

                public String getIcon() {
                    return icon;
                }
            }

            /**
             * One participant, made up of a user id and an avatar.
             */
            public static class JoinUserEntity {

                private int user_id;
                private String avatar;

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
