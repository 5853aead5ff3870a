/*
 * Shows the signed-in user's own pai posts in two tabs that share one RecyclerView, swapping
 * between a publish adapter and a reply adapter when the tab changes. Each tab keeps its own slot
 * in the pages, isloadingmore and loaded arrays, indexed by TAB_PUBLISH and TAB_REPLY, so paging
 * state survives switching. Pull-to-refresh, scroll-to-end and the footer's retry message all go
 * through getData(tab), whose callbacks end in loadSuccess or failed. A response always goes to
 * its own tab's adapter, even after a tab switch; only the full-screen loading view is limited to
 * the visible tab.
 */
package com.jalvitix.forum.activity.My.mypai;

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
import com.jalvitix.forum.activity.adapter.MyPaiPublishAdapter;
import com.jalvitix.forum.activity.adapter.MyPaiReplyAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.my.MyPublishPaiEntity;
import com.jalvitix.forum.entity.my.ResultMyPublishPaiEntity;
import com.jalvitix.forum.entity.my.ResultMyReplyPaiEntity;

import java.util.Collections;

/**
 * 我的拍：两个tab，"我发表的"(MyPaiPublishAdapter) 和 "我回复的"(MyPaiReplyAdapter)
 */
public class MyPaiActivity extends BaseActivity {
    /**
     * These values are also indexes into the per-tab arrays below, and they match the tab
     * positions because the publish tab is added first and the reply tab second.
     */
    private static final int TAB_PUBLISH = 0;
    private static final int TAB_REPLY = 1;

    private TabLayout tabLayout;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private MyPaiPublishAdapter publishAdapter;
    private MyPaiReplyAdapter replyAdapter;
    private UserApi<ResultMyPublishPaiEntity> publishApi;
    private UserApi<ResultMyReplyPaiEntity> replyApi;

    /**
     * Only onTabSelected writes this; the scroll listener, refresh listener and footer handler
     * read it to decide which tab to load.
     */
    private int currentTab = TAB_PUBLISH;
    /** 每个tab各自的页码和加载状态 */
    private int[] pages = {1, 1};
    /**
     * Starts true so that scrolling to the bottom cannot request page 2 before the first page of
     * that tab has succeeded; loadSuccess sets it to false only when a page returned rows.
     */
    private boolean[] isloadingmore = {true, true};
    /**
     * Set on the first successful page. failed uses it to choose between the full-screen failure
     * view (never loaded) and the footer failure state (rows already shown).
     */
    private boolean[] loaded = {false, false};

    /**
     * 两个适配器footer的"重新加载"都发来1（Loading_Progress）
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MyPaiPublishAdapter.Loading_Progress) {
                setFooterState(currentTab, MyPaiPublishAdapter.Loading_Progress);
                // The page is not advanced here. failed leaves pages[tab] at the page that failed,
                // so this retry requests that same page again.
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
        ((TextView) findViewById(R.id.tv_title)).setText("我的" + getString(R.string.pai_name));
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        publishApi = new UserApi<>();
        replyApi = new UserApi<>();
        publishAdapter = new MyPaiPublishAdapter(this, handler);
        replyAdapter = new MyPaiReplyAdapter(this, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(publishAdapter);

        tabLayout.addTab(tabLayout.newTab().setText("我发表的"));
        tabLayout.addTab(tabLayout.newTab().setText("我回复的"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab positions 0 and 1 are used directly as array indexes, which relies on
                // the two tabs added above being the only ones.
                currentTab = tab.getPosition();
                recyclerView.setAdapter(currentTab == TAB_PUBLISH ? publishAdapter : replyAdapter);
                // A tab is fetched the first time it is shown; later visits reuse the filled
                // adapter without a request.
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
                recyclerView.smoothScrollToPosition(0);
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response handler clear the adapter before adding
                // rows, so the refreshed list replaces the old one.
                pages[currentTab] = 1;
                getData(currentTab);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Captured before the checks so the flag, the page and the request all refer to
                // the same tab.
                int tab = currentTab;
                // Loads when scrolling stops with the last adapter position visible; for example,
                // with 21 items findLastVisibleItemPosition must return 20. The flag is set before
                // the request so later scroll stops cannot start a second request for the same
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore[tab]
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == recyclerView.getAdapter().getItemCount()) {
                    isloadingmore[tab] = true;
                    // This is not undone on failure, so the footer retry asks for this page number
                    // again.
                    pages[tab]++;
                    getData(tab);
                }
            }
        });
        mLoadingView.showLoading(false);
        getData(TAB_PUBLISH);
    }

    /**
     * Sends a footer state to the adapter of the given tab, which may not be the visible one.
     */
    private void setFooterState(int tab, int state) {
        if (tab == TAB_PUBLISH) {
            publishAdapter.setFooterState(state);
        } else {
            replyAdapter.setFooterState(state);
        }
    }

