/*
 * A settings screen that shows two groups of notification switches, loads their saved state, and
 * writes every change straight back. The umeng_* switches read and write through MyApplication.
 * The easemob_* switches change one shared chatOptions object, hand it back to EMChatManager, and
 * also save each flag in model. Clicks on history, about, feedback, clear cache and login/logout
 * all go through onClick, while the update row calls checkVersion. Cache clearing runs on a worker
 * thread and reports back through handler, so the progress dialog is closed on the main thread.
 */
package com.jalvitix.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumPublishActivity;
import com.jalvitix.forum.api.OtherApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.easemob.EaseHXSDKModel;
import com.jalvitix.forum.easemob.applib.controller.HXSDKHelper;
import com.jalvitix.forum.entity.CheckVersionEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.ToggleButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.setting_umeng_push_toggle_button)
    ToggleButton umeng_push_toggleButton;
    @Bind(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;
    @Bind(R.id.setting_umeng_push_sound)
    LinearLayout ll_umeng_push_sound;
    @Bind(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    @Bind(R.id.setting_umeng_push_sock)
    LinearLayout ll_umeng_push_sock;
    @Bind(R.id.btn_login_or_exit)
    Button btnLoginOrExit;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.setting_easemob_msg_toggle_button)
    ToggleButton easemob_toggleButton;
    @Bind(R.id.setting_easemob_msg_sound_togglebutton)
    ToggleButton setting_easemob_msg_sound_togglebutton;
    @Bind(R.id.setting_easemob_msg_sound)
    LinearLayout ll_easemob_msg_sound;
    @Bind(R.id.setting_easemob_msg_sock_togglebutton)
    ToggleButton setting_easemob_msg_sock_togglebutton;
    @Bind(R.id.setting_easemob_msg_sock)
    LinearLayout ll_easemob_msg_sock;
    @Bind(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @Bind(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @Bind(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @Bind(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @Bind(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    @Bind(R.id.setting_cache_num)
    TextView setting_cache_num;
    @Bind(R.id.setting_update)
    RelativeLayout setting_update;
    /**
     * Set in initViews from HXSDKHelper. setData dereferences it, so initViews has to run first.
     */
    private EaseHXSDKModel model;
    /**
     * Fetched once in initViews. Every chat switch changes a flag on this same instance and passes
     * the whole object back through setChatOptions, so changes build up on one object and are not
     * replaced.
     */
    private EMChatOptions chatOptions;
    private static final int WHAT_SIZE = 0;
    private static final int WHAT_CLEAN = 1;
    /**
     * A spinner shown while cleanThread deletes the cache. It is built in init and closed when
     * handler receives WHAT_CLEAN.
     */
    private ProgressDialog deleteDialog;
    /**
     * 检查版本更新
     */
    private OtherApi<CheckVersionEntity> api;
    /**
     * Built in init. checkVersion's onBefore rebuilds it if it has become null before showing it.
     */
    private ProgressDialog checkUpdateDialog;
    /**
     * Reassigned each time checkVersion finds an update, so it only ever holds the most recent
     * prompt.
     */
    private AlertDialog.Builder builder;

    /**
     * Created without an explicit Looper, so it attaches to the thread that constructs the
     * activity, which is the main thread. Worker threads send it messages so that view changes
     * happen on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SIZE: {
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                }
                // Sent by cleanThread after deletion finishes. The isShowing check means a spinner
                // that has already been closed is not dismissed a second time.
                case WHAT_CLEAN: {
                    if (deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    Thread cleanThread;
    Thread getSizeThread;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The order here matters. The layout must be inflated before ButterKnife.bind, which fails
        // on any missing id. initViews then assigns model and chatOptions, which setData reads
        // when it restores the saved switch states.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        setData();
        // Both progress dialogs are built here but are only shown later, from click handlers.
        deleteDialog = new ProgressDialog(this);
        deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteDialog.setMessage("正在删除...");
        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));
    }

    private long getFileSize(File file) {
        long size = 0;
        File flist[] = file.listFiles();
        try {
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        FileInputStream fis;
                        fis = new FileInputStream(flist[i]);
                        size = size + fis.available();
                        fis.close();
                        LogUtils.d("file", "size:" + size);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Sets up the toolbar as the action bar and hides its title. It then picks the login button
     * label from the login state at the moment the screen opens; the label is not refreshed while
     * the screen stays open.
     */
    private void initViews() {
        btnLoginOrExit.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // Removes the toolbar's default start and end insets, so its custom content lines up with
        // the screen edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setting_cache_num.setVisibility(View.GONE);
        //initial easemob object
        chatOptions = EMChatManager.getInstance().getChatOptions();
        model = HXSDKHelper.getInstance().getModel();
        if (MyApplication.getInstance().isLogin()) {
            btnLoginOrExit.setText("退出当前帐号");
        } else {
            btnLoginOrExit.setText("登录");
        }
        initListener();
    }

    /**
     * Every notification switch writes its new state at once, with no confirmation step. The last
     * four rows share this activity as their listener and are handled in onClick.
     */
    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true so that checkVersion shows the "new version" dialog when an update
                // is found.
                checkVersion(true);
            }
        });
        // Passes the switch state straight to MyApplication. For example, on=false calls
        // enableNotificationSound(false).
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationSound(true);
                } else {
                    MyApplication.getInstance().enableNotificationSound(false);
                }
            }
        });
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationVibrate(true);
                } else {
                    MyApplication.getInstance().enableNotificationVibrate(false);
                }
            }
        });

        // The master switch shows or hides the sound and vibrate rows to match its own state, so
        // those sub-options can only be reached while notifications are on.
        umeng_push_toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    ll_umeng_push_sock.setVisibility(View.VISIBLE);
                    ll_umeng_push_sound.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().enableNotification(true);
                } else {
                    ll_umeng_push_sock.setVisibility(View.GONE);
                    ll_umeng_push_sound.setVisibility(View.GONE);
                    MyApplication.getInstance().enableNotification(false);
                }
            }
        });

        // Same pattern as the other master switch. In addition, the flag is set on chatOptions,
        // re-applied through EMChatManager, and saved in model so that setData can restore it next
        // time.
        easemob_toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    ll_easemob_msg_sock.setVisibility(View.VISIBLE);
                    ll_easemob_msg_sound.setVisibility(View.VISIBLE);
                    chatOptions.setNotificationEnable(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
                } else {
                    ll_easemob_msg_sock.setVisibility(View.GONE);
                    ll_easemob_msg_sound.setVisibility(View.GONE);
                    chatOptions.setNotificationEnable(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
                }
            }
        });

        // Each chat sub-switch follows the same three steps: redraw the switch itself, change one
        // chatOptions flag and submit the object again, then store the flag in the model. The
        // vibrate and speaker handlers below differ only in which flag they set.
        setting_easemob_msg_sound_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setting_easemob_msg_sound_togglebutton.setToggleOn();
                    chatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
                } else {
                    setting_easemob_msg_sound_togglebutton.setToggleOff();
                    chatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
                }
            }
        });

        setting_easemob_msg_sock_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setting_easemob_msg_sock_togglebutton.setToggleOn();
                    chatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
                } else {
                    setting_easemob_msg_sock_togglebutton.setToggleOff();
                    chatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
                }
            }
        });

        // Controls setUseSpeaker on the chat options, and is saved through setSettingMsgSpeaker.
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setting_easemob_msg_speaker_togglebutton.setToggleOn();
                    chatOptions.setUseSpeaker(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
                } else {
                    setting_easemob_msg_speaker_togglebutton.setToggleOff();
                    chatOptions.setUseSpeaker(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
                }
            }
        });

        // These four rows are handled by onClick, which dispatches on their ids.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the saved preferences into the switches and row visibility. For example, if
     * getSettingMsgNotification() returns false, the master chat switch is turned off and both
     * chat sub-rows are set to GONE.
     */
    private void setData() {
        LogUtils.e("setData", "setData了了了了了了");
        if (model.getSettingMsgNotification()) {
            easemob_toggleButton.setToggleOn();
            ll_easemob_msg_sound.setVisibility(View.VISIBLE);
            ll_easemob_msg_sock.setVisibility(View.VISIBLE);
            LogUtils.e("setData", "model.getSettingMsgNotification()打开了");
        } else {
            ll_easemob_msg_sock.setVisibility(View.GONE);
            ll_easemob_msg_sound.setVisibility(View.GONE);
            easemob_toggleButton.setToggleOff();
            LogUtils.e("setData", "model.getSettingMsgNotification()关闭了");
        }
        // Each sub-switch is set from its own stored flag, whatever the master state is. That way
        // it already shows the right value if the master switch is turned on later.
        if (model.getSettingMsgSound()) {
            setting_easemob_msg_sound_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_sound_togglebutton.setToggleOff();
        }

        if (model.getSettingMsgVibrate()) {
            setting_easemob_msg_sock_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_sock_togglebutton.setToggleOff();
        }

        if (model.getSettingMsgSpeaker()) {
            setting_easemob_msg_speaker_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_speaker_togglebutton.setToggleOff();
        }

        //umeng
        if (MyApplication.getInstance().isNotificationEnable()) {
            ll_umeng_push_sock.setVisibility(View.VISIBLE);
            ll_umeng_push_sound.setVisibility(View.VISIBLE);
            umeng_push_toggleButton.setToggleOn();
        } else {
            ll_umeng_push_sock.setVisibility(View.GONE);
            ll_umeng_push_sound.setVisibility(View.GONE);
            umeng_push_toggleButton.setToggleOff();
        }

        // The umeng sound and vibrate states come from MyApplication, not from model, and are
        // applied the same way as the chat ones.
        if (MyApplication.getInstance().isNotificaitonSoundEnable()) {
            btn_umeng_sound.setToggleOn();
        } else {
            btn_umeng_sound.setToggleOff();
        }

        if (MyApplication.getInstance().isNotificaitonVibrateEnable()) {
            btn_umeng_sock.setToggleOn();
        } else {
            btn_umeng_sock.setToggleOff();
        }

    }



    /**
     * Only views registered with this activity as their listener reach this method. Those are the
     * login button and the four setting rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_read_history:
                startActivity(new Intent(this, ViewHistoryActivity.class));
                break;
            case R.id.setting_clear_cache:
                cleanCache();
                break;
            case R.id.setting_app_info:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_feed_back:
                // Feedback needs a logged-in user. Otherwise LoginActivity is opened and the
                // method returns, leaving this screen open, unlike login(), which finishes it.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // Needs the base setting entity plus a feedback forum id and name. If any is
                // missing, a "feedback failed" toast is shown and nothing is opened.
                if (MyApplication.getInstance().getBaseSettingEntity() != null
                        && !StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid() + "")
                        && !StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname())) {
                    try {
                        Intent intent = new Intent(mContext, ForumPublishActivity.class);
                        // Both values are sent to ForumPublishActivity as strings under the extras
                        // "fid" and "fname".
                        intent.putExtra("fid", MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid() + "");
                        intent.putExtra("fname", MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname() + "");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_or_exit:
                // When logged in, the user must confirm before logging out, and Cancel only closes
                // the dialog. When logged out, the same button goes to login().
                if (MyApplication.getInstance().isLogin()) {
                    final Custom2btnDialog dialog = new Custom2btnDialog(this);
                    dialog.showInfo("确定要退出登录吗？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // loginOut only starts an asynchronous logout, so the dialog is closed
                            // at once and does not wait for the result.
                            loginOut();
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    login();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Asks for confirmation first. Only the OK button starts the worker thread that clears the
     * image caches.
     */
    private void cleanCache() {
        final Custom2btnDialog dialog = new Custom2btnDialog(SettingActivity.this);
        dialog.showInfo("确定要清除缓存？", "确定", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the thread starts so it stays visible for the whole
                // deletion. The thread ends by sending WHAT_CLEAN, which closes it.
                deleteDialog.show();
                cleanThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the image pipeline's in-memory and on-disk caches through Fresco
                        // before removing the files in the folder below.
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        // For a package name p, the path is <external
                        // storage>/p/imagepipeline_cache. If that folder does not exist,
                        // deleteFile finds nothing to delete and returns.
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteFile(file);
                        // The thread cannot touch the dialog itself, so it hands completion back
                        // to the main-thread handler.
                        handler.sendEmptyMessage(WHAT_CLEAN);
                    }
                });
                cleanThread.start();
                dialog.dismiss();
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Walks the directory tree depth first. listFiles returns null for a missing path, a
     * non-directory or an unreadable one, and then the method returns without doing anything.
     * delete is called only on entries that are not directories. Each result is logged, and a
     * failed delete does not stop the walk.
     */
    private void deleteFile(File file) {
        File flist[] = file.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    deleteFile(flist[i]);
                } else {
                    boolean isSuccess = flist[i].delete();
                    LogUtils.d("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Opens the login screen and finishes this one, so returning from login does not come back
        // to settings.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 退出登录
     */
    private void loginOut() {

        // Passes true to MyApplication.logout along with a callback. On success, the stored user
        // rows and the in-memory session fields are cleared, LoginEvent and LoginOutEvent are
        // posted on the bus, and the screen closes. Any exception along the way is only printed.
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    List<UserDataEntity> list = new Select().from(UserDataEntity.class).execute();
                    // If the UserDataEntity table is already empty, nothing is reset, no events
                    // are posted, and the screen stays open.
                    if (list.size() > 0) {
                        new Delete().from(UserDataEntity.class).execute();
                        MyApplication.setThird_app_token(null);
                        MyApplication.getInstance().setIsLogin(false);
                        MyApplication.getInstance().setUserDataEntity(null);
                        MyApplication.getInstance().setUid(0);
                        MyApplication.getInstance().setUserName(null);
                        MyApplication.getInstance().getParentForumsList().clear();

                        MyApplication.getBus().post(new LoginEvent());
                        MyApplication.getBus().post(new LoginOutEvent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The toast is posted with runOnUiThread so that it is shown on the main thread,
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkVersion(final boolean isclick) {
        // The API object is created on the first check and then reused by later checks.
        if (api == null) {
            api = new OtherApi<CheckVersionEntity>();
        }
        // The current versionCode, as a string, is what the server uses to decide whether an
        // update exists.
        String versionCode = getVersion_Code();
        api.request_checkVersion(versionCode, new QfResultCallback<CheckVersionEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(mContext.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // onError, onAfter and onResponse can each close the dialog. The isShowing check
                // makes repeated dismissal harmless, whichever callbacks fire.
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onResponse(final CheckVersionEntity response) {
                super.onResponse(response);
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                // A ret of 0 is treated as "update available", and when isclick is true it shows a
                // dialog with the server's content text. Any other ret shows the response's text
                // as a toast.
                if (response.getRet() == 0) {
                    if (isclick) {
                        builder = new AlertDialog.Builder(SettingActivity.this);
                        builder.setTitle("发现新版本");
                        builder.setMessage("" + response.getData().getContent());
                        builder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Opens the update URL with ACTION_VIEW. If no app can handle
                                    // the URI, startActivity throws, and the exception is caught
                                    // so the dialog still closes.
                                    Uri uri = Uri.parse("" + response.getData().getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                                .setNegativeButton("取消", null);
                        // The prompt cannot be closed with Back or by tapping outside it; the user
                        // must press one of its two buttons.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this.mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finishes directly instead of calling super, so Back always closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 获取当前应用的版本号
     */
    private String getVersion_Code() {
        String verson_Code = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            verson_Code = "" + info.versionCode;
            return verson_Code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "" + Utils.getStringFromConfig(R.string.versionCode);
        }
    }
}
