/*
 * Loads the home activity list page by page from HomeApi and shows it in a RecyclerView with
 * pull-to-refresh and load-more on scroll. The field page holds the page being requested or last
 * loaded. Scrolling to the end increments it, refresh sets it to 1, and a failed later page rolls
 * it back so that the footer retry can step forward to it again. isLoading blocks scroll loads
 * while a request is running, and hasMore stops them once a page comes back empty. init must run
 * first, because getData and the handler use the adapter built there.
 */
package com.jalvitix.forum.fragment.home;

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
import com.jalvitix.forum.api.HomeApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.home.HomeActivitysEntity;
import com.jalvitix.forum.fragment.adapter.HomeActivityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的活动页，按页加载，由HomeActivityAdapter显示
 */
public class HomeActivityFragment extends BaseFragment {
    /**
     * Code of the retry message; the handler that acts on it is handed to the adapter.
     */
    private static final int TRYAGAIN = 1;

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HomeActivityAdapter adapter;
    private List<HomeActivitysEntity.DataEntity> infos = new ArrayList<>();
    private HomeApi<HomeActivitysEntity> api;
    private int page = 1;
    private boolean isLoading = false;
    private boolean hasMore = true;

    /**
     * Returns true for every message, so no other handler processes it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                // 加载失败时page已退回，重试的是失败的那一页
                page++;
                adapter.setFooterState(1);
                getData();
            }
            return true;
        }
    });

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void init() {
        View root = getView();
        swiperefreshlayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        api = new HomeApi<>();
        adapter = new HomeActivityAdapter(mcontext, infos, handler);
        linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, no request is running, the
                // last page was not empty and the last adapter position is on screen. For example,
                // with 30 items, seeing position 29 gives 29 + 1 == 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && hasMore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    getData();
                }
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the page-1 response clears the adapter before
                // adding, so older pages are dropped.
                page = 1;
                getData();
            }
        });
        // The full-screen loading view covers the list until a response arrives; onResponse
        // dismisses it.
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        isLoading = true;
        // The requested page is captured because a refresh or another scroll can change page
        // before the callback runs, and the callbacks must act on the page actually asked for.
        final int nowPage = page;
        api.getHomeActivitys(nowPage, new QfResultCallback<HomeActivitysEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Cleared in onAfter, so it resets after success and failure alike.
                isLoading = false;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Without a context no toast can be built, so the failure is dropped.
                if (mcontext == null) {
                    return;
                }
                Toast.makeText(mcontext, mcontext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // A failed first page replaces the whole screen with the failed view. Its click
                // reloads page 1, since page was not changed.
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
                    // The rollback keeps page at the last loaded page. A failed page 3 leaves page
                    // at 2, and the retry message raises it back to 3.
                    page--;
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(HomeActivitysEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    List<HomeActivitysEntity.DataEntity> data = response.getData();
                    if (nowPage == 1) {
                        adapter.clear();
                    }
                    // A null data list counts as an empty page.
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        adapter.addData(data);
                    }
                    // An empty page stops scroll loads until a later response with data sets this
                    // back to true.
                    hasMore = size > 0;
                    adapter.setFooterState(size > 0 ? 1 : 2);
                } else {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A rejection from the server is rolled back like a network failure, so the
                    // retry asks for the same page again.
                    page--;
                    adapter.setFooterState(3);
                }
            }
        });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list, jumping to row 20 first keeps the smooth scroll short. From row
            // 150, the list jumps to 20 and animates only the last 20 rows.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
