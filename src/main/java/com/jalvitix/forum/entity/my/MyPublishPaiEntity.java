/*
 * Keeps one entry with text fields, a list of image urls and two counts, all stored as given.
 */
package com.jalvitix.forum.entity.my;

import java.util.List;

/**
 * 我发表的派。dateline 为发布时间的秒数（文字）；images 为图片地址，最多显示四张。
 */
public class MyPublishPaiEntity {

    /**
     * id is an int here but a String in MyReplyPaiEntity.
     */
    private int id;
    private String content;
    /**
     * To build a java.util.Date, parse it to a long and multiply by 1000: "60" gives 60000
     * milliseconds.
     */
    private String dateline;
    /**
     * Null when unset, and nothing here caps its length, so showing four means taking
     * images.subList(0, Math.min(4, images.size())).
     */
    private List<String> images;
    private int comment_count;
    private int praise_num;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public List<String> getImages() {
        return images;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getPraise_num() {
        return praise_num;
    }
}
