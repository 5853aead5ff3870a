/*
 * Event that hands listeners a newly posted reply together with its item's list position. The
 * reply uses PaiRecommendEntity's nested RepliesEntity, the same type that PaiRecommendEntity list
 * items hold for their replies.
 */
package com.jalvitix.forum.event;

import com.jalvitix.forum.entity.pai.PaiRecommendEntity;

/**
 * 派的回复已发出：position 为该派在列表中的位置，repliesEntity 为新回复
 */
public class ReplyEvent {

    private int position;
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity repliesEntity;

    /**
     * The empty constructor leaves position at 0 and repliesEntity null, so both setters must be
     * called to fill it.
     */
    public ReplyEvent() {
    }

    public ReplyEvent(int position, PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity repliesEntity) {
        this.position = position;
        this.repliesEntity = repliesEntity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRepliesEntity(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity repliesEntity) {
        this.repliesEntity = repliesEntity;
    }

    public int getPosition() {
        return position;
    }

    public PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getRepliesEntity() {
        return repliesEntity;
    }
}
