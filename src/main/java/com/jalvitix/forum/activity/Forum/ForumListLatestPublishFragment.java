/*
 * Pages through a board's thread list for the fid argument, with ordertype and digest as request
 * parameters that subclasses may change. getDatas requests one page: page 1 replaces the list and
 * later pages append to it. Paging is coordinated by page, the next page asked for, and
 * isloadingmore, which blocks the scroll listener while a request is pending or after an empty
 * page. Pull-to-refresh resets page to 1. The handler, which is given to the adapter, refetches
 * the current page on a TRYAGAIN message.
 */
package com.jalvitix.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ForumListFragmentAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.ForumListActivityEntity;
import com.jalvitix.forum.wedgit.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块帖子列表：最新发布(ordertype 1)，按页加载；精华热帖(ForumListHotFragment)换参数沿用
 */
public class ForumListLatestPublishFragment extends BaseFragment {
    public static final int TRYAGAIN = 1;

    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView recyclerView;

    private ForumListFragmentAdapter adapter;
    private FullyLinearLayoutManager linearLayoutManager;
    private String fid = null;
    /**
     * Starts true so no scroll can request page 2 before page 1 has answered; it is cleared only
     * when a page brings at least one thread.
     */
    private boolean isloadingmore = true;
    private int page = 1;
    /**
     * protected so a subclass constructor can set other values, which are in place before init
     * sends the first request.
     */
    protected int ordertype = 1;
    protected int digest = 0;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> infos = new ArrayList<>();
    private ForumApi<ForumListActivityEntity> api;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                getDatas(page);
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, fid stays null and is passed to the request as null.
            fid = bundle.getString("fid");
        }
        // getView is null until the fragment's view has been created, so init must run after that.
        View root = getView();
        swiperefreshlayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initViews();
        mLoadingView.showLoading(false);
        getDatas(page);
    }

    private void initViews() {
        api = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, whose response clears the list before adding to it.
                page = 1;
                getDatas(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check below sees where scrolling stopped.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // E.g. if the adapter reports 21 rows and scrolling stops with position 20 visible
                // and no request pending, page goes from 1 to 2 and page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getDatas(page);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ForumListFragmentAdapter(getActivity(), infos, handler);
        recyclerView.setAdapter(adapter);
    }

    private void getDatas(final int nowpage) {
        api.getForumThreadList(nowpage, fid, ordertype, digest, new QfResultCallback<ForumListActivityEntity>() {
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
                Toast.makeText(mcontext, mcontext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // A failed first page swaps to the full-screen failed view; a failed later page
                // only changes the footer state and keeps the loaded threads visible.
                if (nowpage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getDatas(page);
                        }
                    });
                } else {
                    // page keeps the failed number and isloadingmore stays true, so scrolling will
                    // not request it again; a TRYAGAIN message fetches that same page.
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(ForumListActivityEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Clearing only once the response arrives keeps the old list on screen during
                    // a refresh.
                    if (nowpage == 1) {
                        adapter.clear();
                    }
                    // Null data or a null thread list counts as an empty page.
                    List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = response.getData() == null ? null : response.getData().getThread();
                    int size = threads == null ? 0 : threads.size();
                    adapter.addAllData(threads);
                    // A non-empty page re-enables scroll loading; an empty one leaves
                    // isloadingmore true, so paging stops until a refresh brings threads again.
                    if (size > 0) {
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_LONG).show();
                    adapter.setFooterState(3);
                }
            }
        });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list it jumps to item 20 first, so the smooth scroll covers at most
            // about 20 rows; e.g. from item 150 it jumps to 20 and then glides to 0.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
