/*
 * Shows the launch splash screen. On API 23 and up it first walks the user through a fixed chain
 * of runtime permission checks, then shows a cached advertisement image and moves on to the next
 * screen after a delay. Each check method either moves to the next step when its permission is
 * already held, or asks for it. onRequestPermissionsResult then resumes the chain from the
 * answered step, or sends the user to system settings. The last step calls initData, which reads
 * the cached ad fields, loads the image, wires the skip and image taps, and posts a delayed
 * runnable. The ischeck flag and the shared handler are the state these paths share.
 */
package com.jalvitix.forum.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.AnalyticsConfig;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.SharedPreferencesUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;

public class StartActivity extends BaseActivity {


    /**
     * Main-thread handler that holds the delayed navigation runnable; initData, the skip button
     * and onDestroy all remove it through this same handler.
     */
    private Handler                                handler                   =new Handler();
    /**
     * Ad target kind read from preferences. The image tap switches on it: 1, 2 and 3 open a post,
     * a tag or a web page, while 0, 4, 5 and any other value open the main tabs.
     */
    private int                                    belongtype                =0;
    private String                                 adImageurl                ="";
    /**
     * Target of the ad tap: it is passed as a post id for type 1, a tag id for type 2 and a URL
     * for type 3.
     */
    private String                                 belongid                  ="";
    /**
     * Read in initData and tested when the delayed runnable fires; true sends the user to the
     * guide screen instead of the main tabs.
     */
    private boolean                                isFirstStartApp;
    /**
     * Current delayed navigation task. It is replaced on every initData run and is null until the
     * first run.
     */
    private Runnable                               runnable;
    private Button                                 btn_pass;
    private SimpleDraweeView img_start;
    /**
     * Request codes, one per step of the permission chain; onRequestPermissionsResult uses them to
     * tell which step answered and which step comes next.
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_GPS = 124;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 125;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_VOICE = 126;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE = 127;
    /**
     * True while a permission chain is in progress and after initData has run; onResume starts the
     * chain only when it is false.
     */
    private boolean ischeck=false;
    /**
     * Ad display time in milliseconds, as passed to postDelayed; a stored 0 is replaced by 3000.
     */
    private int show_time=0;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        // Preferences are set up here because initData, which runs later from onResume, reads
        // every splash value through SharedPreferencesUtil.
        SharedPreferencesUtil.init(this);

