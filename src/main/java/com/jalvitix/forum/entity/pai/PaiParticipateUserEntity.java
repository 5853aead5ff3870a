/*
 * Envelope listing users tied to a pai post or topic: data holds UserEntity items with id,
 * nickname, avatar, gender and vip, matching the JSON shown above. It carries no paging state, so
 * a caller loading more pages has to append the lists itself.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 拍的点赞用户 / 话题参与用户列表
 * {"ret":0,"text":"","data":[{"user_id":1,"nickname":"","avatar":"","gender":1,"vip":0}]}
 */
public class PaiParticipateUserEntity {
    private int ret;
    private String text;
    private List<UserEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<UserEntity> getData() {
        return data;
    }

    public void setData(List<UserEntity> data) {
        this.data = data;
    }

    /**
     * Same fields as PaiRecommendEntity.DataEntity.UsersEntity but a separate class, so values
     * cannot be passed between the two without copying field by field.
     */
    public static class UserEntity {
        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * gender and vip are ints whose codes this class does not interpret.
         */
        private int gender;
        private int vip;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}