    private void getData(final int tab) {
        // The page is captured once so the callbacks compare against the page actually requested,
        // even if pages[tab] changes meanwhile, e.g. a refresh sets it to 1 while page 3 is still
        // loading.
        final int nowPage = pages[tab];
        if (tab == TAB_PUBLISH) {
            publishApi.requestMyPaiPublish(nowPage, new QfResultCallback<ResultMyPublishPaiEntity>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // onAfter runs after both error and success, so the refresh spinner stops
                    // either way.
                    stopRefreshing();
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    failed(tab, nowPage);
                }

                @Override
                public void onResponse(ResultMyPublishPaiEntity response) {
                    super.onResponse(response);
                    // A non-zero ret counts as a failure: the server's text is shown in a toast
                    // and the same failed path as a network error runs.
                    if (response.getRet() != 0) {
                        Toast.makeText(MyPaiActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        failed(tab, nowPage);
                        return;
                    }
                    // Page 1 starts a fresh list, so the entry row is placed at position 0 before
                    // any server rows.
                    if (nowPage == 1) {
                        publishAdapter.clearData();
                        // 第一行是"今天"的发布入口（适配器把第0行画成入口，点图片去发布页）
                        publishAdapter.addAllData(Collections.singletonList(publishEntry()));
                    }
                    // A null data list counts as zero rows, which loadSuccess treats as the end of
                    // the list.
                    int size = response.getData() == null ? 0 : response.getData().size();
                    if (size > 0) {
                        publishAdapter.addAllData(response.getData());
                    }
                    loadSuccess(tab, nowPage, size);
                }
            });
        } else {
            replyApi.requestMyPaiReply(nowPage, new QfResultCallback<ResultMyReplyPaiEntity>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    stopRefreshing();
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    failed(tab, nowPage);
                }

                @Override
                public void onResponse(ResultMyReplyPaiEntity response) {
                    super.onResponse(response);
                    if (response.getRet() != 0) {
                        Toast.makeText(MyPaiActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        failed(tab, nowPage);
                        return;
                    }
                    // Unlike the publish tab, page 1 here gets no entry row, so an empty first
                    // page leaves the reply adapter with no data rows.
                    if (nowPage == 1) {
                        replyAdapter.clearData();
                    }
                    int size = response.getData() == null ? 0 : response.getData().size();
                    if (size > 0) {
                        replyAdapter.addAllData(response.getData());
                    }
                    loadSuccess(tab, nowPage, size);
                }
            });
        }
    }

    /**
     * 列表第0行：今天的日期和一张"添加图片"，MyPaiPublishAdapter 点它打开发布页
     */
    private MyPublishPaiEntity publishEntry() {
        // Builds a row on the client for the top of the publish list; it is not a server record.
        MyPublishPaiEntity entry = new MyPublishPaiEntity();
        // The dateline is stored as text holding whole seconds since the epoch; integer division
        // drops the milliseconds, so for example 5,250 ms becomes "5".
        entry.setDateline(String.valueOf(System.currentTimeMillis() / 1000));
        entry.setContent(getString(R.string.my_pai_publish_entry));
        entry.setImages(Collections.singletonList("res://" + getPackageName() + "/" + R.mipmap.icon_add_photo));
        return entry;
    }

    private void stopRefreshing() {
        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    private void loadSuccess(int tab, int nowPage, int size) {
        // Set even when the page was empty, so a later tab switch will not fetch it again.
        loaded[tab] = true;
        // The loading and empty views belong to the visible tab only; a response for the hidden
        // tab updates just its adapter and flags.
        if (tab == currentTab) {
            mLoadingView.dismissLoadingView();
            // "我发表的"第一页总有发布入口这一行，不显示空页
            if (nowPage == 1 && size == 0 && tab == TAB_REPLY) {
                mLoadingView.showEmpty(false);
            }
        }
        // Any non-empty page turns scroll paging back on; an empty page stops it and sets the
        // NOMORE footer. The MyPaiPublishAdapter constants are passed to both adapters.
        if (size > 0) {
            isloadingmore[tab] = false;
            setFooterState(tab, MyPaiPublishAdapter.Loading_Progress);
        } else {
            isloadingmore[tab] = true;
            setFooterState(tab, MyPaiPublishAdapter.NOMORE);
        }
    }

    private void failed(final int tab, int nowPage) {
        // A page-1 failure before anything has loaded shows the full-screen failure view, whose
        // retry fetches the tab again. A failed refresh of a tab that has already loaded, or a
        // failed later page, only marks the footer as failed and keeps the rows.
        if (nowPage == 1 && !loaded[tab]) {
            // If the user has moved to the other tab, nothing is shown. loaded stays false, so
            // selecting this tab again starts a new first load.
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
            setFooterState(tab, MyPaiPublishAdapter.REQUEST_FAILED);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }
}
