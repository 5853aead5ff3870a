package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 用户相关接口
 */

public class UserApi<T> extends BaseApi<T> {

    /**
     * 关注/取消关注用户
     *
     * @param uid      被关注用户的uid
     * @param type     关注(1)/取消关注(0)
     * @param callback
     */
    public void followUser(String uid, int type, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            // 1 follows and 0 unfollows, on the same endpoint.
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.FOLLOW_USER, params, callback);
    }

    /**
     * 更新个人信息
     *
     * @param type     1手机 2性别 3签名 4生日 5昵称
     * @param value    新的值
     * @param callback
     */
    public void request_update_userinfo(int type, String value, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // type picks which field value replaces: 1 phone, 2 gender, 3 signature, 4 birthday, 5
            // nickname. value is always a String, even for gender and birthday.
            params.put("type", type);
            params.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_UPDATE_USERINFO, params, callback);
    }

    /**
     * 个人主页的帖子和派列表
     *
     * @param uid
     * @param page
     * @param last_post_id 已加载的最后一个帖子id
     * @param last_side_id 已加载的最后一个派id
     * @param callback
     */
    public void request_user_forum_list(String uid, String page, long last_post_id, long last_side_id,
                                        QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            // page is a String here, while the other paged calls take an int.
            params.put("page", page);
            // Two separate cursors are sent because the list mixes threads and pai; each one
            // continues after its own last loaded id.
            params.put("last_post_id", last_post_id);
            params.put("last_side_id", last_side_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_USER_FORUM_LIST, params, callback);
    }

    /**
     * 获取个人信息
     *
     * @param uid
     * @param callback
     */
    public void request_userinfo(String uid, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_USER_INFO, params, callback);
    }

    /**
     * 修改对别人的备注名
     *
     * @param uid       被备注用户的uid
     * @param show_name 备注名
     * @param callback
     */
    public void requestChangePersonRemark(int uid, String show_name, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // uid is an int here, but followUser and request_userinfo take it as a String.
            params.put("uid", uid);
            params.put("show_name", show_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_CHANGE_PERSON_REMARK, params, callback);
    }


    /**
     * 我的收藏（帖子和拍）
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMyCollections(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // From here on, put is not wrapped in try/catch, so a runtime error propagates to the
        // caller and no request is sent.
        params.put("page", page);
        request(AppUrls.GETCOLLECTION, params, callback);
    }

    /**
     * 好友列表：粉丝或关注
     *
     * @param type     1粉丝 2关注
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestFriends(int type, int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // 1 lists fans and 2 lists followed users; other values are passed through unchecked.
        params.put("type", type);
        params.put("page", page);
        request(AppUrls.FRIENDS, params, callback);
    }

    /**
     * 我发布的帖子
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMyPublishForum(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppUrls.MY_PUBLISH_FORUM, params, callback);
    }

    /**
     * 我回复的帖子
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMyReplyForum(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppUrls.MY_REPLY_FORUM, params, callback);
    }

    /**
     * 提醒消息列表
     *
     * @param type     消息类型，1为拍的消息
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMessageList(int type, int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // 1 selects pai messages.
        params.put("type", type);
        params.put("page", page);
        request(AppUrls.MY_MESSAGE_REQUEST, params, callback);
    }

    /**
     * 私信会话列表
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestPrivateMsgList(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppUrls.REQUEST_PRIVATE_MESSAGE, params, callback);
    }

    /**
     * 一个私信会话中的消息
     *
     * @param plid     会话id
     * @param touid    对方uid
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestPrivateMsgContent(String plid, String touid, int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Both the conversation id and the other user's uid are sent.
        params.put("plid", plid);
        params.put("touid", touid);
        params.put("page", page);
        request(AppUrls.REQUEST_PRIVATE_MESSAGE_CONTENT, params, callback);
    }

    /**
     * 清空一个私信会话的消息
     *
     * @param plid     会话id
     * @param touid    对方uid
     * @param callback
     */
    public void requestClearPrivateMsg(String plid, String touid, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Same identifying pair as requestPrivateMsgContent.
        params.put("plid", plid);
        params.put("touid", touid);
        request(AppUrls.CLEAR_MESSAGE, params, callback);
    }


    /**
     * 更换个人主页背景
     *
     * @param cover    背景编号 1-12
     * @param callback
     */
    public void requestChangeBg(int cover, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The range 1 to 12 is not checked here; any int is sent.
        params.put("cover", cover);
        request(AppUrls.REQUEST_CHANGE_BG, params, callback);
    }



    /**
     * 个人中心：我发布的拍
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMyPaiPublish(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppUrls.REQUEST_MY_PAI_PUBLISH, params, callback);
    }

    /**
     * 个人中心：我回复的拍
     *
     * @param page     页码，从1开始
     * @param callback
     */
    public void requestMyPaiReply(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppUrls.REQUEST_MY_PAI_REPLY, params, callback);
    }
}
