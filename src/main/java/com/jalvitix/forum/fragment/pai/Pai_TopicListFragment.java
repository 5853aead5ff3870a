/*
 * Lists topics for one of three feeds picked by the type argument, and pages through the server
 * with pull-to-refresh, load-more at the bottom and retry. getData takes a snapshot of the page
 * number and sends the feed's request. Its callback either replaces the list (page 1) or appends
 * to it, then sets the adapter's footer state. The isloadingmore flag gates scrolling. It starts
 * true and is cleared only after a non-empty page arrives. It is set again when load-more fires or
 * when a page comes back empty, so an exhausted feed stops asking.
 */
package com.jalvitix.forum.fragment.pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.PaiTopicListAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.PaiTopicListEntity;

/**
 * 话题列表页：话题排行榜(TYPE_RANK)、最新话题(TYPE_NEW) 或 拍首页的话题页(TYPE_ALL)
 */
public class Pai_TopicListFragment extends BaseFragment {
    /**
     * These select the feed. Any value other than TYPE_NEW or TYPE_ALL falls through to the
     * ranking request in getData.
     */
    public static final int TYPE_RANK = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_ALL = 2;
    private static final String KEY_TYPE = "type";

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaiTopicListAdapter adapter;
    private PaiApi<PaiTopicListEntity> api;
    private int type = TYPE_RANK;
    /**
     * The next page to request, counted from 1. Refresh resets it to 1, and load-more increments
     * it before calling getData.
     */
    private int page = 1;
    /**
     * Starts true so that scrolling cannot trigger load-more before the first page has arrived.
     */
    private boolean isloadingmore = true;

    /**
     * The adapter is given this handler. Message 1 is its footer retry: the footer goes back to
     * state 1 and the current page is requested again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //footer 重新加载
                adapter.setFooterState(1);
                getData();
            }
        }
    };

    public static Pai_TopicListFragment newInstance(int type) {
        Pai_TopicListFragment fragment = new Pai_TopicListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_square_list;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE, TYPE_RANK);
        }
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new PaiTopicListAdapter(mcontext, handler);
        linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before fetching makes the callback clear the old list instead of
                // appending to it.
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Load-more fires only when scrolling stops with the final adapter item visible.
                // For example, with getItemCount 11, a last visible position of 10 matches (10 + 1
                // == 11).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    // The page is advanced before the request and is not rolled back on failure.
                    // The footer retry therefore asks for this same page number again.
                    page++;
                    getData();
                }
            }
        });
        // The full-page loading view covers the first request; onResponse dismisses it.
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // Captured so the callback decides between replacing and appending by the page this
        // request was for, even if page changes before the reply arrives.
        final int nowPage = page;
        QfResultCallback<PaiTopicListEntity> callback = new QfResultCallback<PaiTopicListEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request finishes, if it is still
                // spinning.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed first page switches to the full-screen failure view, and tapping it
                // reloads. A failed later page only sets footer state 3, so the items already
                // loaded stay visible.
                if (nowPage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(PaiTopicListEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // A null data list is treated as an empty page.
                    int size = response.getData() == null ? 0 : response.getData().size();
                    // The first page replaces the list. If it is also empty, the empty view is
                    // shown.
                    if (nowPage == 1) {
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    // A non-empty page reopens load-more. An empty page keeps it closed and sets
                    // footer state 2, so scrolling to the bottom asks for nothing more.
                    if (size > 0) {
                        adapter.addAllData(response.getData());
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    // For a non-zero ret the server's text is shown. The "" prefix turns a null
                    // text into the string "null". Footer state 3 is the same state a network
                    // failure sets.
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                }
            }
        };
        // All three endpoints receive the captured nowPage rather than the live field.
        if (type == TYPE_NEW) {
            api.getNewTopic(nowPage, callback);
        } else if (type == TYPE_ALL) {
            api.getPaiTopic(nowPage, callback);
        } else {
            api.getPai_TopicRank(nowPage, callback);
        }
    }

    public void scrollToTop() {
        // Null until init has run, so calling this before the view exists does nothing.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
