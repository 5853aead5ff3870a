/*
 * Models the pai feed response used by several list screens: ret and text wrap a single
 * DataEntity, which holds optional header sections plus the post list. Each ListEntity post nests
 * its attachments, likers and latest replies, and carries two extra fields, state and
 * uploadItemDBId, that let a locally saved post sit in the same list as posts from the server.
 * PaiReplyEntity reuses the nested RepliesEntity type, so changes to that class affect comment
 * results too.
 */
package com.jalvitix.forum.entity.pai;

import com.jalvitix.forum.entity.AttachesEntity;

import java.util.List;

/**
 * 派的动态列表（推荐、新帖广场、附近动态、话题最新）
 */
public class PaiRecommendEntity {

    /**
     * ret and text are the response envelope shared with the other result classes; this class does
     * not act on them.
     */
    private int ret;
    private String text;
    /**
     * A single object, not a list; null when unset, so getData() must be checked before reading
     * any section.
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
     * Header sections (top_ad, topics, users, bar) come with the first page only; list is the feed.
     */
    public static class DataEntity {

        /**
         * 0：bar 为新帖广场，其他：bar 为今日热门
         */
        private int hot_bar;
        /**
         * Because the header sections come with the first page only, on later pages these lists
         * should be treated as possibly null or empty, and a screen appending more posts should
         * keep the header it already has.
         */
        private List<TopAdEntity> top_ad;
        private List<TopicsEntity> topics;
        private List<UsersEntity> users;
        private List<BarEntity> bar;
        /**
         * list is the only section that grows across pages; each element is one post shown with
         * its likes and recent replies.
         */
        private List<ListEntity> list;

        public void setHot_bar(int hot_bar) {
            this.hot_bar = hot_bar;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public void setBar(List<BarEntity> bar) {
            this.bar = bar;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getHot_bar() {
            return hot_bar;
        }

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public List<BarEntity> getBar() {
            return bar;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * 顶部广告
         */
        public static class TopAdEntity {

            /**
             * id identifies the banner entry itself, separate from belong_id, which is read
             * together with belong_type.
             */
            private int id;
            private String title;
            private String cover;
            /**
             * 1：帖子，2：派标签，3：H5页面
             */
            private int belong_type;
            private int belong_id;
            /**
             * url is kept alongside belong_id; which of the two is relevant depends on
             * belong_type.
             */
            private String url;

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setBelong_type(int belong_type) {
                this.belong_type = belong_type;
            }

            public void setBelong_id(int belong_id) {
                this.belong_id = belong_id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public int getBelong_type() {
                return belong_type;
            }

            public int getBelong_id() {
                return belong_id;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * 推荐话题
         */
        public static class TopicsEntity {

            /**
             * Uses cover where PaiMyTopicActivity_AdapterEntity uses icon, so the two topic
             * classes are not interchangeable.
             */
            private int id;
            private String name;
            private String cover;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * 24小时活跃用户
         */
        public static class UsersEntity {

            /**
             * gender here has no inline legend; ListEntity.gender documents the codes 0, 1 and 2.
             */
            private int user_id;
            private String nickname;
            private String avatar;
            private int vip;
            private int gender;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVip() {
                return vip;
            }

            public int getGender() {
                return gender;
            }
        }

        /**
         * 新帖广场 / 今日热门的一条
         */
        public static class BarEntity {

            /**
             * Only an id and a cover image; whether the strip shows new posts or today's hot posts
             * is decided by DataEntity.hot_bar, not by the entries.
             */
            private int id;
            private String cover;

            public void setId(int id) {
                this.id = id;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * One post. state and uploadItemDBId are local only, for a post kept in the database:
         * 1 uploading, 2 failed, 0 sent.
         */
        public static class ListEntity {

            /**
             * For a post built locally, id stays 0 unless set, and uploadItemDBId links the entry
             * back to its database row.
             */
            private int id;
            private int user_id;
            /**
             * nickname, avatar, vip and gender describe the poster and are stored per post, so the
             * same user's data repeats across that user's posts.
             */
            private String nickname;
            private String avatar;
            private int vip;
            /**
             * 0 未知，1 男，2 女
             */
            private int gender;
            private String content;
            private String address;
            /**
             * 推荐理由
             */
            private String reason;
            /**
             * created_at is kept as an unparsed String, as is the created_at of each reply.
             */
            private String created_at;
            private String share_url;
            private String share_img;
            /**
             * is_liked is an int flag rather than a boolean; toggling a like locally means
             * updating is_liked, like_num and the likes list together so they stay consistent.
             */
            private int is_liked;
            private int like_num;
            /**
             * 评论总数；replies 只含最近几条
             */
            private int reply_num;
            /**
             * attaches, likes and replies stay null unless set, so adapters should null-check
             * before iterating.
             */
            private List<AttachesEntity> attaches;
            /**
             * likes can hold fewer entries than like_num; the two are separate fields and neither
             * is derived from the other.
             */
            private List<LikesEntity> likes;
            /**
             * Its size can be smaller than reply_num, so counts shown to users should come from
             * reply_num, and adding a reply locally should update both.
             */
            private List<RepliesEntity> replies;
            /**
             * state follows the codes in the class note and defaults to 0, so every post received
             * from the server reads as already sent without setting it.
             */
            private int state;
            /**
             * A long database row id for a locally saved post; for server posts it stays 0 unless
             * set.
             */
            private long uploadItemDBId;

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
            }

            public void setReplies(List<RepliesEntity> replies) {
                this.replies = replies;
            }

            /**
             * Changing state alone does not touch id or uploadItemDBId; those need their own
             * setters.
             */
            public void setState(int state) {
                this.state = state;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVip() {
                return vip;
            }

            public int getGender() {
                return gender;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getReason() {
                return reason;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_img() {
                return share_img;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public int getLike_num() {
                return like_num;
            }

            public int getReply_num() {
                return reply_num;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            public List<RepliesEntity> getReplies() {
                return replies;
            }

            public int getState() {
                return state;
            }

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            /**
             * Keeps only user_id and avatar per liker, so checking whether the current user is
             * among them means comparing user_id.
             */
            public static class LikesEntity {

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

            /**
             * 一条评论。reply_nickname 为空表示不是回复某人。
             */
            public static class RepliesEntity {

                /**
                 * id is the comment id; PaiReplyEntity returns this same type for a freshly posted
                 * comment, so a new reply has the same shape as the entries already in replies.
                 */
                private int id;
                private int user_id;
                private String nickname;
                private String content;
                /**
                 * reply_user_id is an int, so for a top-level comment it reads 0 unless set; the
                 * emptiness check in the class note is done on reply_nickname.
                 */
                private int reply_user_id;
                private String reply_nickname;
                private String created_at;

                public void setId(int id) {
                    this.id = id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setReply_user_id(int reply_user_id) {
                    this.reply_user_id = reply_user_id;
                }

                public void setReply_nickname(String reply_nickname) {
                    this.reply_nickname = reply_nickname;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public int getId() {
                    return id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getContent() {
                    return content;
                }

                public int getReply_user_id() {
                    return reply_user_id;
                }

                public String getReply_nickname() {
                    return reply_nickname;
                }

                public String getCreated_at() {
                    return created_at;
                }
            }
        }
    }
}
