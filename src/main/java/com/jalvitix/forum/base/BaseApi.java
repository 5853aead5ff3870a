package com.jalvitix.forum.base;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 接口基类：把参数作为 JSON 请求体 POST 到接口地址，结果由 fastjson 解析成回调的类型参数 T。
 */
public class BaseApi<T> {

    protected void request(String url, JSONObject params, QfResultCallback<T> callback) {
        request(url, params, null, callback);
    }

    /**
     * @param tag 请求标记，可用 OkHttpClientManager.cancelTag(tag) 取消
     */
    protected void request(String url, JSONObject params, Object tag, QfResultCallback<T> callback) {
        // A null params map is sent as an empty JSON object, so the server always receives a valid
        // JSON body.
        String body = params == null ? "{}" : params.toJSONString();
        OkHttpClientManager.postJsonAsyn(url, body, callback, tag);
    }
}
