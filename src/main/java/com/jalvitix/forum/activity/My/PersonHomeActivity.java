/*
 * Shows one user's profile: a collapsing header with avatar, name, signature, follower counts,
 * gender icon, VIP badge and cover background, above a paged list of that user's forum entries.
 * init reads the target uid from a deep-link query or from intent extras. For the logged-in user's
 * own uid it fills the header from the locally stored account; for anyone else it first fetches
 * their info and only then loads the list through getData. Paging state (page, last_post_id,
 * last_side_id, loadMore) is shared by pull-to-refresh, the end-of-list scroll listener and retry
 * messages arriving through handler. Follow, remark and chat actions use the fetched
 * userInformationEntity, and bus handlers registered in initView keep the header in step until
 * onDestroy unregisters them.
 */
package com.jalvitix.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.adapter.PersonHomeAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.my.ResultUserForumListEntity;
import com.jalvitix.forum.entity.my.ResultUserInformationEntity;
import com.jalvitix.forum.event.ChangeBgEvent;
import com.jalvitix.forum.event.ChangeNickNameEvent;
import com.jalvitix.forum.event.FollowUserEvent;
import com.jalvitix.forum.event.FollowZanActiveUserEvent;
import com.jalvitix.forum.event.GenderEvent;
import com.jalvitix.forum.event.SignatureEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.DialogAddPersonRemark;
import com.jalvitix.forum.wedgit.share.DialogPersonShare;

import java.util.ArrayList;
import java.util.List;

public class PersonHomeActivity extends BaseActivity {
    /**
     * The same key is used as the deep-link query parameter and as the intent extra name.
     */
    public static final String USER_ID = "uid";
    /**
     * message.what value that handler treats as a request to run getData again for the current
     * page.
     */
    public static final int TRYAGAIN = 1;
    public static final int Secret = 0;    // 性别保密
    public static final int Male = 1;    // 男
    public static final int Female = 2; // 女
    /**
     * Page-size threshold: a response with at least 10 entries keeps the loading footer, and
     * anything smaller shows the no-more footer.
     */
    private static final int maxSize = 10;
    public static final String TAG = PersonHomeActivity.class.getSimpleName();
    UserDataEntity account;
    ResultUserInformationEntity.UserInformationEntity userInformationEntity;
    PersonHomeAdapter adapter;

