/*
 * Holds a detail result in three levels: an outer holder with ret and text, a DataEntity with one
 * SideEntity and a list of RepliesEntity, and, inside SideEntity, lists of AttachesEntity and
 * LikesEntity. Each type is a set of fields with setters that assign them and getters that return
 * them, with no checks, copies or derived values. There are two fields named replies_count, one on
 * DataEntity and one on SideEntity. They are separate ints, and neither is computed from the
 * replies list, so all three can disagree unless the caller keeps them in step. Unset ints read 0
 * and unset objects read null.
 */
package com.jalvitix.forum.entity.pai;

import com.jalvitix.forum.entity.AttachesEntity;

import java.util.List;

public class PaiDetailsEntity {

    private int ret;
    private String text;
    /**
     * data is null if never set, so a caller reading getData().getSide() must check it first.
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
     * Static nested, so it can be built without an outer instance; it holds one side object plus
     * the replies.
     */
    public static class DataEntity {

        private SideEntity side;
        /**
         * replies is kept by reference, and its size is never checked against replies_count.
         */
        private List<RepliesEntity> replies;
        /**
         * replies_count is public, so code can write it directly or through setReplies_count; both
         * reach the same field.
         */
        public int replies_count;

        public int getReplies_count() {
            return replies_count;
        }

        public void setReplies_count(int replies_count) {
            this.replies_count = replies_count;
        }

        public void setSide(SideEntity side) {
            this.side = side;
        }

        public void setReplies(List<RepliesEntity> replies) {
            this.replies = replies;
        }

        public SideEntity getSide() {
            return side;
        }

        public List<RepliesEntity> getReplies() {
            return replies;
        }

        /**
         * Static type for the main item of the detail, holding its author fields, text, flags,
         * counts and its attaches and likes lists.
         */
        public static class SideEntity {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int vip;
            private int gender;
            /**
             * is_followed, is_liked and is_collected are ints, and nothing here restricts them to
             * 0 or 1.
             */
            private int is_followed;
            private String content;
            private String address;
            private String share_url;
            private int is_liked;
            private int is_collected;
            /**
             * created_at is a String, returned as set and never parsed here.
             */
            private String created_at;
            /**
             * like_num is independent of the likes list: a like_num of 10 with a likes list of 3
             * entries is kept as is.
             */
            private int like_num;
            /**
             * This public replies_count is separate from the one on DataEntity, so setting the
             * outer one to 5 leaves this one at 0.
             */
            public int replies_count;
            private String share_img;
            /**
             * attaches uses the shared AttachesEntity type from another package, and the list set
             * here is kept, not copied.
             */
            private List<AttachesEntity> attaches;
            private List<LikesEntity> likes;

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public int getReplies_count() {
                return replies_count;
            }

            public void setReplies_count(int replies_count) {
                this.replies_count = replies_count;
            }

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

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setIs_collected(int is_collected) {
                this.is_collected = is_collected;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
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

            public int getIs_followed() {
                return is_followed;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getShare_url() {
                return share_url;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public int getIs_collected() {
                return is_collected;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getLike_num() {
                return like_num;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            /**
             * A like entry holds only a user id and an avatar String.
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
        }

        /**
         * A reply; reply_user_id and reply_nickname are set separately, so a reply with no target
         * reads 0 and null for them.
         */
        public static class RepliesEntity {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private String content;
            private int reply_user_id;
            private String reply_nickname;
            private String created_at;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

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

            public void setContent(String content) {
                this.content = content;
            }

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public void setReply_nickname(String reply_nickname) {
                this.reply_nickname = reply_nickname;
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

            public String getContent() {
                return content;
            }

            public int getReply_user_id() {
                return reply_user_id;
            }

            public String getReply_nickname() {
                return reply_nickname;
            }
        }
    }
}
