/*
 * Runs background uploads for four kinds of work, picked by an integer "type" extra in each start
 * intent: replying to a thread, publishing a forum post, publishing a pai item, and uploading the
 * user's avatar. Forum posts and replies upload their local images one at a time over HTTP. Each
 * image's success callback moves a shared job object to the next index and sends a message to a
 * Handler, which starts the next upload on a new thread; after the last image, the post or reply
 * API is called with the collected server aids. Pai images are put in parallel to Qiniu storage
 * with a token fetched first, then published with the returned widths and heights. Results reach
 * the UI as bus events and toasts through one Handler, and a saved draft row is deleted from the
 * ActiveAndroid database once publishing succeeds.
 */
package com.jalvitix.forum.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.OkHttpClientManager;
import com.jalvitix.forum.base.OkHttpClientManager.Param;
import com.jalvitix.forum.base.OkHttpClientManager.ResultCallback;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.forum.ForumPublishEntity;
import com.jalvitix.forum.entity.forum.ForumReplyEntity;
import com.jalvitix.forum.entity.forum.ForumReplyEntity.FlashAttEntity;
import com.jalvitix.forum.entity.forum.ForumReplyEntity.ReplyImageEntity;
import com.jalvitix.forum.entity.forum.Forum_PublishEntity;
import com.jalvitix.forum.entity.forum.ResultPublishForumEntity;
import com.jalvitix.forum.entity.forum.ResultUploadImageEntity;
import com.jalvitix.forum.entity.my.ResultUploadAvatarEntity;
import com.jalvitix.forum.entity.pai.Pai_PublishEntity;
import com.jalvitix.forum.entity.pai.Pai_PublishSuccessEntity;
import com.jalvitix.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.jalvitix.forum.entity.pai.QiNiuBucketEntity;
import com.jalvitix.forum.entity.service.ForumPublishUploadFileEntity;
import com.jalvitix.forum.entity.service.ForumReplyUploadFileEntity;
import com.jalvitix.forum.event.post.ForumReplySuccessEvent;
import com.jalvitix.forum.event.upload.UploadForumFailedlEvent;
import com.jalvitix.forum.event.upload.UploadPaiFailedEvent;
import com.jalvitix.forum.event.upload.UploadPaiSuccessEvent;
import com.jalvitix.forum.event.upload.UploadPublishForumSuccessEvent;
import com.jalvitix.forum.event.upload.UploadUserAvatarFailedEvent;
import com.jalvitix.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.jalvitix.forum.util.ImageCompressUtil;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadService extends Service {
    private final String TAG = UpLoadService.class.getSimpleName();
    /**
     * Set anew by every start command, so a later start overwrites it; forum jobs copy it into a
     * final local before their thread starts, so a running job keeps its own id.
     */
    private long uploadItemDBId = -1; //数据库中存储的发布项的id
    /**
     * The same endpoint receives forum images, reply images and the avatar; what the server does
     * with each is chosen by the "action" parameter sent with the file.
     */
    private String url = AppUrls.UPLOAD_IMG_URL;
    /**
     * Multipart field name for forum and reply images; the avatar upload uses its own local key
     * instead.
     */
    private String fileKeys = "attachment_file";
    /**
     * Slots 0 and 1 hold the token and action "attupload", filled once in onCreate; slot 2 holds
     * "fid" and is rewritten before each forum publish or reply, so every job uses the fid that
     * was written last.
     */
    private Param[] params = new Param[3];
    /**
     * One API instance is reused for both forum publishing and thread replies, since both answer
     * with ResultPublishForumEntity.
     */
    private ForumApi<ResultPublishForumEntity> forumApi = new ForumApi<>();
    private PaiApi<Pai_PublishSuccessEntity> paiApi = new PaiApi<>();
    /**
     * Holds the index of the last start command. It goes back to the UI in success and failure
     * events, so the screen can tell which queued item a result belongs to.
     */
    private int publish_index = 0; //用于发布图片集合成功之后回调

    /**
     * Only used to append a random id query to the new avatar URL, so the URL differs from the one
     * stored before.
     */
    private Random random = new Random(); //生成随机数


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; all work comes in through onStartCommand.
        LogUtils.e(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.e(TAG, "onCreate");
        // If the current user data cannot be read, the exception is caught here and slots 0 and 1
        // stay null, so image uploads would then go out without a token or action.
        try {
            params[0] = new Param("token", MyApplication.getInstance().getUserDataEntity().getBbscookievalue() + "");
            params[1] = new Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG, "onStartCommand");
        int type; //1：回复贴子；2：发布论坛贴子；3：发布派；4：上传用户头像
        //uploadItemDBId 数据库中存储的发布项的id
        //publish_index 发布图片集合成功之后回调
        try {
            // Missing extras fall back to type -1, which matches no case, id -1 and index 0. A
            // null intent makes these calls throw, and the catch sets type 0, which also matches
            // no case.
            type = intent.getIntExtra("type", -1);
            uploadItemDBId = intent.getLongExtra("upload_entity_id", -1);
            publish_index = intent.getIntExtra("publish_item_sending_index", 0);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
            uploadItemDBId = -1;
            publish_index = 0;
        }

        switch (type) {
            case 1: //上传回复贴等信息
                // The reply content is read on the calling (main) thread; only the upload work
                // moves to a new thread.
                final ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getSerializableExtra("reply_content");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        replyThread(replyEntity);
                    }
                }).start();
                break;
            case 2: //上传论坛图片
                try {
                    // The index is read again here; if this read fails, the fallback is 1, unlike
                    // the 0 used in the other branches.
                    publish_index = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publish_index = 1;
                }
                // Copied into finals because the fields can be overwritten by another start
                // command before the new thread runs.
                final long forumEntityDBId = uploadItemDBId;
                final int forumPublishIndex = publish_index;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        forum_publish(forumEntityDBId, forumPublishIndex);
                    }
                }).start();
                break;
            case 3: //上传派的图片
                try {
                    publish_index = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publish_index = 0;
                }
                try {
                    // Loads the pai draft by id on the main thread; if nothing is found, the
                    // dereference below throws and the catch only prints the trace.
                    Pai_PublishEntity pai_publishEntity = new Select()
                            .from(Pai_PublishEntity.class)
                            .where(" id = ? ", uploadItemDBId)
                            .executeSingle();
                    // With images, the Qiniu path runs first; without them, the pai is published
                    // at once with an empty image array. The 15 passed then is the delay in
                    // seconds before the draft row is deleted, against 3 on the image path.
                    boolean isPathNotEmpty = pai_publishEntity.imagePaths() != null & pai_publishEntity.imagePaths().size() != 0;
                    if (isPathNotEmpty) {
                        pai_publish(pai_publishEntity, uploadItemDBId, publish_index);
                    } else {
                        requestPaiPublish(pai_publishEntity, uploadItemDBId, publish_index, new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: //上传用户头像到服务器
                try {
                    // The avatar path comes from a fixed config value, not from the intent; if it
                    // is empty, a failure event is posted and no thread is started.
                    final String localAvatarPath = AppConfig.PERSON_AVATAR_IMAGE_PATH;
                    LogUtils.e("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                        return super.onStartCommand(intent, flags, startId);
                    }
                    //上传头像到服务器
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadUserAvatar(localAvatarPath);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                }
                break;
        }
        // Returns the base class's default start mode; if the system restarts the service with a
        // null intent, the catch above maps it to type 0 and nothing runs.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传头像到服务器、更新本地数据库、总线发布消息
     *
     * @param localAvatarPath
     */
    private void uploadUserAvatar(String localAvatarPath) {
        // Builds its own params and file key ("uploadicon", "icon") as locals that shadow the
        // fields, so the shared forum params array is left untouched.
        final File imageFile = new File(localAvatarPath);
        Param[] params = new Param[2];
        params[0] = new Param("token", MyApplication.getInstance().getUserDataEntity().getBbscookievalue() + "");
        params[1] = new Param("action", "uploadicon");
        final String fileKeys = "icon";
        OkHttpClientManager.ResultCallback<ResultUploadAvatarEntity> callback = new OkHttpClientManager.ResultCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failure only posts a failed event; the in-memory and stored face URLs
                // keep their old values.
                LogUtils.e("onError", "上传头像失败，网络请求失败");
                MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
            }

            @Override
            public void onResponse(ResultUploadAvatarEntity response) {
                LogUtils.e("UploadAvatar", "response===>" + response.getData());
                // A ret of 0 marks success here, as it does for every server response in this
                // class.
                if (response.getRet() == 0) {
                    try {
                        // Example: with icon ".../a.jpg" and a draw of 4821, the stored URL
                        // becomes ".../a.jpg?id=4821". The memory copy and the success event come
                        // first, so if the database update throws afterward, a failure event
                        // follows a success event that was already posted.
                        int randomId = random.nextInt(1000000);
                        String faceUrl = response.getData().getIcon() + "?id=" + randomId;
                        //更新内存中缓存的头像路径
                        MyApplication.getInstance().getUserDataEntity().setFaceurl(faceUrl);
                        LogUtils.e("UploadUserAvatarSuccessEvent", "onResponse===faceUrl==>" + faceUrl);
                        //通知界面更新头像显示
                        MyApplication.getBus().post(new UploadUserAvatarSuccessEvent());

                        //更新本地数据库中头像路径
                        new Update(UserDataEntity.class)
                                .set(" faceurl = ? ", faceUrl)
                                .where(" id = ? ", MyApplication.getInstance().getUserDataEntity().getId())
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败，网络请求失败"));
                        LogUtils.e("onResponse", "上传头像失败，网络请求失败");
                    }
                } else {
                    // On a non-zero ret, the server's text is passed on as the failure reason.
                    MyApplication.getBus().post(new UploadUserAvatarFailedEvent(response.getText()));
                    LogUtils.e("onResponse", "上传头像失败，失败原因：" + response.getText());
                }

            }
        };

        // Sends the file asynchronously, so the log line below runs before any response arrives.
        OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile, params, callback, null);
        LogUtils.e("UploadAvatar", "url===>" + url + "\nfilekeys===>" + fileKeys + "\nimagefile===>" + imageFile.getAbsolutePath() + "\nparams[0]===>" + params[0] + "\nparams[1]===>" + params[1] + "\n");
    }

    /**
     * 发布贴子：将本地图片上传，成功后，将请求发布贴子接口，成功后通知总线更新数据库
     * 如果贴子中没有本地图片，直接请求发布贴子接口
     */
    private void forum_publish(long entityDBId, final int publish_index) {
        // Runs on a worker thread started from onStartCommand; the draft is read from the database
        // again by id instead of being passed in.
        LogUtils.e("Service_forum_publish", "publish_index: " + publish_index);
        Forum_PublishEntity bean = new Select()
                .from(Forum_PublishEntity.class)
                .where(" id = ? ", entityDBId)
                .executeSingle();
        // A missing draft ends the job with only a log line; no failure event reaches the UI.
        if (bean == null) {
            LogUtils.e("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        // The fid goes into the shared params slot so each image upload of this post carries it.
        this.params[2] = new Param("fid", bean.getFid() + "");

        //从数据库中查询得到的图片信息
        List<Forum_PublishEntity.ForumImagePathEntity> localImagePathList = bean.imagePaths();
        // This object carries the job through all async callbacks: the draft, its row id, the
        // publish index, and later the map key, the current image index and the path of the
        // current compressed file.
        ForumPublishUploadFileEntity uploadFileEntity = new ForumPublishUploadFileEntity();
        uploadFileEntity.setForumPublishEntity(bean);
        uploadFileEntity.setEntityDBId(entityDBId);
        uploadFileEntity.setPublish_index(publish_index);

        if (localImagePathList != null && localImagePathList.size() != 0) {
            // The current time in milliseconds is the key for this job's entries in both maps;
            // they stay until the 2103 or 2102 handler removes them.
            Long forumImagePathMapKey = System.currentTimeMillis();
            //将贴子中的本地图片保存到map中
            forumLocalImagePathMap.put(forumImagePathMapKey, localImagePathList); //数据库中查询得到的图片信息

            //将上传图片成功后返回的图片信息保存起来，用于请求贴子发布接口，初始化成空的List对象
            forumUploadFileSuccessListMap.put(forumImagePathMapKey, new ArrayList<ForumPublishEntity>());

            uploadFileEntity.setForumImagePathListIndex(0);
            uploadFileEntity.setForumImagePathMapKey(forumImagePathMapKey);
            // Starts at index 0; each later image is reached either by the recursion in the
            // already-uploaded branch or by a 2101 message after a successful upload.
            forumUploadFile(uploadFileEntity);
        } else {
            // With no images, no map key is set, and requestPublishForumContent then sends an
            // empty image array.
            requestPublishForumContent(uploadFileEntity);
        }
    }

    /**
     * 递归上传贴子中的本地图片
     *
     * @param uploadFileEntity
     */
    private void forumUploadFile(final ForumPublishUploadFileEntity uploadFileEntity) {
        //获取map中保存的贴子图片信息
        Long mapKey = uploadFileEntity.getForumImagePathMapKey();
        // The index always points at the next image to handle; callbacks advance it before sending
        // 2101.
        int index = uploadFileEntity.getForumImagePathListIndex();
        // Looks up the database image rows saved for this job; the key must still be present, so
        // this must not run after cleanup has removed it.
        Forum_PublishEntity.ForumImagePathEntity forumImagePathEntity = forumLocalImagePathMap.get(mapKey).get(index);

        //图片上传之后得到返回aid，如果有aid则不重复上传，并将对应的图片信息存到上传成功的list
        //以备将本地id转换成服务器aid传给服务器发布贴子用
        if (StringUtils.isEmpty(forumImagePathEntity.getAid())) {
            //上传图片之前，先压缩图片
            String localImagePath = forumImagePathEntity.getLocalImagePath();
            // Compresses into a new file and returns its path. The path is stored on the job so
            // the handler can delete that file once the upload's result is known.
            String compressionpath = ImageCompressUtil.dealUplaodPath(localImagePath + "", 500, MyApplication.getInstance().getForum_compress_rate());
            uploadFileEntity.setLocalCompressionPath(compressionpath); //设置本地压缩图片路径，以便上传成功删除本地图片
            File imageFile = new File("" + compressionpath);
            ForumPublishUploadFileCallback forumPublishUploadFileCallback = new ForumPublishUploadFileCallback(uploadFileEntity);
            // The upload is async; the next step happens in ForumPublishUploadFileCallback, which
            // gets the same job object.
            OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile, params, forumPublishUploadFileCallback, null);
        } else {
            LogUtils.e("localImagePath", "image path has aid");
            Long mapKey1 = uploadFileEntity.getForumImagePathMapKey();
            // Only the aid is set; that is all the publish request needs for each image.
            ForumPublishEntity uploadSuccessImageEntity = new ForumPublishEntity();
            uploadSuccessImageEntity.setAid("" + forumImagePathEntity.getAid());
            forumUploadFileSuccessListMap.get(mapKey1).add(uploadSuccessImageEntity);
            // An image that already has an aid is not sent again; its aid is just added to the
            // success list. The post is only requested once the success list is as long as the
            // local list. For example, with 3 images and aids already on all 3, the third call
            // triggers the publish request; otherwise this step goes on to the next image.
            if (forumLocalImagePathMap.get(mapKey1).size() == forumUploadFileSuccessListMap.get(mapKey1).size()) {
                requestPublishForumContent(uploadFileEntity);
            } else {
                uploadFileEntity.setForumImagePathListIndex(index + 1);
                forumUploadFile(uploadFileEntity);
            }
        }
    }

    /**
     * 请求发布贴子接口，成功后，将发布事件放到总线，发布成功的消息、删除数据库中本地发布数据
     *
     * @param uploadFileEntity
     */
    private void requestPublishForumContent(final ForumPublishUploadFileEntity uploadFileEntity) {
        // All job state comes from the carrier object, so this method works the same whether it is
        // called directly or after the last image upload.
        final Forum_PublishEntity bean = uploadFileEntity.getForumPublishEntity();
        // With no images the key is null, the lookup gives null, and an empty array is sent. The
        // list is captured here, so later cleanup of the map does not empty the list the success
        // event carries.
        final List<ForumPublishEntity> uploadSuccessImageList = forumUploadFileSuccessListMap.get(uploadFileEntity.getForumImagePathMapKey());
        final int publish_index = uploadFileEntity.getPublish_index();
        JSONArray jsonArray = new JSONArray();
        if (uploadSuccessImageList != null && uploadSuccessImageList.size() > 0) {
            jsonArray.addAll(uploadSuccessImageList);
        }
        // Sends fid, title, content and the aid list to the publish API.
        forumApi.requestPublishForum("" + bean.getFid(),
                bean.getForumTitle(),
                bean.getForumContent(),
                jsonArray,
                new QfResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        // Posts 2103 to the upload handler, which deletes the last compressed file
                        // and removes this job's entries from both maps.
                        super.onAfter();
                        Message uploadAllFileSuccessMsg = new Message();
                        uploadAllFileSuccessMsg.what = 2103;
                        uploadAllFileSuccessMsg.obj = uploadFileEntity;
                        forumPublishUploadFileHandler.sendMessage(uploadAllFileSuccessMsg);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure is shown through message 2, one second later, which
                        // also posts a failure event with this job's publish index.
                        super.onError(request, e);
                        String error = getString(R.string.http_request_failed);
                        LogUtils.e("onError", error);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = publish_index;
                        msg.obj = "发布帖子失败，" + error;
                        handler.sendMessageDelayed(msg, 1000);
                    }

                    @Override
                    public void onResponse(ResultPublishForumEntity response) {
                        super.onResponse(response);
                        // On success the bus event carries the new tid, the publish index, the
                        // uploaded aids, the fid and the title. Then a toast is shown (1110, type
                        // 2) and the draft row is deleted one second later (1102).
                        if (response.getRet() == 0) {
                            UploadPublishForumSuccessEvent event = new UploadPublishForumSuccessEvent(response.getData().getTid() + "", publish_index);
                            LogUtils.e("onResponse", "发布帖子成功");
                            event.setUploadImageSuccessList(uploadSuccessImageList);
                            event.setFid(bean.getFid() + "");
                            event.setForumTitle(bean.getForumTitle() + "");
                            MyApplication.getBus().post(event);

                            //显示容易消失的提示框,显示发布贴子成功的消息
                            Message publishForumSuccessToastMsg = new Message();
                            publishForumSuccessToastMsg.what = 1110;
                            publishForumSuccessToastMsg.arg1 = 2;
                            handler.sendMessage(publishForumSuccessToastMsg);

                            //删除数据库中贴子数据
                            Message msg = new Message();
                            msg.what = 1102;
                            // The id goes into obj as a boxed Long, which the 1102 handler casts
                            // back to long.
                            msg.obj = bean.getId();
                            handler.sendMessageDelayed(msg, 1000);
                        } else {
                            // A non-zero ret goes the same way as a network error, but with the
                            // server's text as the toast.
                            LogUtils.e("onResponse", "发布帖子失败，error code: " + response.getText());
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = response.getText();
                            msg.arg1 = publish_index;
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }
                });
    }

    /**
     * 获取base64Code
     *
     * @param filePath
     * @return
     */
    private String getImageBase64Str(String filePath) {
        // Stays null if anything fails, for example when the file cannot be decoded and the bitmap
        // is null.
        String base64ImageStr = null;

        try {
            // Decodes the full image and re-encodes it as JPEG at quality 100. The result can
            // differ from the file's bytes, for example when the file was a PNG or GIF.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            //压缩图片  100:表示不压缩 90:表示压缩10%
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //Base64编码，既保证了数据的结构，又适合于网络传输
            base64ImageStr = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            // Base64.DEFAULT wraps lines, so the string contains newline characters; the whole
            // encoded image is also written to the log.
            LogUtils.e("getImageBase64Str", "base64ImageStr===>" + base64ImageStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64ImageStr;
    }

    /**
     * 回复帖子时，如果有本地的图片则先上传照片，再回复帖子；
     * 没有本地的图片，则直接请求回复帖子接口
     *
     * @param replyEntity
     */
    private void replyThread(ForumReplyEntity replyEntity) {
        // Fresh empty lists replace whatever the reply entity held, so aids and image records
        // build up from zero for this reply.
        final ForumReplyUploadFileEntity forumReplyUploadFileEntity = new ForumReplyUploadFileEntity();
        List<ForumReplyEntity.FlashAttEntity> flashattList = new ArrayList<>();
        List<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        replyEntity.setFlashatt(flashattList);
        replyEntity.setReplyImageList(replyImageList);
        forumReplyUploadFileEntity.setForumReplyEntity(replyEntity);
        // The images to attach come from the application-wide selection, not from the intent.
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            //有本地图片需要先上传
            this.params[2] = new Param("fid", replyEntity.getFid() + "");
            // The time in milliseconds keys this reply's path list in forumReplyPathMap until the
            // 2103 or 2102 handler removes it.
            Long mapkey = System.currentTimeMillis();
            forumReplyPathMap.put(mapkey, MyApplication.getmSeletedImg());
            forumReplyUploadFileEntity.setForumReplyPathMapKey(mapkey);
            forumReplyUploadFileEntity.setForumReplyPathListIndex(0);

            forumReplyUploadFile(forumReplyUploadFileEntity);
        } else {
            // Setting flashatt to null makes requestReplyThread fall back to an empty attachment
            // array.
            replyEntity.setFlashatt(null);
            requestReplyThread(forumReplyUploadFileEntity);
        }
    }

    //回复贴子时，上传贴子内的本地图片
    private void forumReplyUploadFile(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        // Reads the key and index from the shared job object; the callback built below copies both
        // at once, because this object's index is advanced before the next upload.
        final Long mapkey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
        final int imagePathLsitIndex = forumReplyUploadFileEntity.getForumReplyPathListIndex();
        String filePath = "" + forumReplyPathMap.get(mapkey).get(imagePathLsitIndex);
        // Uses the same compression call and forum rate as post images; the compressed path is
        // stored so the handler can delete the file later.
        String compress_localFilePath = ImageCompressUtil.dealUplaodPath(filePath, 500, MyApplication.getInstance().getForum_compress_rate());
        forumReplyUploadFileEntity.setLocalCompressionPath(compress_localFilePath);
        File imageFile = new File(compress_localFilePath);
        // The callback's constructor also reads the compressed file into base64 straight away,
        // before the handler deletes that file.
        ForumReplyUploadCallback callback = new ForumReplyUploadCallback(forumReplyUploadFileEntity);

        OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile, params, callback, null);
    }

    //有本地图片上传时，上传图片成功之后，回复贴子
    private void requestReplyThread(final ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        // Runs either straight from replyThread or from the upload callback after the last image.
        final ForumReplyEntity replyEntity = forumReplyUploadFileEntity.getForumReplyEntity();
        JSONArray jsonArray = new JSONArray();
        // Collects the server aids gathered by the upload callbacks; with none, an empty array is
        // sent.
        if (replyEntity.getFlashatt() != null && replyEntity.getFlashatt().size() > 0) {
            jsonArray.addAll(replyEntity.getFlashatt());
        } else {
            List<ForumReplyEntity.FlashAttEntity> list = new ArrayList<>();
            jsonArray.addAll(list);
        }
        // The reply is sent with fid, tid, thread title, pid, touid, content, quoteuid and the
        // attachment aids.
        forumApi.requestReplyThread(replyEntity.getFid(),
                replyEntity.getTid(),
                replyEntity.getThreadtitle(),
                replyEntity.getPid(),
                replyEntity.getTouid(),
                replyEntity.getContent(),
                replyEntity.getQuoteuid(),
                jsonArray,
                new QfResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        //开始请求回复贴子，清理本地压缩图片和图片路径缓存
                        Message forumReplyUploadAllFileSuccessMsg = new Message();
                        // Cleanup is posted when the request starts, not when it ends; the aids
                        // are already in the JSON array, so only the path map entry and the last
                        // compressed file are dropped.
                        forumReplyUploadAllFileSuccessMsg.what = 2103;
                        forumReplyUploadAllFileSuccessMsg.obj = forumReplyUploadFileEntity;
                        forumReplyUploadFileHandler.sendMessage(forumReplyUploadAllFileSuccessMsg);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        // A network failure shows a toast through 1030 and clears the
                        // application-wide image selection.
                        String error = getString(R.string.http_request_failed);
                        Message msg = new Message();
                        msg.what = 1030;
                        msg.obj = "帖子回复失败，" + error;
                        handler.sendMessage(msg);
                        LogUtils.e("requestReplyThread", "帖子回复失败，网络请求失败");
                        MyApplication.getmSeletedImg().clear();
                    }

                    @Override
                    public void onResponse(ResultPublishForumEntity response) {
                        super.onResponse(response);
                        // On success the event carries the reply image records, including each
                        // image's aid, base64 data and original path.
                        if (response.getRet() == 0) {
                            LogUtils.e("requestReplyThread", "帖子回复成功");
                            MyApplication.getBus().post(new ForumReplySuccessEvent(replyEntity.getReplyImageList()));
                        } else {
                            // On a non-zero ret the server's text becomes the toast; the image
                            // selection is not cleared on this path.
                            String result = response.getText();
                            Message msg = new Message();
                            msg.what = 1030;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 发布派(存在图片)
     *
     * @param bean
     */
    private void pai_publish(final Pai_PublishEntity bean, final long entityId, final int publish_index) {
        // A new PaiApi is made for the token request because its result type differs from the
        // shared paiApi's.
        PaiApi<QiNiuBucketEntity> tokenapi = new PaiApi<>();
        tokenapi.get_QiNiu_Token(AppConfig.QI_NIU_BUCKET, new QfResultCallback<QiNiuBucketEntity>() {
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
                // If no token is obtained, nothing is uploaded; message 3 shows a toast and posts
                // the pai failure event one second later.
                super.onError(request, e);
                LogUtils.e("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = publish_index;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onResponse(final QiNiuBucketEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        // Uploads are started from a new thread because compression runs inside
                        // the loop.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String token = response.getData().getUpload_token() + "";
                                // The number of paths is read once and given to every completion
                                // handler as the total to wait for.
                                final int size = bean.imagePaths().size();
                                LogUtils.e("onResponse", "size==>" + size);
                                new JSONArray();
                                UploadManager manager = new UploadManager();
                                // One map is shared by all completion handlers of this publish;
                                // each stores its result under its loop position.
                                HashMap<Integer, Pai_Publish_ImagesEntity> paiImageMap = new HashMap<>();
                                for (int i = 0; i < size; i++) {
                                    String localFile_;
                                    try {
                                        // If a path cannot be read, the failure is reported and
                                        // the loop stops, but images already handed to the upload
                                        // manager keep going.
                                        localFile_ = bean.imagePaths().get(i).getPath();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.arg1 = publish_index;
                                        msg.obj = "上传图片失败……";
                                        handler.sendMessageDelayed(msg, 1000);
                                        LogUtils.e("complete", "上传图片失败");
                                        return;
                                    }
                                    LogUtils.e("localFile_", "localFile_==>" + localFile_);
                                    final int postion = i;
                                    // The remote name is a day stamp, the user id and the current
                                    // milliseconds, with ".gif" kept for GIF files and ".jpg" for
                                    // all others.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                    String format = sdf.format(new Date());
                                    String filename;
                                    if (localFile_.endsWith(".gif")) {
                                        filename = format + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                    } else {
                                        filename = format + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";
                                    }
                                    LogUtils.e("filename", "filename==>" + filename);
                                    String localFile = null;
                                    try {
                                        // Pai images use the separate side compression rate. If
                                        // compression throws, localFile stays null, the File
                                        // constructor below throws, and file is left null.
                                        localFile = ImageCompressUtil.dealUplaodPath(localFile_, 500, MyApplication.getInstance().getSide_compress_rate());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        LogUtils.e("aaa", "lalala");
                                    }
                                    File file = null;
                                    try {
                                        file = new File(localFile);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        LogUtils.e("aaa", "德玛西亚");
                                    }
                                    // Each image gets its own handler holding its remote name, its
                                    // position, the total count, the draft and its compressed
                                    // path, so that file can be deleted when the upload completes.
                                    MyUpCompletionHandler myUpCompletionHandler = new MyUpCompletionHandler(filename, postion, size, entityId, bean, localFile);
                                    myUpCompletionHandler.map = paiImageMap;
                                    myUpCompletionHandler.publish_index = publish_index;
                                    // Starts an async put to Qiniu under the remote name with the
                                    // fetched token; completion arrives in the handler.
                                    manager.put(file, filename, token, myUpCompletionHandler, null);
                                }
                            }
                        }).start();
                    } else {
                        // A non-zero ret for the token request also fails the publish, with the
                        // server's text in the toast.
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publish_index;
                        msg.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        handler.sendMessageDelayed(msg, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //发布派给服务器
    private void requestPaiPublish(final Pai_PublishEntity bean, final long entityId, final
    int publish_index, final JSONArray jsonArray, final int timeDelaySeconds) {
        // Called directly with an empty array when there are no images, and from the last
        // completion handler with the uploaded image data otherwise.
        try {
            // Values are turned into strings with "" + ..., so a null field is sent as the text
            // "null".
            paiApi.getPaiPublish("" + bean.getContent(), "" + bean.getLongitude(), "" + bean.getLatitude(), "" + bean.getAddress(), jsonArray, new QfResultCallback<Pai_PublishSuccessEntity>() {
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
                    // A network failure here also goes through message 3, with the publish index,
                    // so the UI gets the pai failure event.
                    super.onError(request, e);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publish_index;
                    msg.obj = "发布" + getString(R.string.pai_name) + "失败," + getString(R.string.http_request_failed);
                    handler.sendMessageDelayed(msg, 1000);
                }

                @Override
                public void onResponse(Pai_PublishSuccessEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        // Clears the application-wide image selection only once the publish
                        // succeeds.
                        MyApplication.getInstance().removemSeletedImg();
                        //将发布成功消息抛给总线
                        UploadPaiSuccessEvent successEvent = new UploadPaiSuccessEvent(response.getData().getId(), response.getData().getShare_url() + "", response.getData().getShare_img() + "");
                        successEvent.setPaiPublishAgainIndex(publish_index);
                        MyApplication.getInstance().getBus().post(successEvent);

                        //显示容易消失的提示框,显示发布"派"成功的消息
                        Message publishPaiSuccessToastMsg = new Message();
                        // Shows the pai success toast through the shared handler (1110, type 3).
                        publishPaiSuccessToastMsg.what = 1110;
                        publishPaiSuccessToastMsg.arg1 = 3;
                        handler.sendMessage(publishPaiSuccessToastMsg);

                        Message msg = new Message();
                        msg.what = 1101;
                        msg.obj = entityId;
                        LogUtils.e("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                        // The draft row is deleted after timeDelaySeconds: 15 seconds (15000 ms)
                        // when there were no images, 3 seconds (3000 ms) after an image upload.
                        handler.sendMessageDelayed(msg, timeDelaySeconds * 1000);
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publish_index;
                        msg.obj = response.getText();
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One instance per pai image; it records that image's result in the shared map, and the last
     * one to finish sends the publish request.
     */
    class MyUpCompletionHandler implements UpCompletionHandler {
        private String filename;
        /**
         * Zero-based position of this image in the draft's path list; the map key and the order in
         * the final array.
         */
        private int postion;
        private int totalSize;
        private long entityId;
        private Pai_PublishEntity entity;
        private String localCompressionPath;
        /**
         * Set after construction to the map shared by all images of the same publish; complete()
         * locks on it.
         */
        private HashMap<Integer, Pai_Publish_ImagesEntity> map;
        /**
         * Also set after construction; passed back so success and failure events name the right
         * queued item.
         */
        private int publish_index;

        public MyUpCompletionHandler(String filename, int postion, int totalSize, long entityId, Pai_PublishEntity entity, String localCompressionPath) {
            this.filename = filename;
            this.postion = postion;
            this.totalSize = totalSize;
            this.entityId = entityId;
            this.entity = entity;
            this.localCompressionPath = localCompressionPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // This locks on the map shared by all images of one publish, so access to it is
            // ordered across those images.
            synchronized (map) {
                // Each successful image adds one entry with its remote name and the width and
                // height from Qiniu's JSON response.
                if (info.isOK()) {
                    try {
                        Pai_Publish_ImagesEntity imageEntity = new Pai_Publish_ImagesEntity();
                        // The stored url is the remote key chosen at upload time, not a full
                        // address.
                        imageEntity.setUrl(filename);
                        imageEntity.setW(response.getInt("w"));
                        imageEntity.setH(response.getInt("h"));
                        map.put(postion, imageEntity);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Results are stored by their position in a HashMap shared by the uploads of
                    // this publish, so completions can arrive in any order. The array is built in index
                    // order once all totalSize entries are present. If an entry failed to parse
                    // JSON it is missing, the count never reaches totalSize, and the publish
                    // request is never made.
                    if (map.size() == totalSize) {
                        // Builds the array in position order 0..totalSize-1, whatever order the
                        // uploads finished in.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < map.size(); i++) {
                            array.add(map.get(i));
                        }
                        // Clearing after the array is built means the size check cannot match
                        // again for this publish.
                        map.clear();
                        requestPaiPublish(entity, entityId, publish_index, array, 3);
                    }
                } else {
                    // A failed image sends the failure toast and event; the other images' results
                    // stay in the map and the publish request is not made.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publish_index;
                    msg.obj = "上传图片失败……";
                    handler.sendMessageDelayed(msg, 1000);
                    LogUtils.e("complete", "上传图片失败");
                }
                //无论上传图片成功与失败，都删除压缩图片文件
                deleteLocalCompressionFile(localCompressionPath);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Nothing is cancelled here; uploads already started keep their own callbacks.
        LogUtils.e(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * 显示发布结果的提示，并根据uploadentity的id，删除数据库中存储的上传项目
     */
    Handler handler = new Handler(new Handler.Callback() {
        // Created when the service is constructed, so it runs on that thread's looper. Message
        // codes: 1030 reply failure toast, 1101 pai draft delete, 1102 forum draft delete, 1110
        // success toast by type in arg1, 2 forum failure, 3 pai failure.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1030:
                    String replayFialedToast = (String) msg.obj;
                    // An empty or null text falls back to a generic reply-failed message.
                    if (StringUtils.isEmpty(replayFialedToast)) {
                        replayFialedToast = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), replayFialedToast + "", Toast.LENGTH_LONG).show(); //展示提示框
                    break;
                case 1101:
                    try {
                        // The id arrives boxed in obj; anything other than a Long would throw
                        // here, and the catch only prints the trace.
                        long id = (long) msg.obj;
                        LogUtils.e("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data");
                        // Removes the pai draft so it is not offered again after a successful
                        // publish.
                        new Delete()
                                .from(Pai_PublishEntity.class)
                                .where(" Id = ? ", id)
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1102:
                    try {
                        long id = (long) msg.obj;
                        // Removes the forum draft; its image rows, which hold the uploaded aids,
                        // are not removed by this delete.
                        new Delete()
                                .from(Forum_PublishEntity.class)
                                .where(" id = ? ", id)
                                .execute();
                        LogUtils.e("UploadService", "Publish_Forum_Success===>>delete db data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1110:
                    int type = msg.arg1;
                    // arg1 picks the text: 2 for a forum post, 3 for a pai; any other value shows
                    // nothing.
                    if (type == 2) {
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show(); //显示提示框
                    } else if (type == 3) {
                        Toast.makeText(getApplicationContext(), "发布" + getString(R.string.pai_name) + "成功", Toast.LENGTH_LONG).show(); //显示提示框
                    }

                    break;
                case 2: //发布贴子失败
                    MyApplication.getInstance();
                    // arg1 carries the publish index, so the UI can mark the matching queued post
                    // as failed.
                    MyApplication.getBus().post(new UploadForumFailedlEvent(msg.arg1));

                    String toastStr = (String) msg.obj;
                    // Senders with no text, such as the image upload error path, get the default
                    // forum failure message.
                    if (StringUtils.isEmpty(toastStr)) {
                        toastStr = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), toastStr + "", Toast.LENGTH_LONG).show(); //展示提示框
                    break;
                case 3: //发布派失败
                    String toastStr_pai = (String) msg.obj;
                    if (StringUtils.isEmpty(toastStr_pai)) {
                        toastStr_pai = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), toastStr_pai, Toast.LENGTH_SHORT).show(); //展示提示框
                    MyApplication.getInstance();
                    // The pai failure event is posted after the toast, with the publish index from
                    // arg1.
                    MyApplication.getBus().post(new UploadPaiFailedEvent(msg.arg1));
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * Per forum job, keyed by start time: the image rows read from the database, in upload order.
     */
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumLocalImagePathMap = new HashMap<>();

    //保存贴子中的上传成功的图片信息
    private Map<Long, List<ForumPublishEntity>> forumUploadFileSuccessListMap = new HashMap<>();


    /**
     * 上传贴子中的本地图片是，上传成功与失败回调handler
     */
    Handler forumPublishUploadFileHandler = new Handler(new Handler.Callback() {
        // Handles forum image steps: 2101 after a successful upload, 2102 after a failed one, and
        // 2103 after the publish request ends.
        @Override
        public boolean handleMessage(Message msg) {
            // Every sender puts the job's ForumPublishUploadFileEntity in obj; the null checks
            // below cover a missing one.
            final ForumPublishUploadFileEntity uploadFileEntity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101: //上传图片成功之后回调的事件
                    if (uploadFileEntity != null) {
                        //删除本地压缩图片文件
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        // The file deleted here is the compressed copy of the image just uploaded;
                        // the next image gets a new path in forumUploadFile.
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The next upload runs on a new thread, off the handler's thread,
                                // because forumUploadFile compresses the image first.
                                forumUploadFile(uploadFileEntity);
                            }
                        }).start();
                    }
                    break;
                case 2103: //发布贴子请求结束之后，清理缓存
                case 2102: //上传贴子中的图片失败的回调
                    if (uploadFileEntity != null) {
                        //删除本地压缩图片文件
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        // Deletes the last compressed file of the job, then drops its map entries
                        // below.
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }

                        Long forumImagePathMapKey = uploadFileEntity.getForumImagePathMapKey();
                        // Only removes entries still present, so a second cleanup message for the
                        // same key does nothing.
                        if (forumImagePathMapKey != null && forumLocalImagePathMap.containsKey(forumImagePathMapKey)) {
                            forumLocalImagePathMap.remove(forumImagePathMapKey);
                            forumUploadFileSuccessListMap.remove(forumImagePathMapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    //回复贴子时本地尚未上传的本地图片路径
    private Map<Long, List<String>> forumReplyPathMap = new HashMap<>();

    /**
     * 上传贴子回复中(跟贴,装高)的本地图片是，上传成功与失败回调handler
     */
    public Handler forumReplyUploadFileHandler = new Handler(new Handler.Callback() {
        // Same message codes as the forum handler, for reply jobs; 2103 is sent when the reply
        // request starts.
        @Override
        public boolean handleMessage(Message msg) {
            final ForumReplyUploadFileEntity forumReplyUploadFileEntity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (forumReplyUploadFileEntity != null) {
                        //删除本地压缩图片文件
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            // Deletes the compressed copy of the image just uploaded before the
                            // next one is compressed.
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Continues with the index the upload callback has already
                                // advanced.
                                forumReplyUploadFile(forumReplyUploadFileEntity);
                            }
                        }).start();
                    }
                    break;
                case 2103: //全部图片上传成功之后，开始请求回复贴子接口
                case 2102: //上传贴子回复中的图片失败的回调, 或者全部图片上传成功之后，开始请求回复贴子接口
                    if (forumReplyUploadFileEntity != null) {
                        //删除本地压缩图片文件
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }

                        Long forumReplyPathMapKey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
                        // Removes this reply's path list; by then the aids and image records
                        // already live on the reply entity.
                        if (forumReplyPathMapKey != null && forumReplyPathMap.containsKey(forumReplyPathMapKey)) {
                            forumReplyPathMap.remove(forumReplyPathMapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    //上传发贴中图片的Callback
    class ForumPublishUploadFileCallback extends ResultCallback<ResultUploadImageEntity> {
        /**
         * Holds the one job object shared by every callback of the same post, so changes to its
         * index are seen by the next step.
         */
        private ForumPublishUploadFileEntity uploadFileEntity;

        public ForumPublishUploadFileCallback(ForumPublishUploadFileEntity uploadFileEntity) {
            this.uploadFileEntity = uploadFileEntity;
        }

        @Override
        public void onError(Request request, Exception e) {
            // A network failure reports the post as failed with message 2, using the service's
            // current publish_index field, and sends 2102 so the job's files and map entries are
            // cleaned up.
            LogUtils.e("uploadImageOperation", "Upload Image Error ");
            final Message msg = new Message();
            msg.what = 2;
            msg.arg1 = publish_index;
            handler.sendMessageDelayed(msg, 1000);

            Message uploadFileFailedMsg = new Message();
            uploadFileFailedMsg.what = 2102;
            uploadFileFailedMsg.obj = uploadFileEntity;
            forumPublishUploadFileHandler.sendMessage(uploadFileFailedMsg);
        }

        @Override
        public void onResponse(ResultUploadImageEntity response) {
            // On success the aid is saved on this image's database row. If the post is published
            // again later, forumUploadFile finds the aid and skips the upload.
            if (response.getRet() == 0) {
                LogUtils.e("uploadImageOperation", "Upload Image success... entityId: " + uploadFileEntity.getEntityDBId() + "; aid: " + response.getData().getAid());

                //将返回的图片aid存入数据库中
                new Update(Forum_PublishEntity.ForumImagePathEntity.class)
                        .set(" aid = ? ", response.getData().getAid())
                        .where(" id = ? ", forumLocalImagePathMap.get(uploadFileEntity.getForumImagePathMapKey()).get(uploadFileEntity.getForumImagePathListIndex()).getId())
                        .execute();   //根据这张图片在数据库中的id，更新帖子图片aid

                // The aid is also added to the in-memory success list that the publish request
                // sends.
                ForumPublishEntity uploadSuccessImageEntity = new ForumPublishEntity();
                uploadSuccessImageEntity.setAid("" + response.getData().getAid());
                Long mapKey = uploadFileEntity.getForumImagePathMapKey();
                forumUploadFileSuccessListMap.get(mapKey).add(uploadSuccessImageEntity);

                //上传图片成功之后，判断是否全部图片上传成功
                int localForumImagePathListSize = forumLocalImagePathMap.get(mapKey).size();
                // Example: with 3 images, after the first success the list holds 1 of 3, so the
                // index moves from 0 to 1 and 2101 starts the next upload; the third success makes
                // the counts equal and the post is requested.
                if (localForumImagePathListSize == forumUploadFileSuccessListMap.get(mapKey).size()) {
                    //所有图片上传成功，开始请求发布贴子接口
                    requestPublishForumContent(uploadFileEntity);
                } else {
                    //递归上传贴子图片
                    int index = uploadFileEntity.getForumImagePathListIndex();
                    // The index never goes past the last position; at the end it stays on the last
                    // image.
                    if (index < localForumImagePathListSize - 1) {
                        uploadFileEntity.setForumImagePathListIndex(index + 1);
                    } else {
                        uploadFileEntity.setForumImagePathListIndex(localForumImagePathListSize - 1);
                    }
                    Message uploadFileSuccessMsg = new Message();
                    uploadFileSuccessMsg.what = 2101;
                    uploadFileSuccessMsg.obj = uploadFileEntity;
                    forumPublishUploadFileHandler.sendMessage(uploadFileSuccessMsg);
                }
            } else {
                // A non-zero ret fails the whole post: message 2 with the server text, then 2102
                // cleanup; later images are not uploaded.
                LogUtils.e("uploadImageOperation", "Upload Image error :" + response.getText());
                final Message msg = new Message();
                msg.what = 2;
                msg.arg1 = publish_index;
                msg.obj = response.getText();
                handler.sendMessageDelayed(msg, 1000);

                Message uploadFileFailedMsg = new Message();
                uploadFileFailedMsg.what = 2102;
                uploadFileFailedMsg.obj = uploadFileEntity;
                forumPublishUploadFileHandler.sendMessage(uploadFileFailedMsg);
            }
        }
    }


    /**
     * One instance per reply image upload; it adds the returned aid to the reply entity and either
     * starts the next upload or sends the reply.
     */
    class ForumReplyUploadCallback extends ResultCallback<ResultUploadImageEntity> {
        /**
         * The key and index are copied at construction, because the shared job's index is advanced
         * before the next upload begins.
         */
        private Long mapkey;
        private ForumReplyUploadFileEntity forumReplyUploadFileEntity;
        private int imagePathListIndex;
        /**
         * Filled in the constructor from the compressed file, which the handler deletes after this
         * upload's result.
         */
        private String base64ImageStr;

        public ForumReplyUploadCallback(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
            this.forumReplyUploadFileEntity = forumReplyUploadFileEntity;
            this.mapkey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
            this.imagePathListIndex = forumReplyUploadFileEntity.getForumReplyPathListIndex();
            this.base64ImageStr = getImageBase64Str(forumReplyUploadFileEntity.getLocalCompressionPath());
        }

        @Override
        public void onError(Request request, Exception e) {
            // On a network failure, the reply fails with a toast and the application-wide image
            // selection is cleared.
            LogUtils.e("reply_upload_image_error", "" + request.toString());
            final Message msg = new Message();
            msg.what = 1030;
            msg.obj = "帖子回复失败";
            handler.sendMessage(msg);
            MyApplication.getmSeletedImg().clear();
        }

        @Override
        public void onResponse(ResultUploadImageEntity response) {
            // On success this image's aid is added to the flashatt list the reply request sends.
            if (response.getRet() == 0) {
                FlashAttEntity entity = new FlashAttEntity();
                entity.setAid("" + response.getData().getAid());
                forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().add(entity);

                ReplyImageEntity replyImageEntity = new ReplyImageEntity();
                replyImageEntity.setFlashAttEntity(entity);
                replyImageEntity.setBinary(this.base64ImageStr);
                // The record keeps the original selected path, not the compressed copy.
                replyImageEntity.setPath(forumReplyPathMap.get(mapkey).get(imagePathListIndex));

                forumReplyUploadFileEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                LogUtils.e("replyThread_uploadImage", "aid: " + response.getData().getAid());

                int flashattListSize = forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().size();
                int localImagePathSize = forumReplyPathMap.get(mapkey).size();
                // Example: with 2 selected images, the first success gives 1 of 2 aids, so the
                // index moves to 1 and 2101 continues; the second gives 2 of 2 and the reply is
                // sent.
                if (flashattListSize == localImagePathSize) {
                    //所有图片上传成功，开始请求回复贴子接口
                    requestReplyThread(forumReplyUploadFileEntity);
                } else {
                    //递归上传贴子回复中的图片
                    if (imagePathListIndex < localImagePathSize - 1) {
                        forumReplyUploadFileEntity.setForumReplyPathListIndex(imagePathListIndex + 1);
                    } else {
                        forumReplyUploadFileEntity.setForumReplyPathListIndex(localImagePathSize - 1);
                    }
                    Message replyUploadFileSuccessMsg = new Message();
                    replyUploadFileSuccessMsg.what = 2101;
                    replyUploadFileSuccessMsg.obj = forumReplyUploadFileEntity;
                    forumReplyUploadFileHandler.sendMessage(replyUploadFileSuccessMsg);
                }
            } else {
                // A server-side failure stops the reply: the toast shows the server text, and 2102
                // removes the path list and the compressed file.
                final Message msg = new Message();
                msg.what = 1030;
                msg.obj = "帖子回复失败," + response.getText();
                handler.sendMessage(msg);
                LogUtils.e("reply_upload_image_response_error", "" + response.getText());
                Message replyUploadFileFailedMsg = new Message();
                replyUploadFileFailedMsg.what = 2102;
                replyUploadFileFailedMsg.obj = forumReplyUploadFileEntity;
                forumReplyUploadFileHandler.sendMessage(replyUploadFileFailedMsg);
            }
        }
    }


    /**
     * 删除本地压缩图片文件
     *
     * @param localCompressionFilePath 本地压缩图片的上传路径
     */
    private void deleteLocalCompressionFile(String localCompressionFilePath) {
        //判断这个文件是不是在我们的缓存文件中，是在才删除
        if (localCompressionFilePath.contains(AppConfig.TEMP)) {
            // Only paths containing AppConfig.TEMP are deleted; any other path is left on disk.
            try {
                File file = new File(localCompressionFilePath);
                if (file.exists()) {
                    file.delete();
                    // The log line only runs when the file existed before deletion; the result of
                    // delete() is not checked.
                    LogUtils.e("UploadService", "deleteLocalCompressionFile===>" + localCompressionFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