    @Bind(R.id.imb_error_finish)
    ImageButton imb_error_finish;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_no_avtivity_info)
    LinearLayout ll_no_activity_info;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingtoolbarlayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.img_btn_finish)
    ImageButton btn_finish;
    @Bind(R.id.img_gender)
    ImageView img_gender;
    @Bind(R.id.img_head)
    SimpleDraweeView img_head;
    @Bind(R.id.img_icon_vip)
    ImageView img_vip;
    @Bind(R.id.fans_num)
    TextView fans_num;
    @Bind(R.id.following_num)
    TextView following_num;
    @Bind(R.id.tv_signature)
    TextView tv_sigature;
    @Bind(R.id.ll_follow)
    LinearLayout ll_follow;
    @Bind(R.id.icon_follow)
    ImageView icon_follow;
    @Bind(R.id.tv_follow_label)
    TextView tv_follow_label;
    @Bind(R.id.ll_message)
    LinearLayout ll_message;
    @Bind(R.id.icon_message)
    ImageView icon_message;
    @Bind(R.id.tv_message_label)
    TextView tv_message_label;
    @Bind(R.id.edit)
    Button btn_edit;
    @Bind(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    @Bind(R.id.img_person_share)
    ImageView img_person_share;
    @Bind(R.id.rl_error_layout)
    RelativeLayout rl_error_layout;
    @Bind(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @Bind(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;

    /**
     * Twelve cover backgrounds. A cover value c in 1..12 selects cover_id[c - 1], so 12 gives
     * index 11; 0, 13 or any other value falls back to cover_id[0].
     */
    private int[] cover_id = {R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3
            , R.mipmap.bg_4, R.mipmap.bg_5, R.mipmap.bg_6, R.mipmap.bg_7, R.mipmap.bg_8, R.mipmap.bg_9
            , R.mipmap.bg_10, R.mipmap.bg_11, R.mipmap.bg_12};
    /**
     * Id of the profile on screen, kept as a String. It is compared with accountId to decide
     * whether this is the own page, and sent to every request.
     */
    private String uid = null;
    /**
     * Logged-in user's id turned into a String by concatenation, so 42 becomes "42" and can be
     * compared with uid via equals.
     */
    String accountId;
    /**
     * Starts as 1 (Male) until initUserInfo or a GenderEvent overwrites it from the account or
     * fetched data.
     */
    private int gender = 1;
    /**
     * Only the first getData call shows the loading footer from onBefore. Later page loads rely on
     * the scroll listener setting it.
     */
    private boolean isFirstLoading = true;
    private UserApi<ResultUserForumListEntity> userForumApi;
    private UserApi<ResultUserInformationEntity> userinfoApi;
    private UserApi<ResultEntity> userApi;
    /**
     * 1-based page index. Pull-to-refresh resets it to 1, and the scroll listener increments it
     * before each further request.
     */
    private int page = 1;
    /**
     * Cleared when the first page comes back empty, which stops the scroll listener from
     * requesting more pages.
     */
    private boolean loadMore = true;
    /**
     * These entry flags and activePosition are copied into the follow event posted after a
     * successful follow or unfollow. activePosition stays -1 when the caller passed no position.
     */
    private boolean enterFrom24Active = false;
    private boolean enterFromTotalActive = false;
    private boolean enterFromZanActive = false;
    private int activePosition = -1; // 用于定位是哪个活动
    /**
     * Spinner shown while a follow or unfollow request is in flight. It is dismissed in follow's
     * onAfter and onError.
     */
    private ProgressDialog followUserDialog; // 加入或取消关注对话框
    /**
     * Avatar URL shown in the enlarged overlay. It stays empty until header data is loaded, and
     * onResume refreshes it on the own page.
     */
    private String faceUrl = "";

    /**
     * Overrides the base class theme hook with an empty body, so this activity applies no theme of
     * its own there.
     */
    @Override
    protected void setAppTheme() {
    }

    /**
     * Order matters: setContentView must come before initView so ButterKnife can find the views.
     * initView must come before the header code because both header paths write to the bound
     * views.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();

        // A VIEW intent (deep link) carries the uid as a query parameter. Any other launch reads
        // it from the extras, defaulting to "".
        String actionString = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(actionString)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                uid = uri.getQueryParameter(USER_ID);
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            uid = bundle.getString(USER_ID, "");
        }

        accountId = MyApplication.getInstance().getUid() + "";

        initView();
        initListener();

        // Own page: header data is already held locally, so no info request is made. Another user:
        // getUserInfo fetches first and fills the header in its callback.
        if (uid.equals(accountId)) {   //查看的是自己的主页，直接使用本地用户信息
            initUserInfo();
            setGender();
        } else {
            getUserInfo();
        }
    }

    /**
     * Created with a callback while the activity is being constructed, so messages run on that
     * thread's looper. TRYAGAIN calls getData without changing page, so the page that failed is
     * requested again. Returning false lets Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData();
                    break;
            }
            return false;
        }
    });

    /**
     * Binds views, registers with the bus (matched by unregister in onDestroy) and creates one
     * UserApi per response type. It also reads the entry extras and sets up the toolbar,
     * pull-to-refresh, list, scroll paging and the header collapse styling.
     */
    private void initView() {
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        // The message set here is overwritten in onClick before each show, to either the following
        // or the unfollowing text.
        followUserDialog = new ProgressDialog(mContext);
        followUserDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followUserDialog.setMessage("正在关注...");

        userForumApi = new UserApi<>();
        userinfoApi = new UserApi<>();
        userApi = new UserApi<>();

        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);

        // The toolbar becomes the action bar with both built-in titles disabled, so the name is
        // shown only by titleName.
        setSupportActionBar(toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright
                , R.color.holo_green_light
                , R.color.holo_orange_light
                , R.color.holo_red_light);
        // Resetting page to 1 makes getData clear both cursors and replace the adapter's data
        // instead of appending.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        // The adapter receives handler so it can send TRYAGAIN back to this activity.
        adapter = new PersonHomeAdapter(PersonHomeActivity.this, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        // onScrolled keeps lastVisibleItem current. When scrolling stops with the last adapter
        // position visible (11 items means position 10), the next page is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // page is incremented before getData, so getData takes its page > 1 branch and
                    // derives the cursors from the data already loaded.
                    if (loadMore) {
                        adapter.setFooterState(PersonHomeAdapter.Loading_Progress);
                        ll_no_activity_info.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        page++;
                        getData();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Restyles the title, back button and share icon as the header collapses. offset is the
        // visible header height: with a 600px app bar and a 150px toolbar, verticalOffset -450
        // gives 150 and the collapsed style, while -300 gives 300 and the expanded style.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int appBarLayout_height = 0;
            int toolbar_height = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is disabled on every offset change and re-enabled only at full
                // expansion, so a pull never starts a refresh while the header is partly
                // collapsed.
                swipeRefreshLayout.setEnabled(false);
                if (verticalOffset == 0) {
                    swipeRefreshLayout.setEnabled(true);
                    // Heights are captured only when fully expanded (offset 0), which is when
                    // getHeight reports the full app bar.
                    appBarLayout_height = appBarLayout.getHeight();
                    toolbar_height = toolbar.getHeight();
                }

                int offset = appBarLayout_height + verticalOffset;

                if (offset == toolbar_height) {
                    titleName.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                    btn_finish.setBackgroundResource(R.drawable.selector_bg_finish_collapse);
                    img_person_share.setBackgroundResource(R.mipmap.icon_share_collapse);
                } else if (offset > toolbar_height) {
                    titleName.setTextColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
                    btn_finish.setBackgroundResource(R.drawable.selector_bg_finish_expand);
                    img_person_share.setBackgroundResource(R.mipmap.icon_person_share_expand);
                }
            }
        });

    }

    /**
     * Wires the share button, which opens a share dialog whose nickname button leads on to the
     * remark dialog. It also wires the avatar, whose tap opens an enlarged overlay, and the
     * overlay, whose tap closes it.
     */
    private void initListener() {
        rl_person_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final DialogPersonShare dialog = new DialogPersonShare(mContext);
                dialog.show();

                dialog.getSetNickNameButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share dialog is dismissed first so only the remark dialog is on
                        // screen.
                        dialog.dismiss();
                        initSetPersonRemarkDialog();
                    }
                });
            }
        });

        img_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // rl_face_img is disabled while the enter animation runs, so a tap on the overlay
                // cannot start the exit while it is still opening.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_anim);
                img_large_userface.startAnimation(animation);
                rl_face_img.setVisibility(View.VISIBLE);
                // faceUrl is read at tap time, so an avatar updated in onResume is the one shown.
                img_large_userface.setImageURI(Uri.parse(faceUrl));

                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }
                });
            }
        });

        rl_face_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The overlay is hidden right away. The listener disables it for the length of the
                // exit animation and re-enables it at the end.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(animation);
                rl_face_img.setVisibility(View.GONE);

                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Fills the header from one of two sources. Own page: hides follow and message, shows edit,
     * reads the local account, loads the list here, and lets a header tap open PersonBgActivity.
     * Other user: needs userInformationEntity already set by getUserInfo, and leaves loading the
     * list to its caller.
     */
    private void initUserInfo() {
        if (uid.equals(accountId)) {
            ll_follow.setVisibility(View.GONE);
            ll_message.setVisibility(View.GONE);
            btn_edit.setVisibility(View.VISIBLE);
            account = MyApplication.getInstance().getUserDataEntity();
            gender = account.getGender();
            // An empty signature shows a placeholder text instead of a blank line.
            tv_sigature.setText(StringUtils.isEmpty(account.getSign()) ? "暂无签名" : account.getSign());
            titleName.setText(account.getUsername());
            // Concatenating with "" makes the counts Strings, so setText(CharSequence) is called
            // rather than setText(int), which would treat the number as a resource id.
            fans_num.setText(account.getFans() + "");
            following_num.setText(account.getFollows() + "");
            // The "" concatenation turns a null face URL into the text "null" instead of passing
            // null to Uri.parse.
            img_head.setImageURI(Uri.parse(account.getFaceurl() + ""));
            // vipid 0 hides the VIP badge; any other value shows it.
            if (account.getVipid() == 0) {
                img_vip.setVisibility(View.GONE);
            } else {
                img_vip.setVisibility(View.VISIBLE);
            }
            faceUrl = account.getFaceurl() + "";
            // changePersonBg reads account.getCover(), so account must be assigned first, as it is
            // above.
            changePersonBg();
            getData();
            collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonBgActivity.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            ll_follow.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);

            gender = userInformationEntity.getGender();
            tv_sigature.setText(StringUtils.isEmpty(userInformationEntity.getSign()) ? "暂无签名" : userInformationEntity.getSign());
            titleName.setText(userInformationEntity.getUsername());
            fans_num.setText(userInformationEntity.getFans() + "");
            following_num.setText(userInformationEntity.getFollows() + "");
            img_head.setImageURI(Uri.parse(userInformationEntity.getFaceurl() + ""));
            faceUrl = userInformationEntity.getFaceurl() + "";
            if (userInformationEntity.getVipid() == 0) {
                img_vip.setVisibility(View.GONE);
            } else {
                img_vip.setVisibility(View.VISIBLE);
            }
            // The cover arrives as a String. A non-numeric or null value throws, is logged, and
            // leaves cover at 0, which selects cover_id[0]; "5" selects cover_id[4].
            int cover = 0;
            try {
                cover = Integer.valueOf(userInformationEntity.getCover());
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
            if (cover > 0 && cover < 13) {
                rl_bg.setBackgroundResource(cover_id[cover - 1]);
            } else {
                rl_bg.setBackgroundResource(cover_id[0]);
            }
            setFollowButtonStatus();
        }
    }

    /**
     * isattention 0 gets the unfollowed label, icon and background. Any other value is drawn as
     * followed.
     */
    private void setFollowButtonStatus() {
        if (userInformationEntity.getIsattention() == 0) {
            tv_follow_label.setText(getString(R.string.unfollowed));
            icon_follow.setBackgroundResource(R.mipmap.icon_unfollowed);
            ll_follow.setBackgroundResource(R.drawable.selector_bg_info_unfollowed);
        } else {
            tv_follow_label.setText(getString(R.string.followed));
            icon_follow.setBackgroundResource(R.mipmap.icon_followed);
            ll_follow.setBackgroundResource(R.drawable.selector_bg_info_following);
        }
    }

    /**
     * A full-screen loading view is shown before the request. A network error shows the failed
     * state, and tapping it calls getUserInfo again. On ret 0 the data is stored, then
     * initUserInfo, setGender and getData run in that order; setGender depends on the gender that
     * initUserInfo just set. A null response or a non-zero ret shows the error layout instead.
     */
    private void getUserInfo() {
        userinfoApi.request_userinfo("" + uid,
                new QfResultCallback<ResultUserInformationEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                        mLoadingView.showLoading(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        String result = getString(R.string.http_request_failed);
                        Toast.makeText(PersonHomeActivity.this, "" + result, Toast.LENGTH_SHORT).show();

                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        getUserInfo();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(ResultUserInformationEntity response) {
                        super.onResponse(response);
                        mLoadingView.dismissLoadingView();
                        if (response != null && response.getRet() == 0) {
                            userInformationEntity = response.getData();
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            rl_error_layout.setVisibility(View.GONE);
                            // The error layout's close button is enabled only while that layout is
                            // visible.
                            imb_error_finish.setEnabled(false);
                            initUserInfo();
                            setGender();
                            getData();
                        } else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            rl_error_layout.setVisibility(View.VISIBLE);
                            imb_error_finish.setEnabled(true);
                        }

                    }

                });
    }

    /**
     * Paging cursors: the tid of the last loaded entry of each source, sent with the next page
     * request. Both are 0 for page 1.
     */
    long last_side_id = 0;
    long last_post_id = 0;

    /**
     * For page > 1 it walks the loaded entries from the end backwards. It takes the first tid with
     * source 0 as last_post_id and the first with source 1 as last_side_id, stopping once both are
     * found. For example, entries ending (0, tid 90), (1, tid 12), (0, tid 85) give post 85 and
     * side 12. A source with no entries keeps its previous cursor, and other source values are
     * skipped.
     */
    private void getData() {
        boolean getlastPostId = false, getlastSideId = false;
        if (page == 1) {
            last_post_id = 0;
            last_side_id = 0;
        } else {
            List<ResultUserForumListEntity.UserForumListEntity> data = adapter.getData();
            LogUtils.e("UserForumListEntity", "size: " + data.size());
            for (int i = data.size() - 1; i > -1; i--) {
                ResultUserForumListEntity.UserForumListEntity temp = data.get(i);
                if (temp.getSource() == 0 && !getlastPostId) {
                    last_post_id = temp.getTid();
                    getlastPostId = true;
                }

                if (temp.getSource() == 1 && !getlastSideId) {
                    last_side_id = temp.getTid();
                    getlastSideId = true;
                }

                if (getlastPostId && getlastSideId)
                    break;
            }
        }
        userForumApi.request_user_forum_list(uid, page + "", last_post_id, last_side_id, new QfResultCallback<ResultUserForumListEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (isFirstLoading) {
                    adapter.setFooterState(PersonHomeAdapter.Loading_Progress);
                    isFirstLoading = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh spinner is stopped after both success and failure.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String result = getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                // page is not rolled back on failure, so a later TRYAGAIN fetches the same page
                // again.
                adapter.setFooterState(PersonHomeAdapter.REQUEST_FAILED);
            }

            @Override
            public void onResponse(ResultUserForumListEntity response) {
                super.onResponse(response);
                // Any exception in this block, including from a null response, is printed and
                // swallowed, and the footer stays as it was.
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // Page 1 replaces the adapter contents. An empty first page also turns off
                        // further paging and nested scrolling.
                        if (page == 1) {
                            adapter.clearData();
                            if (size == 0) {
                                loadMore = true;
                                if (page == 1) {
                                    loadMore = false;
                                    recyclerView.setNestedScrollingEnabled(false);
                                }
                            }
                        }
                        adapter.addAllData(response.getData());
                        LogUtils.e("PersonHomeActivity", "Response Size: " + size);
                        // An empty first page shows the empty-state view in place of the list.
                        if (page == 1 && size == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_no_activity_info.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            ll_no_activity_info.setVisibility(View.GONE);
                            setFooterState(size);
                        }
                    } else {
                        // A non-zero ret shows the server's text and marks the footer as failed.
                        Toast.makeText(mContext, response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(PersonHomeAdapter.REQUEST_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Dispatches the five bound buttons by view id. Follow and message require login and otherwise
     * open LoginActivity. Following happens straight away, while unfollowing asks for confirmation
     * first.
     */
    @OnClick({R.id.ll_follow, R.id.ll_message, R.id.edit, R.id.img_btn_finish, R.id.imb_error_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_follow:
                if (MyApplication.getInstance().isLogin()) {
                    if (userInformationEntity.getIsattention() == 0) {
                        // show() is wrapped so that a failure to display the spinner does not stop
                        // the follow request below.
                        try {
                            followUserDialog.setMessage("正在关注...");
                            followUserDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        follow(1);
                    } else {
                        final Custom2btnDialog dialog = new Custom2btnDialog(mContext, R.style.DialogTheme);
                        dialog.showInfo("是否取消关注", getString(R.string.sure), getString(R.string.cancel));
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    followUserDialog.setMessage("正在取消关注...");
                                    followUserDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                follow(0);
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
                } else {
                    go2Login();
                }
                break;
            case R.id.edit:
                Intent editIntent = new Intent(mContext, PersonDetailActivity.class);
                startActivity(editIntent);
                break;
            case R.id.ll_message:
                if (MyApplication.getInstance().isLogin()) {
                    Intent msgIntent = new Intent(mContext, ChatActivity.class);
                    // uid, username and face URL are passed as Strings; the "" concatenation sends
                    // "null" for a missing value.
                    msgIntent.putExtra("uid", "" + uid);
                    msgIntent.putExtra("nickname", "" + userInformationEntity.getUsername());
                    msgIntent.putExtra("headimagename", "" + userInformationEntity.getFaceurl());
                    startActivity(msgIntent);
                } else {
                    go2Login();
                }
                break;
            case R.id.img_btn_finish:
                finish();
                break;
            case R.id.imb_error_finish:
                finish();
                break;
        }
    }

    private void go2Login() {
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(loginIntent);
    }

    /**
     * isFollowing is 1 to follow and 0 to unfollow. ll_follow is disabled for the length of the
     * request to block repeated taps. On ret 0 the local isattention is set without refetching,
     * the button is redrawn, and one bus event is posted for the list the page was opened from.
     */
    private void follow(final int isFollowing) {
        userApi.followUser("" + uid, isFollowing, new QfResultCallback<ResultEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_follow.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow.setEnabled(true);
                // The dialog may already be dismissed by onError, so isShowing keeps the second
                // dismiss from running.
                if (followUserDialog.isShowing()) {
                    followUserDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (followUserDialog.isShowing()) {
                        followUserDialog.dismiss();
                    }
                    String result = getString(R.string.http_request_failed);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    userInformationEntity.setIsattention(isFollowing);
                    setFollowButtonStatus();

                    // Entry from the zan list posts a FollowZanActiveUserEvent. Every other case
                    // posts a FollowUserEvent carrying both other entry flags, even when
                    // activePosition is -1.
                    if (enterFromZanActive) {
                        FollowZanActiveUserEvent event = new FollowZanActiveUserEvent();
                        event.setPosition(activePosition);
                        event.setFollow(isFollowing);
                        event.setEnterFromZanActive(enterFromZanActive);
                        MyApplication.getBus().post(event);
                    } else {
                        FollowUserEvent event = new FollowUserEvent();
                        event.setPosition(activePosition);
                        event.setEnterFrom24Active(enterFrom24Active);
                        event.setEnterFromTotalActive(enterFromTotalActive);
                        event.setFollow(isFollowing);
                        MyApplication.getBus().post(event);
                    }
                } else {
                    String text = response.getText();
                    Toast.makeText(mContext, "" + text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the icon for Male (1) or Female (2). Secret (0) and any other value hide the view.
     */
    private void setGender() {
        img_gender.setVisibility(View.VISIBLE);
        switch (gender) {
            case Male:
                img_gender.setImageResource(R.mipmap.icon_male);
                break;
            case Female:
                img_gender.setImageResource(R.mipmap.icon_female);
                break;
            default:
                img_gender.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 10 or more entries keeps the loading footer because more may exist; 0 to 9 shows no-more.
     * For example, 10 keeps loading and 7 ends the list. A negative size leaves the footer
     * unchanged.
     */
    private void setFooterState(int size) {
        if (size >= maxSize) {
            adapter.setFooterState(PersonHomeAdapter.Loading_Progress);
        } else if (size >= 0 && size < maxSize) {
            adapter.setFooterState(PersonHomeAdapter.NOMORE);
        }
    }

    /**
     * Reloads the account from MyApplication but updates the signature only on the own page.
     */
    public void onEvent(SignatureEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        if (uid.equals(accountId)) {
            tv_sigature.setText(StringUtils.isEmpty(account.getSign()) ? "暂无签名" : account.getSign());
        }
    }

    /**
     * Updates the gender icon, then writes the new gender into every loaded entry and re-adds them
     * so the rows redraw. The entries are copied into tempData before clearData, so re-adding does
     * not depend on whether getData returns the adapter's own list.
     */
    public void onEvent(GenderEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        gender = account.getGender();
        setGender();
        List<ResultUserForumListEntity.UserForumListEntity> tempData = new ArrayList<>();
        tempData.addAll(adapter.getData());
        for (ResultUserForumListEntity.UserForumListEntity temp : tempData) {
            temp.setGender(gender);
        }
        adapter.clearData();
        adapter.addAllData(tempData);
    }

    /**
     * account stays null until the own-page setup or another event handler assigns it, so before
     * that this handler does nothing. A non-empty nickname is preferred, with the username as
     * fallback.
     */
    public void onEvent(ChangeNickNameEvent event) {
        if (account == null) {
            return;
        }
        account.setNickname(MyApplication.getInstance().getUserDataEntity().getNickname());
        if (StringUtils.isEmpty(account.getNickname())) {
            titleName.setText(account.getUsername());
        } else {
            titleName.setText(account.getNickname());
        }
    }

    /**
     * Reloads the account and redraws the cover after the background was changed.
     */
    public void onEventMainThread(ChangeBgEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        changePersonBg();
    }

    /**
     * account must be non-null here. Cover 3 selects cover_id[2]; values outside 1..12 select
     * cover_id[0].
     */
    private void changePersonBg() {
        if (account.getCover() > 0 && account.getCover() < 13) {
            rl_bg.setBackgroundResource(cover_id[account.getCover() - 1]);
        } else {
            rl_bg.setBackgroundResource(cover_id[0]);
        }
    }

    /**
     * A remark that is empty after trimming shows a toast and keeps the dialog open. Any other
     * text closes the dialog and is sent to the server.
     */
    private void initSetPersonRemarkDialog() {
        final DialogAddPersonRemark dialogAddPersonRemark = new DialogAddPersonRemark(mContext);
        dialogAddPersonRemark.show();
        dialogAddPersonRemark.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String personRemarkName = dialogAddPersonRemark.getEditText().getText().toString().trim();
                if (StringUtils.isEmpty(personRemarkName)) {
                    Toast.makeText(mContext, "备注名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialogAddPersonRemark.dismiss();
                    requestSetPersonRemark(personRemarkName);
                }
            }
        });
    }

    /**
     * uid must parse as an int; otherwise Integer.valueOf throws before any request is made. On
     * ret 0 the title shows the new remark, and the server's text is shown as a toast either way.
     */
    private void requestSetPersonRemark(final String personRemarkName) {
        userApi.requestChangePersonRemark(Integer.valueOf(uid), personRemarkName, new QfResultCallback<ResultEntity>() {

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
                String error = getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                String result = response.getText();
                if (response.getRet() == 0) {
                    titleName.setText(personRemarkName);
                }
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Pairs with the register call in initView, so the bus stops delivering events to this
     * activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Runs only on the own page after setup, with the user still logged in. It rereads the avatar
     * URL so a changed avatar reaches the header, the overlay and the list rows whenever the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (account != null && MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == account.getUid()) {
                faceUrl = MyApplication.getInstance().getUserDataEntity().getFaceurl() + "";
                account.setFaceurl(faceUrl);
                img_head.setImageURI(Uri.parse(faceUrl));
                adapter.updateUserAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the activity directly on back.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
