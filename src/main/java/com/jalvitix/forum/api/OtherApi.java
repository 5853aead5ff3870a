/*
 * Sends app-level requests that belong to no feature screen: a record that content was shared, a
 * user report, the startup ad, a first-install notice, the install channel and a version check.
 * Each method fills a new fastjson JSONObject and passes it, with an AppUrls endpoint and the
 * callback, to the inherited request method. No state is kept between calls.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 其他相关的url
 */

public class OtherApi<T> extends BaseApi<T> {

    /**
     * 分享后的调用接口
     *
     * @param tid              帖子或其它的id
     * @param share_platform_type 分享平台的类型[qq,weibo,qzone...]
     * @param from_type        来源类型
     * @param callback
     */
    public void request_share_success(String tid, int share_platform_type, int from_type, QfResultCallback<T> callback) {

        JSONObject paramsObject = new JSONObject();
        try {
            // The keys differ from the parameter names: tid goes out as id, from_type as type and
            // share_platform_type as share_type. Both ints share a type, so the compiler cannot
            // catch them being passed in swapped order.
            paramsObject.put("id", tid);
            paramsObject.put("type", from_type);
            paramsObject.put("share_type", share_platform_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_SHARE, paramsObject, callback);
    }

    /**
     * 举报
     *
     * @param user_id   被举报的用户的主键ID
     * @param reason    举报理由
     * @param belongType 举报对象所属类型
     * @param type      举报类型
     * @param belong_id 举报对象id
     * @param extend_id 扩展id
     * @param callback
     */
    public void request_report(int user_id, String reason, int belongType, int type, int belong_id, int extend_id, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // All six report fields are sent. belongType is renamed belong_type, and the five int
            // values are stored as Integers.
            params.put("user_id", user_id);
            params.put("reason", reason);
            params.put("belong_type", belongType);
            params.put("type", type);
            params.put("belong_id", belong_id);
            params.put("extend_id", extend_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_REPORT, params, callback);
    }

    //获取启动广告图片
    public void getStartAd(QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The ad request carries no fields, so an empty object is sent.
        request(AppUrls.GETSTARTAD, params, callback);
    }

    /**
     * 告诉服务器是不是新安装
     *
     * @param callback
     */
    public void requset_isNewInstall(QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppUrls.REQUEST_IS_NEW_INSTALL, params, callback);
    }

    /**
     * 提交渠道信息到服务器
     *
     * @param channel
     * @param callback
     */
    public void request_fillChannel(String channel, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Unlike the methods above, this one has no try/catch, so an exception from put propagates
        // and request is never called.
        params.put("channel", channel);
        request(AppUrls.REQUEST_FILL_CHANNEL, params, callback);
    }

    /**
     * 检查版本更新
     *
     * @param version_code
     * @param callback
     */
    public void request_checkVersion(String version_code,QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // version_code is sent as the caller's String; it is not parsed into a number first.
        params.put("version_code", version_code);
        request(AppUrls.VERSION, params, callback);
    }
}
