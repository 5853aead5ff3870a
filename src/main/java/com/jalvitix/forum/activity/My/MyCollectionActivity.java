/*
 * Shows the list returned by requestMyCollections, with pull-to-refresh and loading of the next
 * page when the list is scrolled to its end. init wires the views and listeners, then shows the
 * loading view and requests page 1. Every later load goes through getData, which keeps the page
 * number it asked for so the callback can tell a first page from a later one. The fields page and
 * isloadingmore are shared by the swipe listener, the scroll listener, the footer retry handler
 * and the callback. page moves forward before a request and back after a failed later page.
 * isloadingmore stops scroll-started requests while one is pending, after an empty page and after
 * a failure.
 */
package com.jalvitix.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.adapter.CollectionAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.entity.collection.CollectionEntity;

import java.util.ArrayList;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 我的收藏（帖子和拍），extras: "uid"(String)
 */
public class MyCollectionActivity extends BaseActivity {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CollectionAdapter adapter;
    private UserApi<CollectionEntity> api;
    /**
     * 1-based number of the page last requested; pull-to-refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Starts true so the scroll listener cannot fire before the first response arrives; only a
     * page that returns items clears it.
     */
    private boolean isloadingmore = true;
    private String uid;

    /**
     * 适配器footer的"重新加载"发来1
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed later page has already stepped page back, so incrementing here requests
            // that same page again. isloadingmore is still true after a failure, so this message
            // is the only way to retry; scrolling does not.
            if (msg.what == 1) {
                adapter.setFooterState(1);
                page++;
                getData();
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list);
        setSlidrCanBack();
        uid = getIntent().getStringExtra("uid");
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new UserApi<CollectionEntity>();
        // The adapter starts empty and gets the handler so its footer can post the retry message.
        adapter = new CollectionAdapter(this, new ArrayList<CollectionEntity.DataEntity>(), handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared only when page 1 answers, so the old rows stay visible
                // during the refresh.
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, no request is pending and the last
                // visible position is the adapter's last one; e.g. with getItemCount() of 11,
                // position 10 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Set before the request so further idle events cannot advance page a second
                    // time while it runs.
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        // Covers the first request; onResponse dismisses it and onError replaces it with the
        // failed view.
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // Kept so the callback checks the page this request asked for, not the field, which a
        // refresh or scroll may change before the answer arrives.
        final int nowPage = page;
        api.requestMyCollections(nowPage, new QfResultCallback<CollectionEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after success and after error, so the spinner stops either way.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed first page has nothing to show, so the full-screen failed view offers a
                // retry with page still at 1. A failed later page steps page back and sets footer
                // state 3, keeping the rows already loaded.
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
                    page--;
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(CollectionEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                // Only ret 0 counts as success; any other value shows the server text and takes
                // the same failure path as onError.
                if (response.getRet() == 0) {
                    // A null data list counts as zero items.
                    int size = response.getData() == null ? 0 : response.getData().size();
                    if (nowPage == 1) {
                        // Page 1 replaces the whole list; if it is also empty, the empty view is
                        // shown.
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    // Any item re-enables scroll loading. An empty page sets isloadingmore and
                    // footer state 2, so no further page is asked for until a refresh brings items
                    // again.
                    if (size > 0) {
                        adapter.addData(response.getData());
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    // Concatenating with "" prints a null text as "null" instead of failing.
                    Toast.makeText(MyCollectionActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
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
                        page--;
                        adapter.setFooterState(3);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
