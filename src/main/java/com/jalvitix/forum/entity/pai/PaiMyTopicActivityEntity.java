/*
 * Holds a topic result whose DataEntity carries two lists, created topics and followed topics,
 * each with its own element type. The accessors assign and return fields with no checks or copies.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 话题活动
 */

public class PaiMyTopicActivityEntity {

    private int ret;
    private String text;
    /**
     * data stays null until setData is called.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Both lists are held by reference and are null if never set.
         */
        private List<MyCreatedTopicsEntity> my_created_topics;
        private List<MyFollowedTopicsEntity> my_followed_topics;

        public void setMy_created_topics(List<MyCreatedTopicsEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public void setMy_followed_topics(List<MyFollowedTopicsEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        public List<MyCreatedTopicsEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public List<MyFollowedTopicsEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        /**
         * Declares no members of its own, so its fields and accessors all come from
         * PaiMyTopicActivity_AdapterEntity; it differs from MyFollowedTopicsEntity only by type.
         */
        public static class MyCreatedTopicsEntity extends PaiMyTopicActivity_AdapterEntity{

        }

        public static class MyFollowedTopicsEntity extends PaiMyTopicActivity_AdapterEntity{

        }
    }
}
