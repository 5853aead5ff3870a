/*
 * Keeps one list item as plain fields that are stored and returned unchanged.
 */
package com.jalvitix.forum.entity.my;

/**
 * 我发表的/我回复的帖子列表中的一项。threadtype：1 置顶，2 投票，3 编辑，4 精华，5 图片，其它为普通帖。
 */
public class MyForumEntity {

    private int tid;
    private String subject;
    /**
     * Any value outside 1 to 5, including 0 when unset, falls into the normal-thread case.
     */
    private int threadtype;
    private String author;
    /**
     * dateline is text and is not parsed here.
     */
    private String dateline;
    /**
     * hits and replies stay 0 when unset.
     */
    private int hits;
    private int replies;

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThreadtype(int threadtype) {
        this.threadtype = threadtype;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public int getThreadtype() {
        return threadtype;
    }

    public String getAuthor() {
        return author;
    }

    public String getDateline() {
        return dateline;
    }

    public int getHits() {
        return hits;
    }

    public int getReplies() {
        return replies;
    }
}
