/*
 * Holds one topic row shared by the my-topics screens and PaiTopicListEntity: id and name identify
 * the topic, icon its image, and join_img_numStr a value kept as a display string rather than a
 * number.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 我的话题中的一个话题（我创建的与我关注的共用）
 */
public class PaiMyTopicActivity_AdapterEntity {

    private int id;
    private String name;
    private String icon;
    private String join_img_numStr;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJoin_img_numStr(String join_img_numStr) {
        this.join_img_numStr = join_img_numStr;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getJoin_img_numStr() {
        return join_img_numStr;
    }
}
