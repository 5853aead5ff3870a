/*
 * Shows the user's private-message conversations as a paged list. Loading starts from onResume,
 * which always restarts at page 1; pull-to-refresh, scroll-to-end and the footer's retry message
 * also load, and all of them go through getData. The isLoading and hasMore fields control scroll
 * paging, and page is rolled back on failure so that a retry asks for the same page.
 */
package com.jalvitix.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.adapter.MyPrivateMsgAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.my.PrivateMsgEntity;
import com.jalvitix.forum.entity.my.ResultPrivateMsgEntity;

import java.util.List;

/**
 * 我的私信：私信会话列表，按页加载，点击进入会话的消息
 */
public class MyPrivateMsgActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyPrivateMsgAdapter adapter;
    private UserApi<ResultPrivateMsgEntity> api;
    private int page = 1;
    /**
     * True from the start of getData until onAfter, so the scroll listener cannot start a second
     * request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Cleared by any empty page; scroll paging stays off until a later response returns rows.
     */
    private boolean hasMore = true;

    /**
     * footer的"重新加载"发来 MyPrivateMsgAdapter.Loading_Progress
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // page was decremented on failure, so this increment asks again for the page that
            // failed.
            if (msg.what == MyPrivateMsgAdapter.Loading_Progress) {
                adapter.setFooterState(MyPrivateMsgAdapter.Loading_Progress);
                page++;
                getData();
            }
            // Returning true tells Handler the message has been handled, so its own handleMessage
            // is not called.
            return true;
        }
    });

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Removes the toolbar's default start and end insets so the custom title bar can use the
        // full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        api = new UserApi<>();
        adapter = new MyPrivateMsgAdapter(this, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && hasMore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    // The footer shows progress before the request is sent; the response or the
                    // error then replaces that state.
                    adapter.setFooterState(MyPrivateMsgAdapter.Loading_Progress);
                    getData();
                }
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        // Only the loading view is shown here; the first request comes from onResume.
        mLoadingView.showLoading(false);
    }

    /**
     * 每次回到这个页面都重新加载第一页，显示会话列表的现状(如清空了某个会话之后)
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume throws away the paging position, and rows from page 2 onward are dropped
        // when page 1 arrives and clears the adapter.
        page = 1;
        getData();
    }

    private void getData() {
        // Set before the request; onAfter resets it after both success and error.
        isLoading = true;
        final int nowPage = page;
        api.requestPrivateMsgList(nowPage, new QfResultCallback<ResultPrivateMsgEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // A page-1 failure replaces the screen with the failure view. Later pages step
                // page back and mark the footer as failed, so for example a failed page 4 leaves
                // page at 3.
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
                    adapter.setFooterState(MyPrivateMsgAdapter.REQUEST_FAILED);
                }
            }

            @Override
            public void onResponse(ResultPrivateMsgEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    List<PrivateMsgEntity> data = response.getData();
                    if (nowPage == 1) {
                        adapter.clearData();
                    }
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        adapter.addAllData(data);
                    }
                    // An empty page marks the end of the list; on page 1 the empty view is shown
                    // as well.
                    hasMore = size > 0;
                    if (nowPage == 1 && size == 0) {
                        mLoadingView.showEmpty("还没有私信哦", false);
                    }
                    // When rows arrived, -1 is passed instead of one of the adapter's named
                    // states.
                    adapter.setFooterState(size > 0 ? -1 : MyPrivateMsgAdapter.NOMORE);
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A server-side error always rolls page back and marks the footer, even when
                    // the failed request was page 1.
                    page--;
                    adapter.setFooterState(MyPrivateMsgAdapter.REQUEST_FAILED);
                }
            }
        });
    }
}
