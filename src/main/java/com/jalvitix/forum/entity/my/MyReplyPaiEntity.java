/*
 * Keeps one reply entry: id, username, gender, content and dateline as text, plus an ImageEntity
 * that wraps a single url.
 */
package com.jalvitix.forum.entity.my;

/**
 * 我回复的派。id 为派的 id；gender 为文字 "1"（男）或 "2"（女）；image 为派的第一张图。
 */
public class MyReplyPaiEntity {

    private String id;
    private String username;
    /**
     * Compare with "1".equals(gender), which returns false for null instead of throwing.
     */
    private String gender;
    private String content;
    /**
     * dateline is text here too, and no member parses it.
     */
    private String dateline;
    /**
     * Null until setImage is called, so check it before calling getImage().getUrl().
     */
    private ImageEntity image;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public ImageEntity getImage() {
        return image;
    }

    /**
     * Wraps one url string, which may itself be null.
     */
    public static class ImageEntity {

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
