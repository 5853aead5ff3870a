/*
 * Lists one type of pai notification, chosen by the "type" extra, in a single paged RecyclerView.
 * The refresh listener, the scroll listener and the footer handler share the page field and the
 * isloadingmore flag, and each of them calls getData. getData's callbacks then move page forward
 * or back and set the footer state. When the page was opened from a notification, going back
 * reopens the main tab screen.
 */
package com.jalvitix.forum.activity.My.mypai;

import android.content.Intent;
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
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.activity.adapter.ForumMessageAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.entity.my.ResultTipMessageEntity;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;

/**
 * 拍的提醒消息（评论、点赞），extras: "type"(int) 消息类型；"isFromAppContext"(boolean) 从推送打开，返回时回到首页
 */
public class PaiMessageActivity extends BaseActivity {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ForumMessageAdapter adapter;
    private UserApi<ResultTipMessageEntity> api;
    /**
     * The next page to request. When a later page fails, the callbacks decrement it, so the footer
     * retry's increment lands on the same page again.
     */
    private int page = 1;
    /**
     * Starts true so scroll paging stays off until a page with rows arrives.
     */
    private boolean isloadingmore = true;
    private int type;
    private boolean isFromAppContext;

    /**
     * 适配器footer的"重新加载"发来1
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: page 3 fails, onError moves page to 2, and this retry raises it back to 3 and
            // requests page 3 again.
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
        // A missing type falls back to 1.
        type = getIntent().getIntExtra("type", 1);
        isFromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the title-bar close through onBackPressed keeps the
                // return-to-main-screen rule for both ways of leaving.
                onBackPressed();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new UserApi<ResultTipMessageEntity>();
        adapter = new ForumMessageAdapter(this, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling has stopped, no request is pending and the last position is
                // visible. Setting the flag first blocks duplicate requests until a response with
                // rows clears it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // Captured so the callbacks decide first page versus later page by the page that was
        // actually sent.
        final int nowPage = page;
        api.requestMessageList(type, nowPage, new QfResultCallback<ResultTipMessageEntity>() {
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
                // A first-page failure, whether from the first load or a pull-to-refresh, calls
                // showFailed. Its retry calls getData with page still at 1.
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
            public void onResponse(ResultTipMessageEntity response) {
                super.onResponse(response);
                // Dismissed before ret is checked, so the loading view also goes away on a
                // server-side error, before the error branch may show the failure view.
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    int size = response.getData() == null ? 0 : response.getData().size();
                    // Page 1 clears the list first so that a refresh replaces rows instead of
                    // appending them; an empty first page also shows the empty view.
                    if (nowPage == 1) {
                        adapter.clearData();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    // A page with rows turns scroll paging back on with footer state 1. An empty
                    // page keeps isloadingmore true, so no more scroll loads happen until a
                    // refresh brings back rows.
                    if (size > 0) {
                        adapter.addAllData(response.getData());
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    // After toasting the server's text, a non-zero ret follows the same page-1
                    // versus later-page split as a network error.
                    Toast.makeText(PaiMessageActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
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
        if (isFromAppContext) {
            // 从推送通知打开时，本页下面没有应用的其他页面，返回到首页
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // finish runs in both cases; when the extra is set, the main screen has been started
        // first.
        finish();
    }
}
