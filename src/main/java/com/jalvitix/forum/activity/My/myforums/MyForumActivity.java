/*
 * Shows two paged lists in one RecyclerView and swaps the attached adapter when the tab changes.
 * All paging state is kept per tab in arrays indexed by TAB_PUBLISH and TAB_REPLY: the page
 * number, the scroll-loading gate and whether the tab has ever had a successful response. getData
 * picks the publish or reply request for a tab, and its callback keeps that tab. A response that
 * arrives after the user switched tabs therefore still fills the right adapter, and it only
 * touches the shared loading view when its tab is on screen. failed chooses between the
 * full-screen failed view and the footer failure state.
 */
package com.jalvitix.forum.activity.My.myforums;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.adapter.MyPublishForumAdapter;
import com.jalvitix.forum.activity.adapter.MyReplyForumAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.my.ResultMyForumEntity;

/**
 * 我的帖子：两个tab，"我发表的"(MyPublishForumAdapter) 和 "我回复的"(MyReplyForumAdapter)
 */
public class MyForumActivity extends BaseActivity {
    /**
     * Tab indices, in the order the tabs are added; also the indices into pages, isloadingmore and
     * loaded.
     */
    private static final int TAB_PUBLISH = 0;
    private static final int TAB_REPLY = 1;

    private TabLayout tabLayout;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private MyPublishForumAdapter publishAdapter;
    private MyReplyForumAdapter replyAdapter;
    private UserApi<ResultMyForumEntity> api;

    /**
     * Follows the selected tab; the handler, the refresh and the scroll listener all act on this
     * tab.
     */
    private int currentTab = TAB_PUBLISH;
    /** 每个tab各自的页码和加载状态 */
    private int[] pages = {1, 1};
    /**
     * Starts true per tab so scrolling cannot load before that tab's first page has items.
     */
    private boolean[] isloadingmore = {true, true};
    /**
     * Set by any successful response, even an empty one; tab selection uses it to decide whether
     * to request.
     */
    private boolean[] loaded = {false, false};

    /**
     * 两个适配器footer的"重新加载"都发来1（Loading_Progress）
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // failed here never steps pages back, so the current tab's page number is still the
            // one that failed, and it is requested again without an increment.
            if (msg.what == MyPublishForumAdapter.Loading_Progress) {
                setFooterState(currentTab, MyPublishForumAdapter.Loading_Progress);
                getData(currentTab);
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_tab_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText("我的帖子");
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        api = new UserApi<>();
        publishAdapter = new MyPublishForumAdapter(this, handler);
        replyAdapter = new MyReplyForumAdapter(this, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The publish adapter is attached first to match the initial currentTab.
        recyclerView.setAdapter(publishAdapter);

        tabLayout.addTab(tabLayout.newTab().setText("我发表的"));
        tabLayout.addTab(tabLayout.newTab().setText("我回复的"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                // Each tab keeps its own adapter, so switching shows that tab's rows without
                // clearing them.
                recyclerView.setAdapter(currentTab == TAB_PUBLISH ? publishAdapter : replyAdapter);
                // A tab with no successful response, including one whose first load failed,
                // requests its current page again; a loaded tab only updates the loading view.
                if (!loaded[currentTab]) {
                    mLoadingView.showLoading(false);
                    getData(currentTab);
                } else if (recyclerView.getAdapter().getItemCount() == 1) {
                    // 加载过但只有footer：这个tab自己的空页
                    mLoadingView.showEmpty(false);
                } else {
                    mLoadingView.dismissLoadingView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again scrolls its list back to the top.
                recyclerView.smoothScrollToPosition(0);
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets only the visible tab; the other tab's page and rows are left as they are.
                pages[currentTab] = 1;
                getData(currentTab);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Kept so the checks, the state changes and the request all use the same tab.
                int tab = currentTab;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore[tab]
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == recyclerView.getAdapter().getItemCount()) {
                    // Set before the request so more idle events cannot advance this tab's page
                    // twice.
                    isloadingmore[tab] = true;
                    pages[tab]++;
                    getData(tab);
                }
            }
        });
        mLoadingView.showLoading(false);
        // The publish tab is loaded up front; the reply tab waits until it is first selected.
        getData(TAB_PUBLISH);
    }

    private void setFooterState(int tab, int state) {
        if (tab == TAB_PUBLISH) {
            publishAdapter.setFooterState(state);
        } else {
            replyAdapter.setFooterState(state);
        }
    }

    private void getData(final int tab) {
        // Kept so the callback knows which page of which tab it answers.
        final int nowPage = pages[tab];
        QfResultCallback<ResultMyForumEntity> callback = new QfResultCallback<ResultMyForumEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter follows success and error, so the spinner always stops.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                failed(tab, nowPage);
            }

            @Override
            public void onResponse(ResultMyForumEntity response) {
                super.onResponse(response);
                if (response.getRet() != 0) {
                    Toast.makeText(MyForumActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    failed(tab, nowPage);
                    return;
                }
                // Marking an empty success as loaded means switching back shows the empty view
                // instead of requesting again.
                loaded[tab] = true;
                // Only the visible tab may change the shared loading view.
                if (tab == currentTab) {
                    mLoadingView.dismissLoadingView();
                }
                int size = response.getData() == null ? 0 : response.getData().size();
                // Page 1 replaces that tab's rows; an empty first page shows the empty view only
                // when the tab is on screen.
                if (nowPage == 1) {
                    if (tab == TAB_PUBLISH) {
                        publishAdapter.clearData();
                    } else {
                        replyAdapter.clearData();
                    }
                    if (size == 0 && tab == currentTab) {
                        mLoadingView.showEmpty(false);
                    }
                }
                // Any item re-enables scroll loading for this tab; an empty page closes it and
                // shows NOMORE until a refresh returns items.
                if (size > 0) {
                    if (tab == TAB_PUBLISH) {
                        publishAdapter.addAllData(response.getData());
                    } else {
                        replyAdapter.addAllData(response.getData());
                    }
                    isloadingmore[tab] = false;
                    setFooterState(tab, MyPublishForumAdapter.Loading_Progress);
                } else {
                    isloadingmore[tab] = true;
                    setFooterState(tab, MyPublishForumAdapter.NOMORE);
                }
            }
        };
        // The same callback serves both requests; only the API call differs by tab.
        if (tab == TAB_PUBLISH) {
            api.requestMyPublishForum(nowPage, callback);
        } else {
            api.requestMyReplyForum(nowPage, callback);
        }
    }

    private void failed(final int tab, int nowPage) {
        // The full-screen failure is used only when a first page fails before the tab has ever
        // loaded. A failed refresh of a loaded tab keeps its rows and marks the footer instead. An
        // off-screen tab shows nothing, and since loaded stays false, selecting it later requests
        // again.
        if (nowPage == 1 && !loaded[tab]) {
            if (tab == currentTab) {
                mLoadingView.showFailed(false);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showLoading(false);
                        getData(tab);
                    }
                });
            }
        } else {
            // pages[tab] is not stepped back, so the footer retry asks for the same page.
            setFooterState(tab, MyPublishForumAdapter.REQUEST_FAILED);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
