/*
 * Shows a topic page with a collapsible header (banner, owner avatar, up to five participant
 * avatars and an HTML introduction) above two tabs that list the topic's posts. The activity reads
 * the topic id or name from a view intent's URI or from extras, then loads page 1 of the first
 * tab. That first response also fills the header and the share fields. The second tab is loaded
 * only when its fragment calls HotListLoadDatas. The two fragments call back into the public retry
 * and load-more methods, and the activity writes their adapters, footers and loading views
 * directly. A ScrollableLayout collapses the header, and asks the current tab's fragment whether
 * its list can still scroll before doing so.
 */
package com.jalvitix.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.StartActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.jalvitix.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.jalvitix.forum.fragment.pai.Pai_Topic_HotFragment;
import com.jalvitix.forum.fragment.pai.Pai_Topic_NewFragment;
import com.jalvitix.forum.fragment.pai.paiTag.BaseTopicFragment;
import com.jalvitix.forum.fragment.pai.paiTag.FragmentPagerAdapterExt;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StaticUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.DoubleTapRelativeLayout;
import com.jalvitix.forum.wedgit.TouchWebView;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 热话题详情页
 */
public class PaiTagActivity extends BaseActivity {
    @Bind(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @Bind(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @Bind(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    @Bind(R.id.img_arrow)
    SimpleDraweeView tip_arrow;
    @Bind(R.id.tv_view_operate)
    TextView tv_view_operate;
    @Bind(R.id.tv_topic_title)
    TextView tv_topic_title;
    @Bind(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;
    @Bind(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;
    @Bind(R.id.img_author)
    SimpleDraweeView img_author;
    @Bind(R.id.tv_participants_num)
    TextView tv_participants_num;
    @Bind(R.id.ll_participants)
    LinearLayout ll_participants;
    @Bind(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;
    @Bind(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;
    @Bind(R.id.sdv_head_three)
    SimpleDraweeView sdv_head_thress;
    @Bind(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;
    @Bind(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_share)
    RelativeLayout rl_share;

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.touch_webview)
    TouchWebView webview;
    @Bind(R.id.view_webview_top)
    View view_webview_top;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.ll_participate_topic)
    LinearLayout ll_participate_topic;

    @Bind(R.id.top_view)
    LinearLayout top_view;
    @Bind(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;

    @Bind(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;

    private FragmentManager fragmentManager;
    private Pai_Topic_NewFragment pai_tag_newFragment;
    private Pai_Topic_HotFragment pai_tag_hotFragment;
    private PaiApi<Pai_Tag_HotFragmentEntity> hotapi;
    private PaiApi<Pai_Tag_NewFragmentEntity> newapi;

    /**
     * tid and the other share fields stay null until a first-page response arrives with a topic.
     * tag_id is the id that requests use.
     */
    private String tid; // 话题id
    private String titleName;// 话题名
    private String contentIntroduce;// 话题简介
    private String shareUrl;// 话题分享的页面
    private String imageUrl;// 背景图
    /**
     * 1：收藏,0:取消收藏
     */
    private int isFollowed;
    /**
     * Extra keys callers use to pass the topic id and topic name. Either one is enough to open the
     * page.
     */
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    private String tag_id = null;
    private String tag_name = null;

    /**
     * One-based page counters for the two tabs. A refresh resets the matching counter to 1, and
     * load-more adds one before requesting.
     */
    private int new_page = 1;
    private int hot_page = 1;
    /**
     * Starts true because the detail area starts visible. The toggle listener flips it on each
     * tap.
     */
    private boolean topicDetailExpand = true;

    /**
     * Tab titles by position. Position 0 is the new-posts fragment and 1 the hot-posts fragment,
     * matching the order that initViews adds them.
     */
    private static final String[] mTitles = {"最新", "最赞"};
    private PaiTagAdapter mAdapter;

    private List<BaseTopicFragment> topicFragmentList = new ArrayList<BaseTopicFragment>();

    /**
     * True when the activity was opened from a view intent or with the isGoToMain extra. Leaving
     * through the finish button then starts StartActivity.
     */
    private boolean isGoToMain = false;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // it.
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);
        setSlidrCanBackTransparent();

        try {
            // For a view intent the topic id comes from the URI's tid query parameter. A missing
            // parameter leaves tag_id null, which the empty check below also catches.
            if (android.content.Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    isGoToMain = true;
                    tag_id = uri.getQueryParameter("tid");
                }
            } else {
                isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
                // getExtras() returns null when no extras were sent. The resulting exception is
                // caught and tag_id becomes "".
                tag_id = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            tag_id = "";
        }

        try {
            // The name may arrive wrapped as #name#. Every '#' is removed. When there are no
            // extras, as with most view intents, the name falls back to "".
            tag_name = getIntent().getExtras().getString(TAG_NAME, "");
            if (tag_name.contains("#")) {
                tag_name = tag_name.replace("#", "");
            }
        } catch (Exception e) {
            tag_name = "";
        }
        // Without an id or a name there is nothing to request, so the activity closes without
        // building its views. If it was started from outside the app, it opens StartActivity
        // first.
        if (StringUtils.isEmpty(tag_id) && StringUtils.isEmpty(tag_name)) {
            Toast.makeText(mContext, "数据不能为空", Toast.LENGTH_SHORT).show();
            if (isGoToMain) {
                Intent intent = new Intent(PaiTagActivity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            initViews();
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // After the activity is recreated, the fragment manager may still hold the fragments under
        // these tags, so they are reused. A new instance is created only when none is found.
        pai_tag_hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(StaticUtil.PaiTag.PAI_TOPIC_HOTFRAGMENT_TAG);
        if (pai_tag_hotFragment == null) {
            pai_tag_hotFragment = Pai_Topic_HotFragment.newInstance();
        }
        pai_tag_newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(StaticUtil.PaiTag.PAI_TOPIC_NEWFRAGMENT_TAG);
        if (pai_tag_newFragment == null) {
            pai_tag_newFragment = Pai_Topic_NewFragment.newInstance();
        }
        // List order sets the tab positions: 0 is new and 1 is hot. The refresh and double-tap
        // handlers rely on this when they branch on getCurrentItem().
        topicFragmentList.add(pai_tag_newFragment);
        topicFragmentList.add(pai_tag_hotFragment);
        LogUtils.e("tag_name", "tag_name==>" + tag_name);
        newapi = new PaiApi<Pai_Tag_NewFragmentEntity>();
        hotapi = new PaiApi<Pai_Tag_HotFragmentEntity>();

        // Sharing needs the fields that a successful first page fills in, so the share button
        // stays disabled until then.
        rl_share.setEnabled(false);

        // Keeps both tab fragments alive while the other tab is shown.
        viewpager.setOffscreenPageLimit(2);
        mAdapter = new PaiTagActivity.PaiTagAdapter(getSupportFragmentManager(), this.topicFragmentList);
        // Drags that start on the tab strip also move the collapsing header.
        scrollable_layout.setDraggableView(tabLayout);

        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The layout keeps scrolling the header only while the current tab's list cannot
                // scroll in that direction. This goes through PaiTagAdapter.canScrollVertically.
                return mAdapter.canScrollVertically(viewpager.getCurrentItem(), direction);
            }
        });

        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                // Below maxY the tabs are not shifted. Past it they move down by the overshoot,
                // e.g. maxY 400 and y 450 give a 50-pixel shift.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                try {
                    tabLayout.setTranslationY(tabsTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewpager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewpager.setCurrentItem(0);

        initListener();
        getNewDatas(new_page, tag_id, tag_name);
        // Links tapped in the introduction open in WebviewActivity instead of inside this embedded
        // view.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(PaiTagActivity.this, WebviewActivity.class);
                intent.putExtra("url", "" + url);
                startActivity(intent);
                // Returning true tells the WebView this activity handled the URL, so the embedded
                // page does not navigate.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    view.requestDisallowInterceptTouchEvent(false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int left_right_margin = Utils.dp2px(mContext, 12);
                    int top_bottom_margin = Utils.dp2px(mContext, 5);
                    layoutParams.setMargins(left_right_margin, top_bottom_margin, left_right_margin, top_bottom_margin);

                    // The pager is sized to the refresh layout minus the tab strip, e.g. 1200 −
                    // 120 = 1080 pixels. This uses heights measured at the moment the page
                    // finishes loading.
                    int tablayout_height = tabLayout.getMeasuredHeight();
                    int swipelayout_height = swiperefreshlayout.getMeasuredHeight();
                    int viewpager_height = swipelayout_height - tablayout_height;
                    FrameLayout.LayoutParams viewPager_layoutParams = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, viewpager_height);

                    viewpager.setLayoutParams(viewPager_layoutParams);
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The header's height sets how far the layout can scroll. Reading it on each pre-draw
            // picks up height changes, such as the introduction loading or the detail area
            // collapsing.
            top_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int topView_height = top_view.getMeasuredHeight();
                    scrollable_layout.setMaxScrollY(topView_height);

                    // Returning true lets the current frame draw. The listener stays registered
                    // for the activity's lifetime.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as in init: an activity opened from outside goes to StartActivity
                // before it finishes.
                if (isGoToMain) {
                    Intent intent = new Intent(PaiTagActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createShareDialog();
            }
        });

        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the detail area between GONE and VISIBLE, updates the label and
                // switches the arrow between two packaged image resources.
                if (topicDetailExpand) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_expand));

                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903373"));
                    topicDetailExpand = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_collapse));

                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903372"));
                    topicDetailExpand = true;
                }
            }
        });

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the tab that is showing reloads, from page 1. Its counter is reset first so
                // the response takes the first-page branch and clears the old list.
                if (viewpager.getCurrentItem() == 0) {
                    new_page = 1;
                    getNewDatas(new_page, tag_id, tag_name);
                } else if (viewpager.getCurrentItem() == 1) {
                    hot_page = 1;
                    getHotDatas(hot_page, tag_id);
                }
            }
        });

        ll_participate_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click and long click open the publish screen pre-filled with #title#, or
                // the login screen for a signed-out user. The long click also asks for a text-only
                // post without photo selection.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        ll_participate_topic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                // Returning true consumes the long press, so the click listener does not also fire.
                return true;
            }
        });

        // A double tap on the top bar scrolls the showing tab's list back to its top.
        rl_top_doubletap.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (viewpager.getCurrentItem() == 0) {
                    pai_tag_newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    pai_tag_hotFragment.scrollToTop();
                }
            }
        });
    }

    private void createShareDialog() {
        final ShareDialog dialog = new ShareDialog(mContext);
        // The dialog shows the current follow state. requestFollowPaiTopic flips isFollowed after
        // a successful request, so the next dialog reflects the change.
        dialog.setFollowStatus(isFollowed);
        dialog.showDialog(tid, titleName, shareUrl, contentIntroduce, imageUrl, 1);
        dialog.getFollowButton().setVisibility(View.VISIBLE);
        dialog.getFollowButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the request starts. The result appears only as a
                // toast.
                requestFollowPaiTopic();
            }
        });
    }

    /**
     * 加载最新List失败点击事件
     */
    public void NewListTryAgain() {
        // Called by the new-posts fragment after a failed load. It requests new_page again without
        // changing it.
        getNewDatas(new_page, tag_id, tag_name);
    }

    /**
     * 加载最赞List失败点击事件
     */
    public void HotListTryAgain() {
        getHotDatas(hot_page, tag_id);
    }

    /**
     * 加载最新更多 list
     */
    public void NewListLoadMore() {
        // The counter goes up before the request. If that request fails, a later retry asks for
        // the same higher page.
        new_page += 1;
        getNewDatas(new_page, tag_id, tag_name);
    }

    /**
     * 加载最赞更多list
     */
    public void HotListLoadMore() {
        hot_page += 1;
        getHotDatas(hot_page, tag_id);
    }

    /**
     * Loads the hot tab only while its counter is still 1. Once load-more has advanced the
     * counter, later calls do nothing.
     */
    public void HotListLoadDatas() {
        if (hot_page == 1) {
            getHotDatas(hot_page, tag_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only the first new-posts request shows the full-screen loading view. Refreshes and later
     * pages rely on the spinner and the footer.
     */
    private boolean mFirstLoadNewTopicData = true;

    public void getNewDatas(final int nowpage, final String mtag_id, final String mtag_name) {
        // The request sends the current new_page field. nowpage only selects the first-page
        // handling in the callbacks.
        newapi.getPaiTagNewList(new_page, mtag_id, mtag_name, new QfResultCallback<Pai_Tag_NewFragmentEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (mFirstLoadNewTopicData) {
                    mLoadingView.showLoading(true);
                    mFirstLoadNewTopicData = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Runs after success and after error, so a pull-to-refresh spinner always stops.
                // The null check covers callbacks that arrive after the views were unbound.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(PaiTagActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    // A failure on page 1 replaces the whole screen with a retry view. Failures on
                    // later pages show the footer's retry.
                    pai_tag_newFragment.adapter.setFooterState(3);
                    if (nowpage == 1) {
                        rl_share.setEnabled(false);
                        mLoadingView.showFailed(true);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries with the same id and name this call was made with.
                                getNewDatas(new_page, mtag_id, mtag_name);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Pai_Tag_NewFragmentEntity response) {
                super.onResponse(response);
                try {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    // ret 0 is treated as success, 404 shows an empty view with a retry, and any
                    // other value is shown as a failure with the server's text.
                    if (response.getRet() == 0) {
                        int size;
                        // A missing data object or list counts as zero items instead of aborting
                        // the response.
                        try {
                            size = response.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                            size = 0;
                        }
                        // The first page carries the topic itself. It fills the header and share
                        // data, enables sharing, and replaces the whole list.
                        if (nowpage == 1) {
                            rl_share.setEnabled(true);
                            Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic = response.getData().getTopic();
                            if (topic != null) {
                                initTopView(topic);
                                // An empty introduction hides both the web view and its top
                                // spacer. Otherwise the HTML is loaded directly, with no base URL.
                                if (StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    webview.loadDataWithBaseURL(null, "" + topic.getIntroduce(), "text/html", "UTF-8", null);
                                }

                                // These values feed createShareDialog. The title is the app name
                                // plus the topic name, and the description falls back to text
                                // built from the topic name when the topic has no share text.
                                tid = "" + topic.getId();
                                titleName = mContext.getString(R.string.app_name) + "话题 : " + topic.getName();
                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    contentIntroduce = "快来参加" + topic.getName() + "话题";
                                } else {
                                    contentIntroduce = topic.getShare_introduce() + "";
                                }
                                shareUrl = topic.getShare_url() + "";
                                imageUrl = topic.getBanner() + "";
                                isFollowed = topic.getIs_followed();
                            }
                            // Clears the old list before the first page is added, so a refresh
                            // does not append duplicates.
                            if (pai_tag_newFragment != null) {
                                pai_tag_newFragment.adapter.clear();
                            }
                            if (size == 0) {
                                pai_tag_newFragment.mLoadingView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        // A non-empty page sets footer state 1 and allows more loading. An empty
                        // page sets state 2 and sets isloadingmore to true.
                        if (size > 0) {
                            pai_tag_newFragment.isloadingmore = false;
                            pai_tag_newFragment.adapter.setFooterState(1);
                        } else {
                            pai_tag_newFragment.isloadingmore = true;
                            pai_tag_newFragment.adapter.setFooterState(2);
                        }
                        pai_tag_newFragment.adapter.addItem(response.getData().getList(), pai_tag_newFragment.adapter.getItemCount());
                        // A page under five items also ends with state 2, e.g. 3 items go 1 → add
                        // → 2. This check must come after the one above so it overrides it.
                        if (size < 5) {
                            pai_tag_newFragment.adapter.setFooterState(2);
                        }

                    } else if (response.getRet() == 404) {
                        // The server's text is shown in the empty view, and a tap on that view
                        // repeats the request.
                        mLoadingView.showEmpty(response.getText() + "", true);
                        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(new_page, tag_id, tag_name);
                            }
                        });
                        rl_share.setEnabled(false);
                    } else {
                        // Sharing is disabled again, because the share fields may not match a
                        // topic that failed to load.
                        rl_share.setEnabled(false);
                        Toast.makeText(PaiTagActivity.this, response.getText() + "", Toast.LENGTH_LONG).show();
                        pai_tag_newFragment.adapter.setFooterState(3);
                        if (nowpage == 1) {
                            mLoadingView.showFailed(true);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getNewDatas(new_page, tag_id, tag_name);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getHotDatas(final int nowhot_page, final String tag_id) {
        // The tag_id parameter shadows the field. The constant 1 is passed through to the API
        // unchanged, and hot posts are requested by id only, without the name.
        hotapi.getPaiTagHotList(nowhot_page, tag_id, 1, new QfResultCallback<Pai_Tag_HotFragmentEntity>() {
            /** Shows the text and the footer's retry; a failed first page fills the tab with a retry view. */
            private void failed(String text, int duration) {
                Toast.makeText(PaiTagActivity.this, text, duration).show();
                pai_tag_hotFragment.adapter.setFooterState(3);
                if (nowhot_page == 1) {
                    pai_tag_hotFragment.mLoadingView.showFailed(false);
                    pai_tag_hotFragment.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHotDatas(nowhot_page, tag_id);
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    failed("网络请求失败", Toast.LENGTH_SHORT);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Pai_Tag_HotFragmentEntity response) {
                super.onResponse(response);
                try {
                    // Only the hot fragment's own loading view is dismissed. The activity-level
                    // loading view belongs to the new-posts request.
                    pai_tag_hotFragment.mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size;
                        try {
                            size = response.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                            size = 0;
                        }
                        // The first page clears the old list and, if it returned nothing, shows
                        // the empty view inside the tab. The footer logic after this mirrors
                        // getNewDatas, including the under-five rule.
                        if (nowhot_page == 1) {
                            if (pai_tag_hotFragment != null) {
                                pai_tag_hotFragment.adapter.clear();
                            }
                            if (size == 0) {
                                pai_tag_hotFragment.mLoadingView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        if (size > 0) {
                            pai_tag_hotFragment.isloadingmore = false;
                            pai_tag_hotFragment.adapter.setFooterState(1);
                        } else {
                            pai_tag_hotFragment.isloadingmore = true;
                            pai_tag_hotFragment.adapter.setFooterState(2);
                        }
                        pai_tag_hotFragment.adapter.addItem(response.getData(), pai_tag_hotFragment.adapter.getItemCount());
                        if (size < 5) {
                            pai_tag_hotFragment.adapter.setFooterState(2);
                        }

                    } else {
                        // Any nonzero ret is handled like a network failure, with the server's
                        // text and a longer toast.
                        failed(response.getText(), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 追踪话题
     */
    private void requestFollowPaiTopic() {
        // Sends tag_id, which initTopView sets to the loaded topic's id, so following also works
        // when the page was opened by name only.
        PaiApi<ResultEntity> paiApi = new PaiApi<ResultEntity>();
        paiApi.requestPaiTopicFollow(tag_id + "", new QfResultCallback<ResultEntity>() {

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
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(PaiTagActivity.this, error + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                // A success flips isFollowed between 1 and 0. Any other stored value leaves it
                // unchanged and the toast text empty.
                if (response.getRet() == 0) {
                    String notice = "";
                    if (isFollowed == 1) {
                        notice = "取消收藏话题成功";
                        isFollowed = 0;
                    } else if (isFollowed == 0) {
                        notice = "收藏话题成功";
                        isFollowed = 1;
                    }
                    Toast.makeText(PaiTagActivity.this, notice + "", Toast.LENGTH_SHORT).show();

                } else {
                    String result = response.getText();
                    Toast.makeText(PaiTagActivity.this, result + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initTopView(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic) {
        // Replaces tag_id with the server's topic id. Later refreshes, hot-tab loads and follow
        // requests use this id even if the page was opened by name only.
        tag_id = topic.getId() + "";
        tv_topic_title.setText("" + topic.getName());
        tv_topic_participate_num.setText("" + topic.getJoin_img_numStr());

        // The banner keeps its server aspect ratio, e.g. 750 / 300 = 2.5. A zero height gives an
        // infinite or NaN ratio from float division. An exception anywhere in this method is
        // caught by the caller's try, which then skips the rest of the first-page setup.
        topic_image_bg.setAspectRatio(Float.valueOf(topic.getBanner_w() + "")
                / topic.getBanner_h());
        topic_image_bg.setImageURI(Uri.parse(topic.getBanner() + ""));
        img_author.setImageURI(Uri.parse(topic.getOwner().getIcon() + ""));
        tv_participants_num.setText(topic.getJoin_user_count() + "");

        // Up to five avatars are shown, in list order. Slots beyond the count become INVISIBLE so
        // they keep their place in the row, and users past the fifth are not shown.
        if (topic.getJoin_user() == null || topic.getJoin_user().size() == 0) {
            ll_participants.setVisibility(View.GONE);
        } else {
            ll_participants.setVisibility(View.VISIBLE);
            if (topic.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));

            } else if (topic.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));

            } else if (topic.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));

            } else if (topic.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));
                sdv_head_four.setImageURI(Uri.parse(topic.getJoin_user().get(3).getAvatar() + ""));

            } else if (topic.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);

                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));
                sdv_head_four.setImageURI(Uri.parse(topic.getJoin_user().get(3).getAvatar() + ""));
                sdv_head_five.setImageURI(Uri.parse(topic.getJoin_user().get(4).getAvatar() + ""));
            }
        }
        // Both listeners capture this topic, so the participant list and the owner's profile refer
        // to the most recently loaded topic.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaiParticipateListActivity.class);
                intent.putExtra("topicId", topic.getId() + "");
                mContext.startActivity(intent);
            }
        });

        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", topic.getOwner().getId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Finishes directly, without the StartActivity step that the finish button takes for pages
     * opened from outside the app.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Pager adapter over the shared fragment list. The same list also answers the scroll question
     * for the collapsing header.
     */
    class PaiTagAdapter extends FragmentPagerAdapterExt {

        /**
         * 可以添加更多的fragment
         */
        private List<BaseTopicFragment> topicFragmentList;

        public PaiTagAdapter(FragmentManager fm, List<BaseTopicFragment> topicFragmentList) {
            super(fm);
            this.topicFragmentList = topicFragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the two-entry title array, so positions past 1 would throw.
            return PaiTagActivity.mTitles[position];
        }

        @Override
        public int getCount() {
            // The count follows the list, which initViews fills with two fragments before the
            // adapter is set.
            return topicFragmentList != null ? topicFragmentList.size() : 0;
        }

        @Override
        public BaseTopicFragment getItem(int position) {
            return topicFragmentList.get(position);
        }

        @Override
        public String makeFragmentTag(int position) {
            // Uses each fragment's own tag as its fragment tag.
            return topicFragmentList.get(position).getSelfTag();
        }

        /**
         * Used by the collapsing layout's delegate. It asks the fragment at the given position
         * whether its content can still scroll in that direction.
         */
        public boolean canScrollVertically(int position, int direction) {
            return getItem(position).canScrollVertically(direction);
        }
    }
}
