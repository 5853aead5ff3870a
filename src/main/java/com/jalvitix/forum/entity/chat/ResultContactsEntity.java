/*
 * Wraps the chat contacts reply: ret and text plus a ContactsDataEntity that splits contacts into
 * a fixed group and a regular list of ContactsEntity items. Each contact carries a string id,
 * nickname and avatar url through plain accessors.
 */
package com.jalvitix.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天联系人：fixed 为固定置顶的联系人（如管理员），list 为其他联系人
 */
public class ResultContactsEntity {

    private int ret;
    private String text;
    /**
     * Unlike the inner lists, this field has no default and stays null until set.
     */
    private ContactsDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public ContactsDataEntity getData() {
        return data;
    }

    /**
     * 两个列表一开始就是空列表，MyApplication 会清空并重新填入。
     */
    public static class ContactsDataEntity {

        /**
         * Initialised so getFixed and getList return a list even if never set; a setter can still
         * replace either with null, since no check guards it.
         */
        private List<ContactsEntity> fixed = new ArrayList<>();
        private List<ContactsEntity> list = new ArrayList<>();

        public void setFixed(List<ContactsEntity> fixed) {
            this.fixed = fixed;
        }

        public void setList(List<ContactsEntity> list) {
            this.list = list;
        }

        public List<ContactsEntity> getFixed() {
            return fixed;
        }

        public List<ContactsEntity> getList() {
            return list;
        }
    }

    /**
     * 一个联系人。uid 是对方的聊天 id(用户的 uid，固定联系人可以是 "admin" 这样的名字)
     */
    public static class ContactsEntity {

        /**
         * A string rather than an int, so it can hold non-numeric ids.
         */
        private String uid;
        private String nickname;
        private String avatar;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
