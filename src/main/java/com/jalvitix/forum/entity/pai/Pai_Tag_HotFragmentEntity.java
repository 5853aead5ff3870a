package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 话题的最热列表
 */
public class Pai_Tag_HotFragmentEntity {

    private int ret;
    private String text;
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private int is_liked;
        private int like_num;
        private CoverEntity cover;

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

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setCover(CoverEntity cover) {
            this.cover = cover;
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

        public int getIs_liked() {
            return is_liked;
        }

        public int getLike_num() {
            return like_num;
        }

        public CoverEntity getCover() {
            return cover;
        }

        public static class CoverEntity {

            private String url;
            private int width;
            private int height;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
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
