/*
 * Result of posting a comment on a pai post; data reuses the RepliesEntity type nested in
 * PaiRecommendEntity, so the returned comment has the same shape as those in a post's replies
 * list.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 评论派的结果，data 是新评论
 */
public class PaiReplyEntity {

    private int ret;
    private String text;
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getData() {
        return data;
    }
}
