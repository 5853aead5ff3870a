/*
 * Builds the request bodies for the forum screens: each method puts its arguments into a new
 * fastjson JSONObject under fixed keys and hands it, with an AppUrls endpoint constant and the
 * caller's callback, to the inherited request method. The class keeps no state, so calls are
 * independent and may come in any order. The result type is the class's type parameter, chosen by
 * whoever creates the object and passed through to the callback untouched.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 论坛相关接口
 */

public class ForumApi<T> extends BaseApi<T> {

    /**
     * 论坛首页数据(热门版块等)
     *
     * @param callBack
     */
    public void getForumHome(QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        // Home data needs no fields, so an empty object is sent.
        request(AppUrls.GETFORUMHOME, paramsObject, callBack);
    }

    /**
     * 论坛热门帖子
     *
     * @param page
     * @param order    排序：hits / postdate / lastpost
     * @param callBack
     */
    public void getForum48Hot(int page, String order, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Page and order are sent exactly as given; the order string is not checked against
            // the values listed above.
            paramsObject.put("page", page);
            paramsObject.put("order", order);
        } catch (Exception e) {
            // A failed put is only printed; the request below is still sent with whatever keys
            // were added before the failure.
            e.printStackTrace();
        }
        request(AppUrls.GETFFORUM48HOT, paramsObject, callBack);
    }

    /**
     * 版块的帖子列表
     *
     * @param page
     * @param fid       版块id
     * @param ordertype 排序类型
     * @param digest    是否只看精华
     * @param callBack
     */
    public void getForumThreadList(int page, String fid, int ordertype, int digest,
                                   QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
            // The section id travels as a string here, while requestCollectThread sends the thread
            // id as an int.
            paramsObject.put("fid", fid);
            paramsObject.put("ordertype", ordertype);
            // ordertype and digest are numeric flags whose meaning is decided by the server.
            paramsObject.put("digest", digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.GETFFORUMTHREAD, paramsObject, callBack);
    }

    /**
     * 关注/取消关注版块
     *
     * @param fid
     * @param type     关注(1)/取消关注(0)
     * @param callBack
     */
    public void getFAVER_FORUM(String fid, int type, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("fid", fid);
            // Follow and unfollow share one endpoint and differ only in this type value.
            paramsObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.GET_FAVER_FORUM, paramsObject, callBack);
    }

    /**
     * 收藏/取消收藏帖子
     *
     * @param tid
     * @param type     收藏(1)/取消收藏(0)
     * @param callBack
     */
    public void requestCollectThread(int tid, int type, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // tid and type are both ints, so the JSON carries numbers, not strings.
            paramsObject.put("tid", tid);
            paramsObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_COLLECT_THREAD, paramsObject, callBack);
    }

    /**
     * 发布新帖
     *
     * @param fid
     * @param title
     * @param content
     * @param attaches 已上传图片的aid数组
     * @param callBack
     */
    public void requestPublishForum(String fid, String title, String content, JSONArray attaches,
                                    QfResultCallback<T> callBack) {
        // attaches is put as a nested JSON array, like PaiApi.getPaiPublish.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("fid", fid);
            paramsObject.put("title", title);
            paramsObject.put("content", content);
            // The array is stored as given, so later changes to it before sending would show up in
            // the body.
            paramsObject.put("attaches", attaches);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PUBLISH_FORUM, paramsObject, callBack);
    }

    /**
     * 回复帖子
     *
     * @param fid
     * @param tid
     * @param threadtitle 帖子标题
     * @param pid         被回复楼层的pid
     * @param touid       被回复的用户
     * @param content
     * @param quoteuid    被引用的用户
     * @param flashatt    已上传图片的aid数组
     * @param callBack
     */
    public void requestReplyThread(String fid, String tid, String threadtitle, String pid, String touid,
                                   String content, String quoteuid, JSONArray flashatt,
                                   QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("fid", fid);
            paramsObject.put("tid", tid);
            paramsObject.put("threadtitle", threadtitle);
            // All ids in a reply are strings; pid, touid and quoteuid may point at other users or
            // floors than the thread author.
            paramsObject.put("pid", pid);
            paramsObject.put("touid", touid);
            paramsObject.put("content", content);
            paramsObject.put("quoteuid", quoteuid);
            // Uploaded image ids go under flashatt here, not attaches as in requestPublishForum.
            paramsObject.put("flashatt", flashatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_REPLY_THREAD, paramsObject, callBack);
    }

    /**
     * 版块详细信息(版块信息、置顶帖、版主)
     *
     * @param fid
     * @param callBack
     */
    public void getForumDetail(String fid, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Only the section id is needed; the reply carries section info, sticky threads and
            // moderators together.
            paramsObject.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.GETFORUMDETAIL, paramsObject, callBack);
    }

    /**
     * 全部版块(一级版块及其二级版块)
     *
     * @param callBack
     */
    public void requestAllForums(QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        // Needs no fields; the full two-level section tree comes back in one call.
        request(AppUrls.REQUEST_ALL_FORUMS, paramsObject, callBack);
    }

    /**
     * 按关键字搜索帖子
     *
     * @param keyword
     * @param page
     * @param callBack
     */
    public void requestSearchForum(String keyword, int page, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("keyword", keyword);
            // The keyword is sent unchanged; trimming or empty checks are left to the caller.
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_SEARCH_FORUM, paramsObject, callBack);
    }
}
