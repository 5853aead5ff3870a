/*
 * Builds request bodies for password login, image and SMS verification codes, registration,
 * username checks, phone changes and third-party login or binding, and hands each one to the
 * inherited request method with a fixed AppUrls endpoint and the caller's callback. Every method
 * follows one pattern: it creates a fresh fastjson JSONObject, puts named fields into it, then
 * calls request. No state is shared between calls, so they can be made in any order. The generic T
 * is only forwarded as the callback type, and nothing here reads a response.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 登录相关接口
 */

public class LoginApi<T> extends BaseApi<T> {

    /**
     * 用户密码登录
     *
     * @param name
     * @param pwd
     */
    public void login(String name, String pwd, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // A new map is built on each call; if a put threw, the catch only logs it, and request
            // below still sends whatever keys were already added.
            paramsObject.put("username", name);
            paramsObject.put("password", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.LOGIN, paramsObject, callBack);
    }

    /**
     * 检查是否允许在输入时弹出图片验证码
     *
     * @param callBack
     */
    public void allowOpenImageVerifycode(QfResultCallback<T> callBack) {
        // No parameters are needed, so the endpoint gets an empty object, as authCode also sends.
        JSONObject params = new JSONObject();
        request(AppUrls.ALL_OPEN_IMAGE_VERIFY_CODE, params, callBack);
    }

    /**
     * 获取验证码
     *
     * @param callback
     */
    public void authCode(QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppUrls.AuthCode, params, callback);
    }

    /**
     * 验证图片验证码
     *
     * @param phone
     * @param verifyCode
     */
    public void verify_code(String phone, String verifyCode,
                            QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // These are the same phone and verifyCode keys that request_change_phone sends, but
            // they go to VERIFY_CODE.
            paramsObject.put("phone", phone);
            paramsObject.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.VERIFY_CODE, paramsObject, callBack);
    }

    /**
     * 请求短信校验
     *
     * @param phone
     * @param checkEdit
     */
    public void sendTelMsg(String phone, String checkEdit,
                           QfResultCallback<T> callBack) {

        JSONObject paramsObject = new JSONObject();
        try {
            // Prefixing "" makes code a String even when checkEdit is null, in which case the text
            // null is sent.
            paramsObject.put("code", "" + checkEdit);
            paramsObject.put("phone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(AppUrls.SENDTELMSG, paramsObject, callBack);
    }

    /**
     * 注册
     *
     * @param needBindThird 是否需要绑定微博
     * @param thirdType     绑定微博的类型
     * @param openId
     * @param username
     * @param password
     * @param phone
     * @param gender        性别
     * @param unionId
     * @param callBack
     */
    public void register(int needBindThird, String thirdType, String openId,
                         String username, String password, String phone, int gender,
                         String unionId,
                         QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put("username", username);
            paramsObject.put("password", password);
            paramsObject.put("phone", phone);
            // gender is sent as text, so 1 becomes "1", while needBindThird on the next line is
            // stored as an Integer.
            paramsObject.put("gender", String.valueOf(gender));
            paramsObject.put("needBindThird", needBindThird);
            // The third-party platform type travels under the key weiboType, the same key
            // requestThirdLogin uses for plateType.
            paramsObject.put("weiboType", thirdType);
            paramsObject.put("openId", openId);
            paramsObject.put("unionId", unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(AppUrls.REGISTER, paramsObject, callBack);
    }

    /**
     * 检测用户名是否已被注册过
     *
     * @param username
     */
    public void checkUserName(String username, QfResultCallback<T> callback) {
        JSONObject parasObject = new JSONObject();
        try {
            parasObject.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.CHECKUSERNAME, parasObject, callback);
    }

    /**
     * 请求变更电话号码
     *
     * @param phone
     * @param imageCheckCode 图片验证码
     * @param callback
     */
    public void request_change_phone(String phone, String imageCheckCode, QfResultCallback<T> callback) {
        JSONObject paramsObject = new JSONObject();
        try {
            // imageCheckCode is sent under verifyCode, the key verify_code also uses for the image
            // code.
            paramsObject.put("phone", phone);
            paramsObject.put("verifyCode", imageCheckCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_CHANGE_PHONE, paramsObject, callback);
    }

    /**
     * These are public platform identifier strings; the methods here take the platform as a plain
     * String and never compare it with these values.
     */
    public static final String PLAT_TYPE_WEIBO = "sinaweibo";
    public static final String PLAT_TYPE_QQ = "qq";
    public static final String PLAT_TYPE_WECHAT = "wechat";

    /**
     * 第三方登录
     *
     * @param openId
     * @param plateType openId类型
     * @param unionid
     * @param callback
     */
    public void requestThirdLogin(String openId, String plateType, String unionid, QfResultCallback<T> callback) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("openId", openId);
            // plateType goes out as weiboType, matching the key that register uses for thirdType.
            paramsObject.put("weiboType", plateType);
            paramsObject.put("unionId", unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_THIRD_LOGIN, paramsObject, callback);
    }

    /**
     * 绑定第三方账户
     *
     * @param openId
     * @param unionid
     * @param platType 平台名称
     * @param username
     * @param password
     * @param callback
     */
    public void requestBindAccount(String openId, String unionid, String platType, String username,
                                   String password, QfResultCallback<T> callback) {

        JSONObject paramsObject = new JSONObject();
        try {
            // These keys are all lowercase (openid, weibotype, unionid), unlike the camel-case
            // keys in register and requestThirdLogin. The "" prefix turns a null openId, platType,
            // username or password into the text null, while unionid is put unchanged.
            paramsObject.put("openid", "" + openId);
            paramsObject.put("weibotype", "" + platType);
            paramsObject.put("unionid", unionid);
            paramsObject.put("username", "" + username);
            paramsObject.put("password", "" + password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_BIND_ACCOUNT, paramsObject, callback);
    }
}
