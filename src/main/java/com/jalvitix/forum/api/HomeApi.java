/*
 * Sends the home and discover page requests: each method fills a fastjson JSONObject, possibly
 * empty, and passes it with an AppUrls endpoint and callback to the inherited request method,
 * keeping no state between calls.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 首页相关接口
 */

public class HomeApi<T> extends BaseApi<T> {

    /**
     * 首页基础设置
     *
     * @param callback
     */
    public void getHomeBaseSetting(QfResultCallback<T> callback) {
        // The base settings and discover calls send an empty body since the server needs no
        // arguments.
        JSONObject params = new JSONObject();
        request(AppUrls.GETHOMEBASESETTING, params, callback);
    }

    /**
     * 发现页的数据(宫格与广告)
     *
     * @param callback
     */
    public void getDiscover(QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppUrls.GET_DISCOVER, params, callback);
    }

    /**
     * 首页的活动
     *
     * @param page
     * @param callback
     */
    public void getHomeActivitys(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The page number is the only field; its starting value is decided by the caller.
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.GETHOMEACTIVITYS, params, callback);
    }

    /**
     * 首页动态(关注)
     *
     * @param page
     * @param callback
     */
    public void getHomeDynamic(int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dynamic feed and activity list take the same body and differ only in endpoint.
        request(AppUrls.HOMEDYNAMIC, params, callback);
    }
}
