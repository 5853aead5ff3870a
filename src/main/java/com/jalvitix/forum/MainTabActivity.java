/*
 * Runs the app's main screen: five bottom toggles that switch among five fragments, a sliding
 * drawer with the signed-in user's profile and shortcuts, and the Easemob chat session. init
 * derives login state from the stored user row, binds views, builds the fragments and fires chat
 * login plus settings, ad, version and push-alias requests whose callbacks write into
 * MyApplication and the drawer. Between onResume and onStop chat events refresh the unread badge,
 * while bus events redraw the drawer. A conflict or removed-account disconnect wipes login state
 * and shows a blocking dialog; flags saved in onSaveInstanceState send a recreated activity to
 * LoginActivity.
 */
package com.jalvitix.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.MyCollectionActivity;
import com.jalvitix.forum.activity.My.MyFansActivity;
import com.jalvitix.forum.activity.My.MyFollowsActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.My.myforums.MyForumActivity;
import com.jalvitix.forum.activity.My.mypai.MyPaiActivity;
import com.jalvitix.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.HomeApi;
import com.jalvitix.forum.api.OtherApi;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.easemob.applib.controller.HXSDKHelper;
import com.jalvitix.forum.easemob.utils.CommonUtils;
import com.jalvitix.forum.entity.CheckVersionEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.home.BaseSettingEntity;
import com.jalvitix.forum.entity.home.StartAdEntity;
import com.jalvitix.forum.entity.pai.PaiReplyEntity;
import com.jalvitix.forum.event.ChangeNickNameEvent;
import com.jalvitix.forum.event.GenderEvent;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.event.SearchUrlEvent;
import com.jalvitix.forum.event.SignatureEvent;
import com.jalvitix.forum.event.chat.UpdateUnreadLabelEvent;
import com.jalvitix.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.jalvitix.forum.fragment.ChatAllHistoryFragment;
import com.jalvitix.forum.fragment.ForumFragment;
import com.jalvitix.forum.fragment.HomeFragment;
import com.jalvitix.forum.fragment.PaiFragment;
import com.jalvitix.forum.fragment.discover.DiscoveryFragment;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.SharedPreferencesUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.DragLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every tab and drawer view registered in initViews, and as the
 * EMEventListener for the chat events registered in onResume.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
    private final static String TAG = MainTabActivity.class.getSimpleName();
    @Bind(R.id.toggle_home)
    ToggleButton toggle_home;
    @Bind(R.id.toggle_forum)
    ToggleButton toggle_forum;
    @Bind(R.id.toggle_pai)
    ToggleButton toggle_pai;
    @Bind(R.id.toggle_chat)
    ToggleButton toggle_chat;
    @Bind(R.id.toggle_discovery)
    ToggleButton toggle_discovery;
    @Bind(R.id.rl_left_top)
    RelativeLayout leftTopLayout;
    /**
     * Not bound by ButterKnife; it is assigned in initDragLayout. It is also the Snackbar anchor
     * when chat login fails, which is why that path checks it for null.
     */
    public DragLayout dragLayout;
    @Bind(R.id.btn_setting)
    TextView btn_setting;
    @Bind(R.id.ll_fans)
    LinearLayout ll_fans;
    @Bind(R.id.ll_following)
    LinearLayout ll_following;
    @Bind(R.id.ll_local_circle)
    LinearLayout ll_local_cirlce;
    @Bind(R.id.ll_forum)
    LinearLayout ll_forum;
    @Bind(R.id.ll_collect)
    LinearLayout ll_collect;
    @Bind(R.id.ll_private_msg)
    LinearLayout ll_private_msg;
    @Bind(R.id.img_head)
    SimpleDraweeView img_head;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.img_gender)
    ImageView img_gender;
    @Bind(R.id.tv_signature)
    TextView tv_signature;
    @Bind(R.id.ll_try)
    LinearLayout ll_try;
    @Bind(R.id.tv_jinbi)
    TextView tv_jinbi;
    @Bind(R.id.tv_jinbi_num)
    TextView tv_jinbi_num;
    @Bind(R.id.tv_weiwang)
    TextView tv_weiwang;
    @Bind(R.id.tv_weiwang_num)
    TextView tv_weiwang_num;
    @Bind(R.id.ll_jinbi)
    LinearLayout ll_jinbi;
    @Bind(R.id.ll_weiwang)
    LinearLayout ll_weiwang;
    @Bind(R.id.btn_try)
    Button btn_try;
    private HomeFragment homeFragment;//主页
    private ForumFragment forumFragment;//论坛
    private PaiFragment paiFragment;//拍
    private ChatAllHistoryFragment chatAllHistoryFragment;//聊聊

    private DiscoveryFragment discoveryFragment;//发现
    /**
     * Index order is fixed by initFragment: 0 home, 1 forum, 2 pai, 3 chat, 4 discovery. onClick,
     * the drawer close listener and refreshUI all hard-code these positions.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();//fragment集合
    /**
     * Set after the show or add for the new tab has run, so inside onClick it still names the tab
     * being left.
     */
    private int currentIndex;//当前所在的fragment
    private FragmentManager fragmentManager;
    private HomeApi<BaseSettingEntity> baseapi;

    private OtherApi<CheckVersionEntity> verson_api;//版本升级
    private AlertDialog.Builder verson_builder;
    private String updateurl = null;//更新版本地址
    private String updateText = null;//更新版本说明
    /**
     * Set by checkVersion's callback when the server replies with ret 0. The next back press shows
     * the update dialog once and clears it, instead of running the exit logic.
     */
    private boolean shouldUpdate = false;

    /**
     * Two back presses within this many milliseconds close the activity; see onKeyDown.
     */
    private final static long INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always far outside the interval.
     */
    private long exitTime;

    private String fid = "";
    private int reply_position = 0;
    private PaiApi<PaiReplyEntity> relpy_api;

    //环信
    @Bind(R.id.unread_msg_number)
    TextView unreadLabel;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isAccountRemovedDialogShow;
    /**
     * isCurrentAccountRemoved and isConflict are written to the saved state. The two DialogShow
     * flags are checked by init and onNewIntent before a dialog is opened.
     */
    private boolean isCurrentAccountRemoved = false;
    public boolean getCurrentAccountRemoved(){
        return isCurrentAccountRemoved;
    }
    private AlertDialog.Builder conflictBuilder;
    private boolean isConflictDialogShow;
    public boolean isConflict = false;
    /**
     * Kept so the same listener object can be removed on a later login and in onDestroy.
     */
    private MyConnectionListener connectionListener = null;
    private Custom2btnDialog simulatorDialog;
    /**
     * Holds the activity only weakly; bindUmeng posts to it from init.
     */
    private MyHandler mHandler = new MyHandler(this);

    public static int EMOJI_TAB_CONTENT = 0;

    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // These flags come from onSaveInstanceState. If the previous instance had its account
        // removed or hit a login conflict, the recreated activity goes straight to LoginActivity
        // and returns before any view setup. Only the removal case also logs out of chat first.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            EaseHXSDKHelper.getInstance().logout(true,null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Order matters here. The layout must be inflated before ButterKnife.bind finds the views,
        // and getLoginUserInfo must set the login flag before the drawer, chat login and dialogs
        // read it.
        setContentView(R.layout.activity_maintab);
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        getLoginUserInfo();
        initDragLayout();
        initViews();
        // An intent extra can request the conflict or removed-account dialog at launch; conflict
        // wins when both are set.
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        // initViews and initFragment both call refreshBtmButton(toggle_home), so the home toggle
        // is highlighted before the fragments exist.
        initFragment();
        setLeftTabStatus();
        getBaseSetting();// 设置页基本信息
        loginEaseMob();
        bindUmeng();
        cacheAd();
        checkVersion();
        // runOnUiThread called from init is already on the UI thread, so the runnable runs at once
        // and an exception thrown by ShareSDK.initSDK reaches this catch.
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    ShareSDK.initSDK(MainTabActivity.this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //绑定分组alias
    private void bindUmeng() {
        // Only posts message code 1578 to MyHandler, which starts AddGroupAliasTask; the alias
        // work happens there.
        mHandler.sendEmptyMessage(1578);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both flags are read back in init to send a recreated activity straight to LoginActivity.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs the current app user into the chat server, using the uid as user name and the user's
     * easemob field as password. It stops early with a toast when the network is down or either
     * value is empty. When nobody is signed in it only logs. It is called from init and on each
     * LoginEvent.
     */
    private void loginEaseMob() {
        if (MyApplication.getInstance().isLogin()) {
            if (!CommonUtils.isNetWorkConnected(this)) {
                Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                return;
            }

            // Both values are built by string concatenation, so they are never null when passed to
            // the SDK.
            final String uid = "" + MyApplication.getInstance().getUid();
            final String password = "" + MyApplication.getInstance().getUserDataEntity().getEasemob();
            LogUtils.e(TAG, "uid==>" + uid);
            if (TextUtils.isEmpty(uid)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // 调用sdk登陆方法登陆聊天服务器
            EMChatManager.getInstance().login(uid, password, new EMCallBack() {
                // On success the credentials are saved in MyApplication, conversations are loaded,
                // and the server blacklist is fetched and stored. Then the connection listener is
                // installed; any exception in these steps ends the callback before the nickname
                // update.
                @Override
                public void onSuccess() {
                    LogUtils.e(TAG, "环信登录成功");
                    MyApplication.getInstance().setHxUserName("" + uid);
                    MyApplication.getInstance().setPassword(password);
                    try {
                        EMChatManager.getInstance().loadAllConversations();
                        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                        EMContactManager.getInstance().saveBlackList(blackList);
                        initConnectionListener();
                    } catch (Exception e) {
                        // The logout and toast go through runOnUiThread, because the toast needs
                        // the UI thread.
                        e.printStackTrace();
                        //加载会话或黑名单失败时登出环信
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EaseHXSDKHelper.getInstance().logout(true, null);
                                Toast.makeText(getApplicationContext(), "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    //更新当前用户的nickname
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick("" + MyApplication.getInstance().getUserName());
                    // Reached only when setup succeeded; a false result is just logged, and the
                    // chat session stays logged in.
                    if (!updatenick) {
                        LogUtils.e(TAG, "update current user nick fail==>username=>" + MyApplication.getInstance().getUserName());
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                // Shows an indefinite Snackbar on the drawer layout with a button that dismisses
                // it, so it stays until the user acts.
                @Override
                public void onError(int code, String message) {
                    LogUtils.e(TAG, "环信onError" + message);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (dragLayout != null) {
                                final Snackbar snackbar = Snackbar.make(dragLayout, "连接聊天服务器失败……", Snackbar.LENGTH_INDEFINITE);
                                snackbar.show();
                                snackbar.setAction("朕知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackbar.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, "连接聊天服务器失败……", 0);
                            }
                        }
                    });
                }
            });
        } else {
            LogUtils.e(TAG, "未登录，暂不连接聊天服务器");
        }
    }

    /**
     * Adds a new listener on every successful login. Because onEvent(LoginEvent) logs in again,
     * the listener from an earlier login is removed first.
     */
    private void initConnectionListener() {
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("TAG", "执行了onNewIntent");
        // A new intent to the running activity can carry the same conflict or account_removed
        // extras as the launch intent. After handling them, the home tab is shown.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            LogUtils.e("onNewIntent", "执行了账号在异地登陆");
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        refreshBtmButton(toggle_home);
        // currentIndex is reset to home as well, so it matches the tab that is shown.
        showCurrentFragment(0);
        currentIndex = 0;
    }

    /**
     * 连接监听listener
     */
    public class MyConnectionListener implements EMConnectionListener {

        /**
         * MyConnectionListener is installed by initConnectionListener after each successful chat
         * login. It reacts only to sync state on connect and to two disconnect codes.
         */
        @Override
        public void onConnected() {
            // If groups and contacts are both already synced, the SDK is told on a new thread that
            // it may deliver events. Otherwise only the blacklist is fetched, and only when it is
            // not yet synced.
            boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
            // in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events
            if (groupSynced && contactSynced) {
                new Thread() {
                    @Override
                    public void run() {
                        HXSDKHelper.getInstance().notifyForRecevingEvents();
                    }
                }.start();
            } else {
                if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                    asyncFetchBlackListFromServer();
                }
            }
        }

        @Override
        public void onDisconnected(final int error) {
            final String st1 = getResources().getString(R.string.can_not_connect_chat_server_connection);
            final String st2 = getResources().getString(R.string.the_current_network);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only two error codes lead anywhere: -1023 opens the removed-account dialog
                    // and -1014 the conflict dialog. Any other disconnect is ignored here. Both
                    // dialogs touch views, hence runOnUiThread.
                    if (error == -1023) {
                        //// 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    }
                }
            });
        }
    }

    /**
     * Static because it uses only SDK singletons. The fetched list is stored and the blacklist
     * sync listeners are told true on success or false on error, so they learn the outcome either
     * way.
     */
    static void asyncFetchBlackListFromServer() {
        HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> value) {
                EMContactManager.getInstance().saveBlackList(value);
                HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
            }
        });
    }

    /**
     * Login state comes only from the local ActiveAndroid table of UserDataEntity. Any row means
     * signed in, and the row from executeSingle becomes the current user, supplying uid and name.
     * No rows, or any exception while reading, leaves the app logged out. The conflict and removal
     * dialogs delete these rows, so later starts see a signed-out user.
     */
    private void getLoginUserInfo() {
        try {
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList != null && userDataEntityList.size() > 0) {
                LogUtils.e("getLoginUserInfo==>", "已登录");
                MyApplication.getInstance().setIsLogin(true);
                UserDataEntity userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
                MyApplication.getInstance().setUserDataEntity(userDataEntity);
                MyApplication.getInstance().setUid(userDataEntity.getUid());
                MyApplication.getInstance().setUserName("" + userDataEntity.getUsername());
            } else {
                LogUtils.e("getLoginUserInfo==>", "未登录");
                MyApplication.getInstance().setIsLogin(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.getInstance().setIsLogin(false);
        }
    }

    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                // isopen mirrors the drawer state for onKeyDown, which closes the drawer on back
                // before any other back handling.
                isopen = true;
            }

            @Override
            public void onClose() {
                isopen = false;
                // When the drawer closes over the chat tab, fragment 3 is told again that it is
                // visible to the user.
                if (currentIndex == 3) {
                    fragments.get(3).setUserVisibleHint(true);
                }
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }
    /**
     * Lets other code turn dragging of the side drawer on or off.
     */
    public void setDragLayoutEnable(boolean enable){
        dragLayout.setIsCanDrag(enable);
    }

    /**
     * Every clickable view routes to onClick; a new clickable view needs a line here and a case
     * there.
     */
    private void initViews() {
        toggle_home.setOnClickListener(this);
        toggle_forum.setOnClickListener(this);
        toggle_pai.setOnClickListener(this);
        toggle_chat.setOnClickListener(this);
        toggle_discovery.setOnClickListener(this);
        leftTopLayout.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_following.setOnClickListener(this);
        ll_local_cirlce.setOnClickListener(this);
        ll_forum.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_private_msg.setOnClickListener(this);
        ll_jinbi.setOnClickListener(this);
        ll_weiwang.setOnClickListener(this);
        btn_try.setOnClickListener(this);
        refreshBtmButton(toggle_home);
    }

    /**
     * Creates all five fragments at once but adds only home to the container. The others are added
     * the first time their tab is tapped, which is why onClick checks isAdded. The list is cleared
     * first so the indices stay 0 to 4.
     */
    private void initFragment() {
        try {
            fragmentManager = getSupportFragmentManager();
            homeFragment = new HomeFragment();
            forumFragment = new ForumFragment();
            paiFragment = new PaiFragment();
            chatAllHistoryFragment = new ChatAllHistoryFragment();
            discoveryFragment = new DiscoveryFragment();
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(forumFragment);
            fragments.add(paiFragment);
            fragments.add(chatAllHistoryFragment);
            fragments.add(discoveryFragment);
            currentIndex = 0;
            addFragment(currentIndex);
            refreshBtmButton(toggle_home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name and does not change it; callers set
     * currentIndex themselves afterwards.
     */
    private void addFragment(int currentIndex) {
        fragmentManager.beginTransaction()
                .add(R.id.fl_maintab, fragments.get(currentIndex))
                .commit();
        // Called right after the add so the other tabs are hidden and the new fragment gets
        // onResume.
        showCurrentFragment(currentIndex);
    }

    /**
     * Shows the fragment at the given index and hides every other one, in one transaction each.
     * Show and hide only change visibility, so the shown fragment also gets onResume called
     * directly. For index 2, fragments 0, 1, 3 and 4 are hidden.
     */
    private void showCurrentFragment(int currentIndex) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                fragments.get(i).onResume();
                fragmentManager.beginTransaction()
                        .show(fragments.get(i))
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .hide(fragments.get(i))
                        .commit();
            }
        }
    }

    /**
     * Times of the last two taps on the tab that is already selected; a second tap within 1000 ms
     * scrolls that tab's fragment to the top. Example: taps at 5000 and 5600 differ by 600, below
     * 1000, so scrollToTop runs and both reset to 0. After a reset, a tap at 5000 compares with 0
     * and does nothing. Switching tabs also resets both, so a tap is never paired with one on
     * another tab.
     */
    long firstTab = 0;
    long secondTab = 0;

    /**
     * Tab cases 0 to 4 share one pattern. Tapping a different tab pauses the current fragment and
     * shows the target, or adds it on first use, while tapping the current tab checks for a double
     * tap. Every tab case ends with refreshBtmButton. Drawer cases open a screen, and all but
     * settings and the shake button send signed-out users to LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggle_home:
                if (currentIndex != 0) {
                    if (fragments.get(0).isAdded()) {
                        // The fragment being left is paused here because showCurrentFragment calls
                        // onResume only on the one being shown.
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(0);
                    } else {
                        addFragment(0);
                    }
                    currentIndex = 0;
                    firstTab = 0;
                    secondTab = 0;
                } else {
                    firstTab = secondTab;
                    secondTab = System.currentTimeMillis();
                    if (secondTab - firstTab < 1000) {
                        homeFragment.scrollToTop();
                        firstTab = 0;
                        secondTab = 0;
                    }
                }
                refreshBtmButton(toggle_home);
                break;
            case R.id.toggle_forum:
                if (currentIndex != 1) {
                    if (fragments.get(1).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(1);
                    } else {
                        addFragment(1);
                    }
                    currentIndex = 1;
                    firstTab = 0;
                    secondTab = 0;
                } else {
                    firstTab = secondTab;
                    secondTab = System.currentTimeMillis();
                    if (secondTab - firstTab < 1000) {
                        forumFragment.scrollToTop();
                        firstTab = 0;
                        secondTab = 0;
                    }
                }
                refreshBtmButton(toggle_forum);
                break;
            case R.id.toggle_pai:
                if (currentIndex != 2) {
                    if (fragments.get(2).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(2);
                    } else {
                        addFragment(2);
                    }
                    currentIndex = 2;
                    firstTab = 0;
                    secondTab = 0;
                } else {
                    firstTab = secondTab;
                    secondTab = System.currentTimeMillis();
                    if (secondTab - firstTab < 1000) {
                        paiFragment.scrollToTop();
                        firstTab = 0;
                        secondTab = 0;
                    }
                }
                refreshBtmButton(toggle_pai);
                break;
            case R.id.toggle_chat:
                if (currentIndex != 3) {
                    if (fragments.get(3).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(3);
                    } else {
                        addFragment(3);
                        // currentIndex still holds the tab being left at this point, so this
                        // pauses that fragment after chat is added.
                        fragments.get(currentIndex).onPause();
                    }
                    currentIndex = 3;
                    firstTab = 0;
                    secondTab = 0;
                } else {
                    firstTab = secondTab;
                    secondTab = System.currentTimeMillis();
                    if (secondTab - firstTab < 1000) {
                        chatAllHistoryFragment.scrollToTop();
                        firstTab = 0;
                        secondTab = 0;
                    }
                }
                refreshBtmButton(toggle_chat);
                break;
            case R.id.toggle_discovery:
                if (currentIndex != 4) {
                    if (fragments.get(4).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(4);
                    } else {
                        addFragment(4);
                    }
                    currentIndex = 4;
                    firstTab = 0;
                    secondTab = 0;
                } else {
                    firstTab = secondTab;
                    secondTab = System.currentTimeMillis();
                    if (secondTab - firstTab < 1000) {
                        discoveryFragment.scrollToTop();
                        firstTab = 0;
                        secondTab = 0;
                    }
                }
                refreshBtmButton(toggle_discovery);
                break;
            case R.id.ll_collect:
                if (MyApplication.getInstance().isLogin()) {
                    Intent forumIntent = new Intent(this, MyCollectionActivity.class);//已收藏
                    forumIntent.putExtra("uid", "" + MyApplication.getInstance().getUid());
                    startActivity(forumIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_fans:
                if (MyApplication.getInstance().isLogin()) {
                    Intent fansIntent = new Intent(this, MyFansActivity.class);//粉丝
                    startActivity(fansIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_forum:
                if (MyApplication.getInstance().isLogin()) {
                    Intent forumIntent = new Intent(this, MyForumActivity.class);//My Forum
                    startActivity(forumIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.rl_left_top:
                if (MyApplication.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(this, PersonHomeActivity.class);
                    // The uid comes from the user entity here, while the collection screen uses
                    // MyApplication.getUid; getLoginUserInfo fills both from the same row.
                    loginIntent.putExtra("uid", "" + MyApplication.getInstance().getUserDataEntity().getUid());
                    startActivity(loginIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.btn_try:
                // Opens the web view only when the base settings supply a non-empty shake URL;
                // otherwise the tap does nothing.
                String shakeUrl = MyApplication.getInstance().getBaseSettingEntity().getShake_url();
                if (!StringUtils.isEmpty(shakeUrl)) {
                    Intent shakeIntent = new Intent(mContext, WebviewActivity.class);// 摇一摇
                    shakeIntent.putExtra("url", "" + shakeUrl);
                    startActivity(shakeIntent);
                }
                break;
            case R.id.btn_setting://设置页
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ll_following://我的关注
                if (MyApplication.getInstance().isLogin()) {
                    Intent followIntent = new Intent(this, MyFollowsActivity.class);
                    startActivity(followIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_local_circle://我的拍
                if (MyApplication.getInstance().isLogin()) {
                    Intent paiIntent = new Intent(this, MyPaiActivity.class);
                    startActivity(paiIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_private_msg://我的私信
                if (MyApplication.getInstance().isLogin()) {
                    Intent msgIntent = new Intent(this, MyPrivateMsgActivity.class);
                    startActivity(msgIntent);
                } else {
                    startForLogin();
                }
                break;
        }
    }

    /**
     * Opens LoginActivity on top without finishing this activity.
     */
    private void startForLogin() {
        //未登录则跳转登录页面
        Intent intentlogin = new Intent(this, LoginActivity.class);
        startActivity(intentlogin);
    }

    /**
     * 重置底部按钮颜色及背景图
     */
    private void refreshBtmButton(ToggleButton toggleButton) {
        // All five toggles are unchecked and greyed first, so only the toggle passed in ends up
        // checked and highlighted.
        toggle_home.setChecked(false);
        toggle_forum.setChecked(false);
        toggle_pai.setChecked(false);
        toggle_chat.setChecked(false);
        toggle_discovery.setChecked(false);
        toggle_home.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        toggle_forum.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        toggle_pai.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        toggle_chat.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        toggle_discovery.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        toggleButton.setChecked(true);
        toggleButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
    }

    private void initBottomColor(ToggleButton toggleButton) {
    }

    /**
     * Posted on login and also by the conflict and removal dialogs after they clear login state.
     * In that case isLogin is false, so the drawer shows the signed-out look and loginEaseMob only
     * logs.
     */
    public void onEvent(LoginEvent event) {
        setLeftTabStatus();
        loginEaseMob();
    }

    /**
     * 设置侧边标签
     */
    private void setLeftTabStatus() {
        // Fills the drawer from the current user entity, or with the default avatar and sign-in
        // prompts when signed out. View updates go through runOnUiThread, which runs at once on
        // the UI thread. The private-message entry is shown only when the isshow_private_msg
        // string resource equals "true", whatever the login state.
        try {
            if (MyApplication.getInstance().isLogin()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                        img_head.setImageURI(Uri.parse(userDataEntity.getFaceurl()));
                        setGender(userDataEntity.getGender());
                        tv_username.setText(userDataEntity.getUsername());
                        // An empty signature is replaced by a prompt string.
                        if (StringUtils.isEmpty(userDataEntity.getSign())) {
                            tv_signature.setText(getString(R.string.empty_signature_tip));
                        } else {
                            tv_signature.setText(userDataEntity.getSign());
                        }
                        tv_jinbi_num.setText("" + userDataEntity.getMoney());
                        tv_weiwang_num.setText("" + userDataEntity.getRvrc());
                        // setTryState decides from the base settings which of the shake, money and
                        // rvrc rows are visible.
                        setTryState();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Uri uri = Uri.parse("res://" + getString(R.string.package_name) + "/" + R.mipmap.avatar_good_boss);//添加默认头像 未登陆状态
                            img_head.setImageURI(uri);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        tv_username.setText(mContext.getResources().getString(R.string.click_for_login));
                        tv_signature.setText(mContext.getResources().getString(R.string.login_for_more_operation));
                        // Signed-out users never see the gender icon or the shake and score rows.
                        img_gender.setVisibility(View.GONE);
                        ll_try.setVisibility(View.GONE);
                    }
                });
            }
            if(getString(R.string.isshow_private_msg).equals("true")){
                ll_private_msg.setVisibility(View.VISIBLE);
            }else{
                ll_private_msg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 shows the male icon and 2 the female icon; any other value hides the icon.
     */
    private void setGender(int gender) {
        switch (gender) {
            default:
                img_gender.setVisibility(View.GONE);
                break;
            case 1:
                img_gender.setVisibility(View.VISIBLE);
                img_gender.setBackgroundResource(R.mipmap.icon_male);
                break;
            case 2:
                img_gender.setVisibility(View.VISIBLE);
                img_gender.setBackgroundResource(R.mipmap.icon_female);
                break;
        }
    }

    /**
     * Set once setTryState has seen usable settings; after that, initLayoutTry only updates texts
     * and leaves visibility alone.
     */
    private boolean initBaseSetting = false;

    /**
     * The whole row is shown when settings exist and at least one of the shake, money or rvrc
     * names is set. Inside it, the shake button needs both a name and a URL, while each score row
     * needs only its name. Example: a shake name with an empty URL, a money name and an empty rvrc
     * name give a visible row with only the money part.
     */
    private void setTryState() {
        BaseSettingEntity.DataEntity settingEntity = MyApplication.getInstance().getBaseSettingEntity();
        if (settingEntity != null && (!StringUtils.isEmpty(settingEntity.getShake_name()) || !StringUtils.isEmpty(settingEntity.getMoney_name()) || !StringUtils.isEmpty(settingEntity.getRvrc_name()))) {
            initBaseSetting = true;
            ll_try.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(settingEntity.getShake_name()) || StringUtils.isEmpty(settingEntity.getShake_url())) {
                btn_try.setVisibility(View.GONE);
            } else {
                btn_try.setVisibility(View.VISIBLE);
                btn_try.setText("" + settingEntity.getShake_name());
            }
            if (StringUtils.isEmpty(settingEntity.getMoney_name())) {
                ll_jinbi.setVisibility(View.GONE);
            } else {
                ll_jinbi.setVisibility(View.VISIBLE);
                tv_jinbi.setText("" + settingEntity.getMoney_name());
            }
            if (StringUtils.isEmpty(settingEntity.getRvrc_name())) {
                ll_weiwang.setVisibility(View.GONE);
            } else {
                tv_weiwang.setText("" + settingEntity.getRvrc_name());
                ll_weiwang.setVisibility(View.VISIBLE);
            }
        } else {
            ll_try.setVisibility(View.GONE);
        }
    }

    public void onEvent(SignatureEvent event) {
        setLeftTabStatus();
    }

    /**
     * Only the gender icon is refreshed, so the user entity must already hold the new value.
     */
    public void onEvent(GenderEvent event) {
        setGender(MyApplication.getInstance().getUserDataEntity().getGender());
    }

    /**
     * Shows the nickname, while setLeftTabStatus shows the username, so the drawer changes back to
     * the username on the next resume.
     */
    public void onEvent(ChangeNickNameEvent event) {
        tv_username.setText(MyApplication.getInstance().getUserDataEntity().getNickname());
    }

    /**
     * 打开侧滑菜单
     */
    public void showshawdon() {
        dragLayout.open();
    }

    /**
     * 关闭侧滑菜单
     */
    public void closeshawdon() {
        dragLayout.close();
    }

    private boolean isopen = false;//判断侧滑菜单是否处于打开状态

    /**
     * Refreshes the unread badge and tells the chat SDK the activity resumed, unless the session
     * ended by conflict or removal. It also pushes this activity onto the helper. It then
     * subscribes to new, offline and conversation-change events, which onStop undoes, so chat
     * events reach onEvent only between onResume and onStop. Each block has its own try, so a
     * failure in one does not skip the next.
     */
    @Override
    protected void onResume() {
        try {
            updateUnreadLabel();
            if (!isConflict && !isCurrentAccountRemoved) {
                EMChatManager.getInstance().activityResumed();
            }
            EaseHXSDKHelper sdkHelper = (EaseHXSDKHelper) EaseHXSDKHelper.getInstance();
            sdkHelper.pushActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // register the event listener when enter the foreground
            EMChatManager.getInstance().registerEventListener(
                    this,
                    new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                            EMNotifierEvent.Event.EventConversationListChanged});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 显示侧栏编辑资料状态
        setLeftTabStatus();
        super.onResume();
    }

    /**
     * Mirrors onResume: it unsubscribes from chat events and pops the activity that onResume
     * pushed.
     */
    @Override
    protected void onStop() {
        try {
            EMChatManager.getInstance().unregisterEventListener(this);

            EaseHXSDKHelper sdkHelper = (EaseHXSDKHelper) EaseHXSDKHelper.getInstance();
            sdkHelper.popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Releases what init set up: the bus subscription and the connection listener. It also drops
     * the conflict builder reference and clears the app login cache.
     */
    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
            if (connectionListener != null) {
                EMChatManager.getInstance().removeConnectionListener(connectionListener);
                connectionListener = null;
            }
            if (conflictBuilder != null) {
                conflictBuilder.create().dismiss();
                conflictBuilder = null;
            }
            //清除在App中的登录保留的登录缓存数据
            MyApplication.getInstance().logout(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only the three events registered in onResume arrive here. New messages are first passed to
     * the SDK notifier; all three then refresh the badge and, on the chat tab, the conversation
     * list.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: { //应用在前台，连接到环信服务器后，接收到消息事件
                //获取到message
                EMMessage message = (EMMessage) event.getData();
                //调用sdk的消息接收处理方法，进行消息处理
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUI();
                break;
            }
            case EventOfflineMessage: {//离线消息事件
                refreshUI();
                break;
            }
            case EventConversationListChanged: {//会话列表变化事件
                refreshUI();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing when signed out. The work is posted with runOnUiThread because it updates
     * views, and the chat list is refreshed only while index 3 is showing.
     */
    private void refreshUI() {
        LogUtils.e("refreshUI", "refreshUI");
        if (MyApplication.getInstance().isLogin()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 刷新bottom bar消息未读数
                    updateUnreadLabel();
                    if (currentIndex == 3) {
                        // 当前页面如果为聊天历史页面，刷新此页面
                        if (chatAllHistoryFragment != null) {
                            chatAllHistoryFragment.refresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        // Shows the count from getUnreadMsgCountTotal when signed in and above zero. Otherwise the
        // badge becomes INVISIBLE, so it still keeps its space in the layout. Errors are logged
        // and the badge is left as it was.
        LogUtils.e(TAG, "执行了updateUnreadLabel");
        try {
            if (MyApplication.getInstance().isLogin()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadLabel.setText(String.valueOf(count));
                    unreadLabel.setVisibility(View.VISIBLE);
                } else {
                    unreadLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        // Starts from the SDK's total unread count and subtracts the unread messages of
        // conversations that do not count. Those are the conversations whose last message has a
        // followed attribute other than 1, plus the one named notice. A missing attribute reads as
        // 1, and an exception while reading it also counts as 1. Example: total 9, with a followed
        // chat at 3, an unfollowed one at 4 and notice at 2, gives 9 - 6 = 3.
        int unFollowedUnreadMsgCount = 0;
        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            int followed;
            try {
                followed = conversation.getLastMessage().getIntAttribute("followed", 1);
            } catch (Exception ex) {
                followed = 1;
                ex.printStackTrace();
            }
            // The empty branch keeps followed, non-notice conversations in the total; everything
            // else goes to the subtraction.
            if (followed == 1 && !conversation.getUserName().equals("notice")) {
            } else {
                unFollowedUnreadMsgCount += conversation.getUnreadMsgCount();
            }
        }
        unreadMsgCountTotal = unreadMsgCountTotal - unFollowedUnreadMsgCount;
        return unreadMsgCountTotal;
    }

    // 检测模拟器
    private void checkSimulator() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();/*获取手机IMEI号*/
        if (imei == null || imei.trim().length() == 0 || imei.matches("0+")) {
            simulatorDialog = new Custom2btnDialog(this, R.style.DialogTheme);
            simulatorDialog.setCancelable(false);
            simulatorDialog.showOneBtn("非常抱歉，该应用禁止在模拟器运行！", "朕知道了");
            simulatorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Runs at most once until its dialog is confirmed. It clears every piece of login state in
     * MyApplication, tells bus listeners about the logout and logs out of chat. It then deletes
     * the stored user row so the next start is signed out. The dialog cannot be cancelled, and
     * isConflict becomes true only after show succeeds, then survives recreation. Nothing is shown
     * if the activity is finishing.
     */
    private void showConflictDialog() {
        LogUtils.e("showConflictDialog", "执行了showConflictDialog");
        if (!isConflictDialogShow) {
            isConflictDialogShow = true;
            MyApplication.setThird_app_token(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            MyApplication.getInstance().getParentForumsList().clear();
            // LoginEvent makes this activity redraw for a signed-out user; LoginOutEvent follows
            // for other subscribers.
            MyApplication.getBus().post(new LoginEvent());
            MyApplication.getBus().post(new LoginOutEvent());
            EaseHXSDKHelper.getInstance().logout(false, null);
            // The row must go because getLoginUserInfo treats any stored row as a signed-in user.
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                MyApplication.getInstance().getParentForumsList().clear();
                setLeftTabStatus();
            }
            String st = getResources().getString(R.string.Logoff_notification);
            if (!this.isFinishing()) {
                try {
                    if (conflictBuilder == null)
                        conflictBuilder = new AlertDialog.Builder(this);
                    conflictBuilder.setTitle(st);
                    conflictBuilder.setMessage(R.string.connect_conflict);
                    conflictBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                // Confirming clears the guard and the builder, so a later conflict
                                // can show a new dialog; isConflict stays true.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    isConflictDialogShow = false;
                                    conflictBuilder = null;
                                }
                            });
                    conflictBuilder.setCancelable(false);
                    conflictBuilder.create().show();
                    isConflict = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }

            }
        }
    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        // Does the same cleanup as showConflictDialog but is guarded by isCurrentAccountRemoved.
        // That flag is set after the dialog shows and is never reset in this class, so later calls
        // on the same instance do nothing.
        LogUtils.e("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        if (!isCurrentAccountRemoved) {
            isAccountRemovedDialogShow = true;
            MyApplication.setThird_app_token(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginEvent());
            MyApplication.getBus().post(new LoginOutEvent());
            EaseHXSDKHelper.getInstance().logout(false, null);
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                MyApplication.getInstance().getParentForumsList().clear();
                setLeftTabStatus();
            }
            String st5 = getResources().getString(R.string.Remove_the_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    if (accountRemovedBuilder == null)
                        accountRemovedBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    accountRemovedBuilder.setTitle(st5);
                    accountRemovedBuilder.setMessage(R.string.em_user_remove);
                    accountRemovedBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    isAccountRemovedDialogShow = false;
                                    accountRemovedBuilder = null;
                                }
                            });
                    accountRemovedBuilder.setCancelable(false);
                    accountRemovedBuilder.create().show();
                    isCurrentAccountRemoved = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color userRemovedBuilder error"
                            + e.getMessage());
                }

            }

        }
    }

    /**
     * 获取基础设置
     */
    private void getBaseSetting() {
        // Fetches the shared settings once, from init. A response with ret 0 and data stores the
        // entity and both compress rates in MyApplication, fills the drawer labels when signed in
        // and sets the search flag. Other results are only logged, and errors leave the earlier
        // settings in place.
        baseapi = new HomeApi<>();
        baseapi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {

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
            }

            @Override
            public void onResponse(BaseSettingEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    if (response.getData() != null) {
                        MyApplication.getInstance().setBaseSettingEntity(response.getData());
                        // Compress rates are stored as strings built by concatenation.
                        MyApplication.getInstance().setForum_compress_rate("" + response.getData().getForum_compress_rate());//压缩倍率 主贴
                        MyApplication.getInstance().setSide_compress_rate("" + response.getData().getSide_compress_rate());//压缩倍率 副贴
                        if (MyApplication.getInstance().isLogin()) {
                            initLayoutTry();
                        }
                        // A non-empty search URL is announced through SearchUrlEvent after 2500
                        // ms, and the flag becomes 1 only then; an empty one sets 0 at once.
                        if(!StringUtils.isEmpty(response.getData().getSearch_url())){
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    //post搜索url给主页面 显示搜索图标
                                    MyApplication.getBus().post(new SearchUrlEvent());
                                    MyApplication.getInstance().setIsHasSearch(1);
                                }
                            }, 2500);
                        } else {
                            MyApplication.getInstance().setIsHasSearch(0);
                        }
                    }
                } else {
                    LogUtils.e("getBaseSetting", "getBaseSetting失败");
                }
            }
        });
    }

    /**
     * Copies the three setting names into the drawer texts, using empty text for missing names.
     * Visibility belongs to setTryState, which runs here only if it has not yet found usable
     * settings. This covers settings that arrive after setLeftTabStatus already ran without them.
     */
    private void initLayoutTry() {
        try {
            String title_try = "";
            String title_jinbi = "";
            String title_weiwang = "";
            BaseSettingEntity.DataEntity settingEntity = MyApplication.getInstance().getBaseSettingEntity();
            if (settingEntity != null) {
                if (!StringUtils.isEmpty(settingEntity.getShake_name())) {
                    title_try = "" + settingEntity.getShake_name();
                }
                if (!StringUtils.isEmpty(settingEntity.getMoney_name())) {
                    title_jinbi = "" + settingEntity.getMoney_name();
                }
                if (!StringUtils.isEmpty(settingEntity.getRvrc_name())) {
                    title_weiwang = "" + settingEntity.getRvrc_name();
                }
            }
            btn_try.setText("" + title_try);
            tv_jinbi.setText("" + title_jinbi);
            tv_weiwang.setText("" + title_weiwang);
            if (!initBaseSetting && MyApplication.getInstance().isLogin()) {
                setTryState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles back in priority order: close an open drawer, finish while the simulator dialog
     * shows, or show a pending update dialog once. Failing those, two presses must come within
     * INTERVAL_TIME. Example: presses at 10000 and 11500 differ by 1500, not above 2000, so
     * Fresco's memory and disk caches are cleared and the activity finishes. Every back press is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isopen) {
                dragLayout.close();
            } else if(simulatorDialog!=null&&simulatorDialog.isShowing()){
                finish();
            } else if (shouldUpdate) {
                // Cleared first so the update dialog appears once per version check; later presses
                // reach the exit logic.
                shouldUpdate = false;
                showVersonDialog();
            } else {
                if (System.currentTimeMillis() - exitTime > INTERVAL_TIME) {
                    exitTime = System.currentTimeMillis();
                    Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                } else {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearMemoryCaches();
                    imagePipeline.clearDiskCaches();
                    imagePipeline.clearCaches();
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the startup ad and, on ret 0, stores its belong id, belong type, image URL and show
     * time through SharedPreferencesUtil after init. A detached SimpleDraweeView is then given the
     * image URL. Failures and other ret values are only logged.
     */
    private void cacheAd() {
        OtherApi<StartAdEntity> startad = new OtherApi<>();
        startad.getStartAd(new QfResultCallback<StartAdEntity>() {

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
                LogUtils.e("cacheAd", "cacheAd请求广告接口失败");
            }

            @Override
            public void onResponse(StartAdEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    try {
                        SharedPreferencesUtil.init(MainTabActivity.this);
                        SharedPreferencesUtil.setBelong_Id(response.getData().getBelong_id());
                        SharedPreferencesUtil.setAdBelong_Type(response.getData().getBelong_type());
                        SharedPreferencesUtil.setAdImageUrl(response.getData().getBig_pic());
                        SharedPreferencesUtil.setAdShowTime(response.getData().getShow_time());
                        SimpleDraweeView splash = new SimpleDraweeView(MainTabActivity.this);
                        splash.setImageURI(Uri.parse("" + response.getData().getBig_pic()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    LogUtils.e("cacheAd", "cacheAd请求广告接口失败");
                }
            }
        });
    }

    /**
     * Reloads the avatar from the user entity when signed in; the event is ignored when signed
     * out.
     */
    public void onEvent(UploadUserAvatarSuccessEvent event) {
        if (MyApplication.getInstance().isLogin())
            img_head.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
    }

    public void onEvent(UpdateUnreadLabelEvent event) {
        updateUnreadLabel();
    }

    /**
     * Sends the installed version code. A ret 0 reply stores the download URL and notes and sets
     * shouldUpdate, so the next back press shows the dialog instead of running the exit logic. The
     * api object is reused if it already exists.
     */
    private void checkVersion() {//版本更新
        if (verson_api == null) {
            verson_api = new OtherApi<>();
        }
        verson_api.request_checkVersion(getVersion_Code(), new QfResultCallback<CheckVersionEntity>() {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(CheckVersionEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    updateurl = "" + response.getData().getUrl();
                    updateText = "" + response.getData().getContent();
                    shouldUpdate = true;
                }
            }
        });
    }

    /**
     * Built fresh on each call. The update button opens updateurl with ACTION_VIEW, leaving the
     * choice of app to the system, and cancel just closes. setCancelable(false) blocks closing
     * with back or an outside tap.
     */
    private void showVersonDialog() {
        verson_builder = new AlertDialog.Builder(this);
        verson_builder.setTitle("发现新版本");
        verson_builder.setMessage("" + updateText);
        verson_builder.setPositiveButton("去更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            Uri uri = Uri.parse("" + updateurl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null);
        verson_builder.setCancelable(false);
        verson_builder.create().show();
    }

    /**
     * Returns versionCode as text, falling back to the versionCode string from config when the
     * package lookup fails.
     */
    private String getVersion_Code() {
        String verson_Code = "";
        try {
            verson_Code += getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verson_Code += Utils.getStringFromConfig(R.string.versionCode);
        }
        return verson_Code;
    }

    /**
     * 友盟推送绑定分组alias
     */
    static class AddGroupAliasTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * AddGroupAliasTask calls the push agent's addAlias off the UI thread, and the result
         * starts false so an exception reports failure. The class is static, so it holds no
         * reference to the activity.
         */
        String aliasgroup;
        String aliasTypegroup;

        public AddGroupAliasTask(String aliasString, String aliasTypeString) {
            aliasgroup = aliasString;
            aliasTypegroup = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean aliasResult = false;
            try {
                aliasResult = MyApplication.getInstance().getmPushAgent().addAlias(aliasgroup, aliasTypegroup);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aliasResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Boolean.TRUE.equals also copes with a null result.
            if (Boolean.TRUE.equals(result)) {
                LogUtils.e(TAG, "groupalias was set successfully.");
            }
        }
    }

    /**
     * Keeps the activity behind a WeakReference so queued messages do not hold it in memory; a
     * message that arrives after the activity is collected is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<MainTabActivity> mActivity;

        public MyHandler(MainTabActivity activity) {
            this.mActivity = new WeakReference<MainTabActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity mainTabActivity = mActivity.get();
            if (mainTabActivity != null) {
                switch (msg.what) {
                    // Math.abs of the remainder gives a group from 0 to 9 even for a negative
                    // getImei value; for example, -23 % 10 is -3, giving group 3. The remainder's
                    // magnitude stays below 10, so abs cannot overflow.
                    case 1578: {
                        //按Imei对10取余得到分组
                        new MainTabActivity.AddGroupAliasTask("" + Math.abs(Utils.getImei() % 10), "groupid").execute();
                        LogUtils.e("绑定分组alias==》", "Imei余数为=》" + Math.abs(Utils.getImei() % 10));
                        break;
                    }
                }
            }
        }
    }
}
