/*
 * Builds the requests behind the discovery and post-feed screens: topic lists and search,
 * rankings, nearby and hot feeds, post detail, publishing, replies, likes, collections, deletes,
 * topic follows and an upload-token request. Every method creates a fresh fastjson JSONObject and
 * fills it under a try/catch that only logs, so after a logged failure the request is still sent
 * with the keys put so far. The body then goes, with an AppUrls endpoint and the callback, to the
 * inherited request. Three methods (getHotUserList, requestPaiParticipateList,
 * requestPaiLikeParticipateList) also forward a caller-supplied TAG to request; the rest use the
 * three-argument form.
 */
package com.jalvitix.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.base.BaseApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 发现页面的相关接口
 */
public class PaiApi<T> extends BaseApi<T> {


    /**
     * 发现-话题
     *
     * @param page
     * @param callBack
     */
    public void getPaiTopic(int page, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // page is stored as an Integer. The same one-key body is sent by getNewTopic,
            // getPai_TopicRank, getPaiMyTopic and postChooseTopicList, each to its own endpoint.
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAITOPIC, paramsObject, callBack);
    }

    /**
     * 搜索- 话题
     *
     * @param page
     * @param keyword
     * @param callBack
     */
    public void getSearchPaiTopic(int page, String keyword,
                                  QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // postSearchtopic sends these same two keys to CHOOSE_TOPIC_SEARCH but takes its
            // arguments in the opposite order.
            paramsObject.put("page", page);
            paramsObject.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.SEARCHPAITOPIC, paramsObject, callBack);
    }

    /**
     * 最新话题
     *
     * @param page
     * @param callBack
     */
    public void getNewTopic(int page, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETNEWTOPIC, paramsObject, callBack);
    }

    /**
     * 推荐排行
     *
     * @param page
     * @param id
     * @param callBack
     */
    public void getPai_Recommend(int page, int id, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Both page and id are stored as Integers.
            paramsObject.put("page", page);
            paramsObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAIRECOMMEND, paramsObject, callBack);
    }

    /**
     * 话题排行
     *
     * @param page
     * @param callBack
     */
    public void getPai_TopicRank(int page, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAITOPICRANK, paramsObject, callBack);
    }

    /**
     * 达人排行
     *
     * @param page
     * @param type
     * @param TAG      标签
     * @param callBack
     */
    public void getHotUserList(int page, int type, String TAG, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // TAG is not put in the body; it is only handed to request as the extra argument
            // below.
            paramsObject.put("page", page);
            paramsObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETHOTUSERLIST, paramsObject, TAG, callBack);
    }

    /**
     * 最新的广场列表
     *
     * @param id
     * @param callBack
     */
    public void getNewForumSquareList(int id, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Only id is sent, with no page key, unlike the paged lists around this method.
            paramsObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETNewForumSquareList, paramsObject, callBack);
    }

    /**
     * 附近的动态
     *
     * @param side_id
     * @param page
     * @param latitude
     * @param longitude
     * @param callBack
     */
    public void getNearDynamicList(int side_id, int page,
                                   String latitude, String longitude,
                                   QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // The coordinates are taken and sent as Strings, so their format is whatever the
            // caller passes; side_id and page are Integers.
            paramsObject.put("side_id", side_id);
            paramsObject.put("page", page);
            paramsObject.put("latitude", latitude);
            paramsObject.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETNEARDYNAMIC, paramsObject, callBack);
    }

    /**
     * 发现-本周最热//本月最热
     *
     * @param page
     * @param type
     * @param callBack
     */
    public void getWeekorMonthHotList(int page, int type,
            QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // One endpoint, GETWEEKHOT, serves both the weekly and monthly lists, and type is the
            // only field that tells them apart.
            paramsObject.put("page", page);
            paramsObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETWEEKHOT, paramsObject, callBack);
    }

    /**
     * 拍-最新标签列表
     *
     * @param page
     * @param homepage_id 话题id
     * @param topic_name
     * @param callBack
     */
    public void getPaiTagNewList(int page,String homepage_id, String topic_name,
            QfResultCallback<T> callBack) {

        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
            // homepage_id is sent under the key topic_id, alongside topic_name.
            paramsObject.put("topic_id", homepage_id);
            paramsObject.put("topic_name", topic_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAITAGNEW, paramsObject, callBack);

    }

    /**
     * 拍-标签最热列表
     *
     * @param page
     * @param callBack
     */
    public void getPaiTagHotList(int page, String topic_id, int is_android,
            QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
            paramsObject.put("topic_id", topic_id);
            // is_android is sent as the literal 1.
            paramsObject.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAITAGHOT, paramsObject, callBack);
    }

    /**
     * 拍详情
     *
     * @param page
     * @param id
     * @param reply_id
     * @param callBack
     */
    public void getPaiDetail(int page, String id, int reply_id,
            QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // In this body id is a String and reply_id is an Integer.
            paramsObject.put("page", page);
            paramsObject.put("id", id);
            paramsObject.put("reply_id", reply_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAIDETAIL, paramsObject, callBack);
    }

    /**
     * 我发布的拍话题列表
     *
     * @param page
     * @param callBack
     */
    public void getPaiMyTopic(int page, QfResultCallback<T> callBack) {

        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GETPAIMYTOPIC, paramsObject, callBack);
    }

    /**
     * 发表评论
     *
     * @param side_id
     * @param reply_id
     * @param content
     * @param callBack
     */
    public void getPaiReply(String side_id, String reply_id, String content,
            QfResultCallback<T> callBack) {

        JSONObject paramsObject = new JSONObject();
        try {
            // side_id and reply_id are Strings here; requestReply sends the same three keys, with
            // int ids, to REQUEST_PAI_REPLAY.
            paramsObject.put("side_id", side_id);
            paramsObject.put("reply_id", reply_id);
            paramsObject.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GET_PAI_REPLY, paramsObject, callBack);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param callBack
     */
    public void getPaiDeleteReply(String id, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // The body is a single String id; requestDeleteReply sends an int under the same key
            // to REQUEST_PAI_DELETE_REPLY.
            paramsObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GET_PAI_DELETE_REPLY, paramsObject, callBack);
    }

    /**
     * 拍的发布
     *
     * @param content
     * @param longitude
     * @param latitude
     * @param address
     * @param attaches
     * @param callBack
     */
    public void getPaiPublish(String content, String longitude,
                              String latitude, String address, JSONArray attaches,
                              QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("content", content);
            paramsObject.put("longitude", longitude);
            paramsObject.put("latitude", latitude);
            paramsObject.put("address", address);
            // attaches goes into the body as a nested JSONArray, not as text, while the
            // coordinates and address are Strings.
            paramsObject.put("attaches", attaches);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.PAI_PUBLISH, paramsObject, callBack);
    }

    /**
     * 获取七牛Token
     *
     * @param bucket   存储空间名称
     * @param callBack
     */
    public void get_QiNiu_Token(String bucket, QfResultCallback<T> callBack) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Only the bucket name is sent.
            paramsObject.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.GET_TOKEN, paramsObject, callBack);
    }

    /**
     * 点赞
     *
     * @param sideId   动态ID
     * @param callback
     */
    public void requestPaiLike(String sideId, QfResultCallback<T> callback) {

        JSONObject params = new JSONObject();
        try {
            // The like endpoint receives just side_id; requestPaiCollect sends the same body to
            // REQUEST_COLLECT.
            params.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(AppUrls.REQUEST_PAI_LIKE, params, callback);
    }

    /**
     * 收藏动态
     * @param sideId
     * @param callback
     */
    public void requestPaiCollect(String sideId, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(AppUrls.REQUEST_COLLECT, params, callback);
    }

    /**
     * 话题参与人列表
     * @param topicId
     * @param page
     * @param TAG
     * @param callback
     */
    public void requestPaiParticipateList(String topicId, String page, String TAG, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("topic_id", topicId);
            // page is a String here, unlike the int page used by most methods in this class; TAG
            // again goes only to request.
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_TOPIC_PARTICIPATE, params, TAG, callback);
    }

    /**
     * 请求点赞列表
     * @param side_id
     * @param page
     * @param TAG
     * @param callback
     */
    public void requestPaiLikeParticipateList(String side_id, String page, String TAG, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", side_id);
            // This has the same shape as requestPaiParticipateList, but the list is keyed by
            // side_id instead of topic_id.
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PAI_LIKE_PARTICIPATE, params, TAG, callback);
    }

    /**
     * 发布时 选择默认话题
     *
     * @param page
     * @param callBack
     */
    public void postChooseTopicList(int page, QfResultCallback<T> callBack) {

        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(
                AppUrls.CHOOSE_TOPIC_DEFAULT, paramsObject, callBack);
    }

    /**
     * 发布时 选择话题 搜索话题
     *
     * @param keyword
     * @param page
     * @param callback
     */
    public void postSearchtopic(String keyword, int page, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.CHOOSE_TOPIC_SEARCH, params, callback);
    }


    /**
     * 删除拍
     *
     * @param side_id
     * @param callback
     */
    public void requestPaiDelete(int side_id, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // side_id is an int here, while requestPaiLike and requestPaiCollect take it as a
            // String.
            params.put("side_id", side_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PAI_DELETE, params, callback);
    }

    /**
     * 请求关注/取消关注 话题
     * @param topic_id
     * @param callback
     */
    public void requestPaiTopicFollow(String topic_id, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The body carries only topic_id; no field says whether to follow or unfollow.
            params.put("topic_id", topic_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PAI_TOPIC_FOLLOW, params, callback);
    }

    /**
     * 创建 回复 @评论
     * @param side_id
     * @param reply_id
     * @param content
     */
    public void requestReply(int side_id, int reply_id, String content, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The ids are stored as Integers here, unlike the String ids that getPaiReply sends
            // under the same keys.
            params.put("side_id", side_id);
            params.put("reply_id", reply_id);
            params.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PAI_REPLAY, params, callback);
    }

    /**
     * 删除评论
     * @param reply_id
     * @param callback
     */
    public void requestDeleteReply(int reply_id, QfResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // reply_id goes out under the key id.
            params.put("id", reply_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(AppUrls.REQUEST_PAI_DELETE_REPLY, params, callback);
    }
}
