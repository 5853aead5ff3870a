/*
 * Asks the server about a page's host by sending it under the domain key, through the inherited
 * request method, to the domain filter endpoint.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 网页相关接口
 */

public class WebviewApi<T> extends BaseApi<T> {

    /**
     * 检查域名是否在允许设置cookie的列表中
     *
     * @param domain   网页地址的host
     * @param callback
     */
    public void getDomain(String domain, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("domain", domain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.DOMAIN_FILTER, params, callback);
    }
}
