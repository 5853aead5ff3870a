/*
 * Shares one forum item (tid, title, link, content, image) to Sina Weibo, QQ, QZone, WeChat
 * friends or WeChat Moments through ShareSDK, then reports the outcome. Each share2* method first
 * validates the fields with shareFailure, trims title and content with formatTitleAndContent,
 * fills Platform.ShareParams and calls share with the common paListener. The Weibo, QQ and QZone
 * paths run on a new thread and may first write a bitmap to a file. The two WeChat paths run on
 * the caller's thread. ShareSDK results and local image errors all become Messages for handler,
 * which shows a toast, posts a bus event and, on success, reports to the server through shareApi.
 */
package com.jalvitix.forum.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.OtherApi;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.event.webview.QfH5_ShareFailedEvent;
import com.jalvitix.forum.event.webview.QfH5_ShareSuccessEvent;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareUtil {
    /**
     * Used for toasts, string resources and ShareSDK.getPlatform, so every share path depends on
     * it.
     */
    private Context mContext;
    private String mTid;
    private String mTitle;
    private String mLink;
    private String mContent;
    private String mImageUrl;
    /**
     * The source value is sent as from_type in the success report; SHARE_FROM_PAI also makes
     * WeChat Moments use the content as its title.
     */
    public final static int SHARE_FROM_FORUM = 0, SHARE_FROM_PAI = 1, SHARE_FROM_USER = 2, SHARE_FROM_URL = 3; // 分享来自哪一处
    private int from = 0;
    /**
     * Used only when mImageUrl is not an http URL: Weibo, QQ and QZone save it to a file, while
     * the WeChat paths overwrite it with the launcher icon.
     */
    private Bitmap image_bitMap;

    /**
     * Sends the server report in the SHARE_SUCCESS case of handler.
     */
    private OtherApi<ResultEntity> shareApi;

    /**
     * Values for Message.what, dispatched in handler; SHARE_FAIL_DATA_NULL is sent by the share
     * methods when no image is available, and the other three come from paListener.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAILURE = 0;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_FAIL_DATA_NULL = 3;

    /**
     * Values for Message.arg1 on success, chosen in onComplete from the platform name and passed
     * both in QfH5_ShareSuccessEvent and to the server.
     */
    private static final int SHARE_TYPE_WECHATMOMENTS = 1;
    private static final int SHARE_TYPE_WECHAT = 2;
    private static final int SHARE_TYPE_SINAWEIBO = 3;
    private static final int SHARE_TYPE_QQ = 4;
    private static final int SHARE_TYPE_QZONE = 5;

    /**
     * Leaves every share field null and from as SHARE_FROM_FORUM, so the setters must fill tid,
     * title, link and content before any share, or shareFailure rejects it.
     */
    public ShareUtil(Context context) {
        this(context, null, null, null, null, null, SHARE_FROM_FORUM);
    }

    /**
     * Nothing is checked here; the values are validated only when a share method calls
     * shareFailure.
     */
    public ShareUtil(Context context, String tid, String title, String link,
                     String content, String imageUrl, int from) {
        this.mContext = context;
        this.mTid = tid;
        this.mTitle = title;
        this.mLink = link;
        this.mContent = content;
        this.mImageUrl = imageUrl;
        this.from = from;

        shareApi = new OtherApi<>();
    }

    /**
     * 检查传入的参数是否合法
     *
     * @return 参数不合法时返回true
     */
    private boolean shareFailure() {
        // Returns true when title, content, link or tid is empty, or when mImageUrl is non-empty,
        // does not start with "http" and no bitmap is set. An empty mImageUrl passes, so a missing
        // image only surfaces later, when the bitmap save yields an empty path.
        boolean shareFailure = false;
        LogUtils.e("shareFailure", "mTitle: " + mTitle + "\nmContent: "
                + mContent + "\nmLink: " + mLink + "\nmTid: " + mTid
                + "\nmImageUri: " + mImageUrl);
        //如果有任何一个分享的参数为空，就分享失败
        if (StringUtils.isEmpty(mTitle) || StringUtils.isEmpty(mContent)
                || StringUtils.isEmpty(mLink) || StringUtils.isEmpty(mTid)) {
            return true;
        }

        //图片不是网络地址并且也没有加载图片，就分享失败
        if (StringUtils.isEmpty(mImageUrl)) {
            LogUtils.e("shareFailure", "mImageUrl is empty");
        } else {
            // Example: mImageUrl "/storage/a.jpg" with image_bitMap null returns true, so no share
            // starts.
            if (!mImageUrl.startsWith("http") && (image_bitMap == null)) {
                shareFailure = true;
            }
        }
        return shareFailure;
    }

    /**
     * 分享到微博
     */
    public void share2Weibo() {
        //检查参数
        if (shareFailure()) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            loadShareTip();

            // Runs on a plain worker thread because saving the bitmap does file I/O; it rewrites
            // mTitle, mContent and mImageUrl, which the other share methods also read.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();

                    // Trims the fields in place, so later shares from this instance see the
                    // shortened title and content.
                    formatTitleAndContent();

                    // Weibo gets a single text field: the title, at most 30 chars after trimming,
                    // followed directly by the link with no separator; mContent is not sent.
                    sp.setText(mTitle + mLink); //内容为 title + link
                    // An http URL is passed as a remote image; anything else has to become a local
                    // file path.
                    if (mImageUrl != null && mImageUrl.startsWith("http")) {
                        sp.setImageUrl(mImageUrl);
                        LogUtils.e("share2Weibo==>", "没有设置分享图片的url");
                    } else {
                        LogUtils.e("share2Weibo==>","before save bitmap path: " + mImageUrl);
                        // A value already starting with /storage/ is taken as a saved file and
                        // reused. Otherwise the bitmap is written to a file named by the current
                        // time in milliseconds, and mImageUrl is replaced by the returned path.
                        if (StringUtils.isEmpty(mImageUrl)
                                || !mImageUrl.startsWith("/storage/")) {
                            mImageUrl = Utils.saveBitmap(System.currentTimeMillis() + "", image_bitMap);//先把bitmap保存到本地
                            LogUtils.e("share2Weibo==>","save bitmap path: " + mImageUrl);
                            // An empty path means no image could be saved, so SHARE_FAIL_DATA_NULL
                            // goes to handler and the share is abandoned.
                            if (StringUtils.isEmpty(mImageUrl)) {
                                handler.sendEmptyMessage(SHARE_FAIL_DATA_NULL);
                                return;
                            }
                        }
                        sp.setImagePath(mImageUrl);
                        LogUtils.e("share2Weibo==>", "设置了分享回调url图片");
                    }

                    LogUtils.e("share2Weibo", "mContent: " + sp.getText() + "\nmImageUrl: " + sp.getImageUrl());

                    // paListener is attached before share so that the result is routed back to
                    // handler.
                    Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
                    weibo.setPlatformActionListener(paListener); // 设置分享事件回调
                    // 执行分享
                    weibo.share(sp);
                }
            };
            // The thread is not tracked; its outcome arrives only through paListener or as
            // SHARE_FAIL_DATA_NULL on handler.
            new Thread(runnable).start();
        }
    }

    /**
     * 分享到QQ
     */
    public void share2QQ() {
        //检查参数
        if (shareFailure()) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            loadShareTip();
            // Same worker thread and image rules as share2Weibo, but QQ gets a separate title,
            // title link and text.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();

                    formatTitleAndContent();

                    // Appending "" turns a null field into the string "null" instead of passing
                    // null.
                    sp.setTitle(mTitle + "");
                    sp.setTitleUrl(mLink + "");
                    sp.setText(mContent + "");

                    if (mImageUrl != null && mImageUrl.startsWith("http")) {
                        sp.setImageUrl(mImageUrl);
                        LogUtils.e("share2QQ==>", "没有设置分享图片的url===>mImageUrl: " + mImageUrl);
                    } else {
                        LogUtils.e("share2QQ==>","before save bitmap path: " + mImageUrl);
                        if (StringUtils.isEmpty(mImageUrl)
                                || !mImageUrl.startsWith("/storage/")) {
                            mImageUrl = Utils.saveBitmap(System.currentTimeMillis() + "", image_bitMap);//先把bitmap保存到本地
                            LogUtils.e("share2QQ==>","save bitmap path: " + mImageUrl);
                            if (StringUtils.isEmpty(mImageUrl)) {
                                handler.sendEmptyMessage(SHARE_FAIL_DATA_NULL);
                                return;
                            }
                        }
                        sp.setImagePath(mImageUrl);
                        LogUtils.e("share2QQ==>", "设置了分享回调url图片===>mImagePath; " + mImageUrl);
                    }

                    Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
                    // 设置分享事件回调
                    qq.setPlatformActionListener(paListener);
                    // 执行分享
                    LogUtils.e("share2QQ", "mTitle: " + sp.getTitle() + "\nmContent: "
                            + sp.getText() + "\nmLink: " + sp.getTitleUrl()
                            + "\nmImage_Url: " + sp.getImageUrl()
                            + "\nmImage_Path: " + sp.getImagePath());
                    qq.share(sp);
                }
            }).start();
        }
    }

    /**
     * 分享到QQ空间
     */
    @SuppressLint("LongLogTag")
    public void share2Qzone() {
        if (shareFailure()) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            loadShareTip();
            // Same image handling as share2Weibo; the text carries the content followed by the
            // link, and a site name and site URL are added.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();

                    formatTitleAndContent();

                    sp.setTitle(mTitle);//分享标题
                    sp.setTitleUrl(mLink);//点击标题跳转链接
                    sp.setText(mContent + mLink);//分享内容
                    if (mImageUrl != null && mImageUrl.startsWith("http")) {
                        sp.setImageUrl(mImageUrl);//如果是网络地址，用这个
                        LogUtils.e("share2QZone==>", "没有设置分享图片的url===>mImageUrl: " + mImageUrl);
                    } else {
                        LogUtils.e("share2QZone==>","before save bitmap path: " + mImageUrl);
                        if (StringUtils.isEmpty(mImageUrl)
                                || !mImageUrl.startsWith("/storage/")) {
                            mImageUrl = Utils.saveBitmap(System.currentTimeMillis() + "", image_bitMap);//先把bitmap保存到本地
                            LogUtils.e("share2QZone==>","save bitmap path: " + mImageUrl);
                            if (StringUtils.isEmpty(mImageUrl)) {
                                handler.sendEmptyMessage(SHARE_FAIL_DATA_NULL);
                                return;
                            }
                        }
                        sp.setImagePath(mImageUrl);//本地图片，调用这个setImagePath方法
                        LogUtils.e("share2QZone==>", "设置了分享回调url图片");
                    }

                    // The site name comes from the app_name resource and the site URL from
                    // AppUrls.URL_HOST.
                    sp.setSite(mContext.getResources().getString(R.string.app_name));
                    sp.setSiteUrl(AppUrls.URL_HOST + "");

                    LogUtils.e("share2Qzone", "mTitle: " + sp.getTitle() + "\nmContent: "
                            + sp.getText() + "\nmLink: " + sp.getUrl() + "\nmTitle: "
                            + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());

                    Platform qzone = ShareSDK.getPlatform(mContext, QZone.NAME);
                    // 设置分享事件回调
                    qzone.setPlatformActionListener(paListener);
                    // 执行分享
                    qzone.share(sp);
                }
            }).start();
        }
    }

    /**
     * 分享到微信好友
     */
    public void share2Wechat() {
        if (shareFailure()) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            loadShareTip();
            // Built and shared on the calling thread, with no file saving.
            Platform.ShareParams sp = new Platform.ShareParams();

            formatTitleAndContent();

            sp.setText(mContent);               // 设置内容
            sp.setUrl(mLink);                   // 设置网页链接
            sp.setTitle(mTitle);                // 设置标题

            if (mImageUrl != null && mImageUrl.startsWith("http")) {
                sp.setImageUrl(mImageUrl);
                LogUtils.e("share2QZone==>", "没有设置分享图片的url");
            } else {
                // Any image that is not http, including a set image_bitMap or a local path, is
                // replaced by the launcher icon decoded from resources, and image_bitMap is
                // overwritten with it.
                image_bitMap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                // decodeResource returns null when the icon cannot be decoded, which is reported
                // as SHARE_FAIL_DATA_NULL.
                if (image_bitMap == null) {
                    handler.sendEmptyMessage(SHARE_FAIL_DATA_NULL);
                    return;
                }
                sp.setImageData(image_bitMap);
                LogUtils.e("share2QZone==>", "设置了分享回调url图片");
            }
            sp.setShareType(4); // 网页分享

            LogUtils.e("share2Wechat", "mContent: " + sp.getText()
                    + "\nmLink: " + sp.getUrl() + "\nmTitle: "
                    + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());

            Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
            // 设置分享事件回调
            wechat.setPlatformActionListener(paListener);
            LogUtils.e("share2Wechat==>", "设置了分享回调url图片");
            wechat.share(sp);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void share2WechatMoment() {
        if (shareFailure()) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            loadShareTip();
            Platform.ShareParams sp = new Platform.ShareParams();

            formatTitleAndContent();

            // For SHARE_FROM_PAI the content, trimmed to 30 chars, doubles as the title; every
            // other source uses mTitle.
            if (from == SHARE_FROM_PAI) {//来自派，标题用内容
                sp.setTitle(mContent);
            } else {
                sp.setTitle(mTitle);
            }
            sp.setText(mContent); // 设置内容
            sp.setUrl(mLink);  // 设置网页链接

            if (mImageUrl != null && mImageUrl.startsWith("http")) {
                sp.setImageUrl(mImageUrl);
                LogUtils.e("share2QZone==>", "没有设置分享图片的url");
            } else {
                // Same launcher icon fallback as share2Wechat, and it also overwrites
                // image_bitMap.
                image_bitMap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                if (image_bitMap == null) {
                    handler.sendEmptyMessage(SHARE_FAIL_DATA_NULL);
                    return;
                }
                sp.setImageData(image_bitMap);
                LogUtils.e("share2QZone==>", "设置了分享回调url图片");
            }

            sp.setShareType(4); // 网页分享

            LogUtils.e("share2WechatMoment", "mTitle: " + sp.getTitle() + "\nmContent: "
                    + sp.getText() + "\nmLink: " + sp.getUrl() + "\nmTitle: "
                    + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());

            Platform moments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
            // 设置分享事件回调
            moments.setPlatformActionListener(paListener);
            LogUtils.e("share2WechatMoments==>", "设置了分享回调url图片");
            moments.share(sp);
        }
    }

    /**
     * 规范标题和内容
     */
    private void formatTitleAndContent() {
        //标题和内容不能超过30字符
        if (!StringUtils.isEmpty(mTitle)) {
            // Keeps the first 30 characters, so a 45-character title becomes characters 0 to 29.
            // An empty title becomes AppConfig.APP_NAME, and an empty or null content becomes "",
            // so later concatenation never yields "null".
            if (mTitle.length() > 30) {
                mTitle = mTitle.substring(0, 30);
            }
        } else {
            mTitle = AppConfig.APP_NAME + "";//APP名称
        }
        if (!StringUtils.isEmpty(mContent)) {
            if (mContent.length() > 30) {
                mContent = mContent.substring(0, 30);
            }
        } else {
            mContent = "";
        }
    }

    private void loadShareTip() {
        // Called on the caller's thread, before any worker thread starts.
        Toast.makeText(mContext, mContext.getString(R.string.share_launch), Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享回调
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        // Each callback only packs the result into a Message for handler, so the toasts and bus
        // posts happen on the handler's thread.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtils.e("share", "分享成功");
            Message msg = new Message();
            msg.what = SHARE_SUCCESS;

            // arg1 stays 0 if the name matches none of the five platforms, and that 0 is then
            // reported as the platform type.
            String platformName = platform.getName();
            if (platformName.equals(QQ.NAME)) {
                msg.arg1 = SHARE_TYPE_QQ;
            } else if (platformName.equals(QZone.NAME)) {
                msg.arg1 = SHARE_TYPE_QZONE;
            } else if (platformName.equals(Wechat.NAME)) {
                msg.arg1 = SHARE_TYPE_WECHAT;
            } else if (platformName.equals(WechatMoments.NAME)) {
                msg.arg1 = SHARE_TYPE_WECHATMOMENTS;
            } else if (platformName.equals(SinaWeibo.NAME)) {
                msg.arg1 = SHARE_TYPE_SINAWEIBO;
            }
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.e("share-error", "分享失败: " + throwable.getMessage());
            throwable.printStackTrace();

            Message msg = new Message();
            msg.what = SHARE_FAILURE;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.e("share", "取消分享");

            Message msg = new Message();
            msg.what = SHARE_CANCEL;
            handler.sendMessage(msg);
        }

    };

    /**
     * Bound to the Looper of the thread that constructs ShareUtil, so the instance must be built
     * on a thread with a Looper, usually the main thread; every toast and bus event below runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    LogUtils.e("SHARE_SUCCESS", "分享成功了");
                    Toast.makeText(mContext, mContext.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    // Type, source and tid are read when the message is handled, so setters called
                    // after the share began change what gets reported.
                    int share_platform_type = msg.arg1;//微信、微信朋友圈、微博、QQ、QQ空间
                    int from_type = from;//分享来源
                    String tid = mTid;
                    MyApplication.getBus().post(new QfH5_ShareSuccessEvent(share_platform_type));
                    // Reports the completed share to the server. The outcome is only logged, with
                    // ret 0 meaning success; nothing is retried or shown to the user.
                    shareApi.request_share_success(tid, share_platform_type, from_type,
                            new QfResultCallback<ResultEntity>() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    super.onError(request, e);
                                    LogUtils.e("share_request_error", "callback_faild");
                                }

                                @Override
                                public void onResponse(ResultEntity response) {
                                    super.onResponse(response);
                                    if (response.getRet() == 0) {
                                        LogUtils.e("share_request_success", "callback_success");
                                    } else {
                                        LogUtils.e("share_request_error", "callback_faild: " + response.getText());
                                    }
                                }
                            });
                    break;
                case SHARE_FAILURE:
                    Toast.makeText(mContext, mContext.getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    // Failure and cancel both post QfH5_ShareFailedEvent and differ only in the
                    // message text.
                    MyApplication.getBus().post(new QfH5_ShareFailedEvent("分享失败"));
                    break;
                case SHARE_CANCEL:
                    Toast.makeText(mContext, mContext.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new QfH5_ShareFailedEvent("取消分享"));
                    break;
                case SHARE_FAIL_DATA_NULL:
                    // Sent by the share methods when no image path or bitmap is available.
                    String error = mContext.getString(R.string.share_failure_data_null);
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new QfH5_ShareFailedEvent(error));
                    break;
                default://nothing
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing here because
            // it is not overridden.
            return false;
        }
    });

    ////////////////////////getter/setter////////////////////////////

    public String getmTid() {
        return mTid;
    }

    /**
     * Setters take effect on the next share call; the share methods also rewrite mTitle, mContent,
     * mImageUrl and image_bitMap themselves.
     */
    public void setmTid(String mTid) {
        this.mTid = mTid;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmLink() {
        return mLink;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    /**
     * A value starting with "http" is shared as a URL. For Weibo, QQ and QZone, a value starting
     * with /storage/ is used as an existing file, and anything else makes them save image_bitMap.
     */
    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public Bitmap getImage_bitMap() {
        return image_bitMap;
    }

    /**
     * Needed for Weibo, QQ and QZone when mImageUrl is not an http URL; the WeChat methods replace
     * it with the launcher icon.
     */
    public void setImage_bitMap(Bitmap image_bitMap) {
        this.image_bitMap = image_bitMap;
    }
}
