/*
 * Persists one browsing-history entry as an ActiveAndroid row in the ViewHistoryItemEntity table,
 * with each field mapped to the column of the same name. The class only stores values through
 * setters and getters; querying and saving rely on the inherited Model API, and the uid column
 * lets entries of different users share one table.
 */
package com.jalvitix.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 浏览历史的一条记录，按 uid 保存在本地数据库。type 0 为派（side_id 为派的 id），
 * type 1 为帖子（side_id 为 tid）；num_like 为 -1 表示没有点赞数。
 */
@Table(name = "ViewHistoryItemEntity")
public class ViewHistoryItemEntity extends Model {

    /**
     * Owner of the entry; filtering by this column keeps one user's history apart from another's.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "side_id")
    private int side_id;
    @Column(name = "type")
    private int type;
    @Column(name = "content")
    private String content;
    @Column(name = "user_name")
    private String user_name;
    /**
     * Kept as a display string, so ordering rows by this column sorts text rather than times.
     */
    @Column(name = "time")
    private String time;
    /**
     * Spelled num_replay in both the field and the column; renaming either changes the table
     * schema.
     */
    @Column(name = "num_replay")
    private int num_replay;
    @Column(name = "num_like")
    private int num_like;

    public ViewHistoryItemEntity() {
        super();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getUid() {
        return uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTime() {
        return time;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public int getNum_like() {
        return num_like;
    }
}
