package com.jalvitix.forum.entity.forum;

/**
 * An uploaded image of a new thread, sent to the publish call as one {"aid": ...} item.
 */
public class ForumPublishEntity {

    /**
     * Kept as text so it goes out unchanged as the aid of one publish item.
     */
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }
}
