package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 聊天相关接口
 */

public class ChatApi<T> extends BaseApi<T> {

    /**
     * 附近的人
     *
     * @param longitude
     * @param latitude
     * @param gender      性别筛选
     * @param expirelimit 时间筛选
     * @param age         年龄筛选
     * @param page
     * @param TAG         请求标记，不放入请求体
     * @param callback
     */
    public void getNearByList(String longitude, String latitude, int gender, int expirelimit, int age,
                              int page, String TAG, QfResultCallback<T> callback) {
        // If a put throws, the trace is printed and the request still goes out with the fields put
        // so far.
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("gender", gender);
            params.put("expirelimit", expirelimit);
            params.put("age", age);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TAG goes to request() as its own argument and is kept out of the request body.
        request(AppUrls.REQUEST_NEARBY_LIST, params, TAG, callback);
    }

    /**
     * 请求系统(管理员)发送欢迎消息
     *
     * @param admin_uid    管理员uid
     * @param admin_name   管理员名称
     * @param admin_face   管理员头像
     * @param uid          当前用户uid
     * @param face         当前用户头像
     * @param username     当前用户名
     * @param message      欢迎消息内容
     * @param callback
     */
    public void getadminMessage(String admin_uid, String admin_name, String admin_face, String uid,
                                String face, String username, String message, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("admin_uid", admin_uid);
            params.put("admin_name", admin_name);
            params.put("admin_face", admin_face);
            params.put("uid", uid);
            params.put("face", face);
            params.put("username", username);
            params.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call passes no TAG, unlike getNearByList.
        request(AppUrls.GETADMINMESSAGE, params, callback);
    }

    /**
     * 聊天联系人(固定联系人与关注的人)
     *
     * @param callback
     */
    public void getChatContacts(QfResultCallback<T> callback) {
        // The endpoint takes no fields; an empty object is still sent as the body.
        JSONObject params = new JSONObject();
        request(AppUrls.REQUEST_CHAT_CONTACTS, params, callback);
    }
}
