/*
 * Lists the users of one post in pages, with pull-to-refresh and load-more on scroll. init wires
 * the views and calls readExtras, then getData asks request for the current page, so a subclass
 * can change what is listed by overriding those two hooks. Each response appends its users, and an
 * empty page stops further paging. The adapter's handler messages retry the current page.
 */
package com.jalvitix.forum.activity.Pai;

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
import com.jalvitix.forum.activity.Pai.adapter.PaiParticipateUserAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.PaiParticipateUserEntity;

/**
 * 点赞某条拍的用户列表，extras: "side_id"(String)；参与话题的用户列表(PaiParticipateListActivity)换参数和请求沿用
 */
public class PaiLikeListActivity extends BaseActivity {
    /**
     * Passed with each list request, next to the side id and the page.
     */
    private static final String TAG = "PaiLikeListActivity";

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaiParticipateUserAdapter adapter;
    protected PaiApi<PaiParticipateUserEntity> api;
    private String sideId;
    private int page = 1;
    /**
     * true blocks load-more; it starts true so nothing past page 1 is requested before page 1
     * answers.
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Retries the current page, which is unchanged here.
            if (msg.what == 1) {
                adapter.setFooterState(1);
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
        // Runs right after setContentView, so an override can look up and set the title view.
        readExtras();
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new PaiParticipateUserAdapter(this, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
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
                // Fetches the next page when scrolling stops with the last adapter item visible
                // and no load pending. isloadingmore is set first so repeated idle events do not
                // request twice.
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

    /**
     * 读取要列出谁的用户，并设置标题
     */
    protected void readExtras() {
        sideId = getIntent().getStringExtra("side_id");
        ((TextView) findViewById(R.id.tv_title)).setText("赞过的人");
    }

    /**
     * 请求第page页的用户
     */
    protected void request(int page, QfResultCallback<PaiParticipateUserEntity> callback) {
        // The page number is sent as a string.
        api.requestPaiLikeParticipateList(sideId, "" + page, TAG, callback);
    }

    private void getData() {
        // Captured so the callbacks judge by the page requested, even if a refresh resets page in
        // the meantime.
        final int nowPage = page;
        request(nowPage, new QfResultCallback<PaiParticipateUserEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed page 1 shows the full-screen retry even if users are already listed;
                // later pages show the error in the footer.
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
            public void onResponse(PaiParticipateUserEntity response) {
                super.onResponse(response);
                // Dismissed before ret is checked, so a server error on page 1 leaves the list
                // visible with only a toast and footer state 3.
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    int size = response.getData() == null ? 0 : response.getData().size();
                    // Page 1 replaces the list, and an empty first page shows the empty view.
                    if (nowPage == 1) {
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    // Any non-empty page keeps paging open, so only an empty page ends it. For
                    // example, if pages 1 and 2 return users and page 3 returns none, the footer
                    // becomes 2 and isloadingmore stays true, stopping further loads.
                    if (size > 0) {
                        adapter.addAllData(response.getData());
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the page directly with finish.
        finish();
    }
}