        btn_pass=(Button)findViewById(R.id.btn_pass);
        img_start=(SimpleDraweeView)findViewById(R.id.img_start);
        // Analytics and push settings are applied once per creation, before any permission prompt
        // can appear.
        initUmengNotificaiton();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 permissions are granted at install time, so the chain is skipped and
        // initData runs directly.
        if (Build.VERSION.SDK_INT < 23) {
            initData();
        }else {
            // ischeck is set when the chain starts, so the onResume that follows a prompt
            // closing does not start the chain again. intentSetting clears it
            // so the chain reruns after returning from system settings.
            if(!ischeck){
                checkPermission();
            }
        }
    }

    /**
     * First step of the chain, for storage. The order is storage, fine location, camera,
     * microphone, phone state, then initData. A step only moves on by itself when its permission
     * is already held; otherwise the chain pauses until onRequestPermissionsResult answers.
     */
    private void checkPermission() {
        LogUtils.e("checkPermission", "checkPermission");
        ischeck=true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // The rationale flag is true when the user has denied this permission before without
            // choosing not to be asked again, so an explanation dialog comes first; otherwise the
            // system prompt is shown at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请").setMessage("存储聊天和"+ Utils.getStringFromConfig(R.string.pai_name)+"照片、视频需要申请存储空间权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ischeck=true;
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                // Not cancelable, so the only way out is the button that fires the system request;
                // with ischeck already set, a dismissed dialog would not restart the chain on
                // resume.
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
            } else {
                ischeck=true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else {
            checkGpsPermission();
        }
    }

    /**
     * Second step: the same pattern with its own request code, going on to the camera step when
     * location is already granted.
     */
    private void checkGpsPermission() {
        LogUtils.e("checkGpsPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请").setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS_GPS);
                            }
                        });
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS_GPS);
            }
        } else {
            checkCameraPermission();
        }
    }

    /**
     * Third step, going on to the microphone step when the camera is already granted.
     */
    private void checkCameraPermission() {
        LogUtils.e("checkCameraPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请").setMessage("巷友圈拍照、发布、聊天视频等需要相机权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                            }
                        });
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        } else {
            checkVoicePermission();
        }
    }

    /**
     * Fourth step, going on to the phone state step when recording is already granted.
     */
    private void checkVoicePermission() {
        LogUtils.e("checkVoicePermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请").setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS_VOICE);
                            }
                        });
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS_VOICE);
            }
        } else {
            checkPHONE_STATEPermission();
        }
    }
    /**
     * Last step; once phone state is granted, the splash content is loaded by initData.
     */
    private void checkPHONE_STATEPermission() {
        LogUtils.e("checkVoicePermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请").setMessage("获取手机状态、系统日志等状态权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE);
                            }
                        });
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE);
            }
        } else {
            initData();
        }
    }
    /**
     * Can run more than once, for example on every resume below API 23. Each run first removes
     * the navigation runnable that an earlier run posted, so only one is pending.
     */
    private void initData(){
        // Set here as well so that, on API 23 and up, a later resume does not run the permission
        // chain again after the data is loaded.
        ischeck=true;
        LogUtils.e("initData", "初始化数据");
        isFirstStartApp = SharedPreferencesUtil.getInstance().getIsFirstStartApp();
        belongtype = SharedPreferencesUtil.getAdBelong_Type();
        adImageurl = SharedPreferencesUtil.getAdImageUrl();
        belongid = SharedPreferencesUtil.getBelong_Id();
        show_time = SharedPreferencesUtil.getAdShowTime();
        // For example, a stored 0 gives a 3000 ms wait, while a stored 5000 waits 5000 ms.
        if(show_time == 0 ){
            show_time = 3000;
        }

        // The skip button is shown only when an ad image URL is stored.
        if(!StringUtils.isEmpty(adImageurl)){
            btn_pass.setVisibility(View.VISIBLE);
        }else{
            btn_pass.setVisibility(View.GONE);
        }
        // The image is decoded at a size limited to about 500 by 500. The current controller is
        // handed to the builder so it can be reused instead of replaced outright.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + adImageurl))
                .setResizeOptions(new ResizeOptions(500, 500)).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(img_start.getController()).setImageRequest(request).build();
        img_start.setController(controller);

        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // On first launch the flag is cleared before going to the guide screen, so the
                // next launch goes straight to the main tabs.
                if (isFirstStartApp) {
                    SharedPreferencesUtil.getInstance().setIsFirstStartApp(false);
                    Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // finish takes the splash off the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                } else {
                    Intent defaultintent = new Intent(StartActivity.this, MainTabActivity.class);
                    defaultintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(defaultintent);
                    finish();
                }
            }
        };


        LogUtils.e("StartActivity", "belongtype==>" + belongtype + "\n" + "adImageurl==>" + adImageurl + "\n" + "belongid==>" + belongid + "\n" + "show_time==>" + show_time);

        btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first; otherwise the runnable could still fire before
                // this activity is destroyed and open a second screen.
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2 and 3 pass belongid and isGoToMain=true to their target screen. The
                // pending timer is not removed in this listener; onDestroy removes it after
                // finish.
                switch (belongtype) {
                    case 0:
                        Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                        break;
                    case 1://帖子详情
                        Intent post_intent = new Intent(StartActivity.this, PostActivity.class);
                        post_intent.putExtra("tid", "" + belongid);
                        post_intent.putExtra("isGoToMain", true);
                        post_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(post_intent);
                        finish();

                        break;
                    case 2://标签
                        Intent tag_intent = new Intent(StartActivity.this, PaiTagActivity.class);
                        tag_intent.putExtra("tag_id", "" + belongid);
                        tag_intent.putExtra("isGoToMain", true);
                        tag_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(tag_intent);
                        finish();

                        break;
                    case 3://网页
                        Intent web_intent = new Intent(StartActivity.this, WebviewActivity.class);
                        web_intent.putExtra("url", "" + belongid);
                        web_intent.putExtra("isGoToMain", true);
                        web_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(web_intent);
                        finish();

                        break;
                    case 4:

                        Intent ZF_intent = new Intent(StartActivity.this, MainTabActivity.class);
                        ZF_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ZF_intent);
                        finish();

                        break;
                    case 5:

                        Intent WL_intent = new Intent(StartActivity.this, MainTabActivity.class);
                        WL_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(WL_intent);
                        finish();

                        break;
                    default:
                        Intent defaultintent = new Intent(StartActivity.this, MainTabActivity.class);
                        defaultintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(defaultintent);
                        finish();

                        break;

                }
            }
        });
        handler.postDelayed(runnable, show_time);
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each code resumes the chain at the step after the one answered. An empty grantResults,
        // which the platform delivers when the request is interrupted, counts as a denial and
        // leads to the settings dialog.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkGpsPermission();
                } else {
                    intentSetting();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_GPS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                } else {
                    intentSetting();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkVoicePermission();
                } else {
                    intentSetting();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_VOICE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPHONE_STATEPermission();
                } else {
                    intentSetting();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                } else {
                    intentSetting();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown after any denial in the chain; it either sends the user to this app's system settings
     * page or closes the splash.
     */
    private void intentSetting() {
        LogUtils.e("intentSetting", "intentSetting");
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                .setTitle("权限申请").setMessage("在设置-应用-"+ Utils.getStringFromConfig(R.string.app_name)+"-权限中开启存储空间权限,以正常使用"+Utils.getStringFromConfig(R.string.app_name)+"功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarting from storage checks every permission again, so permissions
                        // granted earlier pass straight through to the next step.
                        ischeck=false;
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package name comes from a config string, not from the running
                        // context.
                        i.setData(Uri.parse("package:"+Utils.getStringFromConfig(R.string .package_name)));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the splash without moving to another screen; any pending
                        // runnable is removed in onDestroy.
                        finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }
    /**
     * Called from init each time this activity is created.
     */
    public void initUmengNotificaiton() {
        // 加密
        AnalyticsConfig.enableEncrypt(true);
        // 打开通知
        MyApplication.getInstance().enableNotification(true);
        // 打开通知声音
        MyApplication.getInstance().enableNotificationSound(true);
        // 打开通知震动
        MyApplication.getInstance().enableNotificationVibrate(true);
        // The push agent is given the package name from the config string rather than the runtime
        // package.
        MyApplication.getInstance().getmPushAgent().setResourcePackageName(Utils.getStringFromConfig(R.string.package_name));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation, so a splash closed by Back or cancel cannot open the next
        // screen later.
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onBackPressed() {
        // Back simply closes the splash; onDestroy then cancels the pending navigation.
        finish();
    }
}
