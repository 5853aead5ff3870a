/*
 * Shows the home thread list in one of two modes chosen by the type argument: followed-user
 * activity from HomeApi, or hot threads from ForumApi. Both are parsed into the same entity and
 * shown through a subclass of Forum_48HotActivityAdapter that opens a thread on tap. page is
 * increased before a scroll load and reset to 1 on refresh or on a LoginEvent. It is decreased
 * again when a later page fails, so the footer retry can request that page once more. isLoading
 * and hasMore gate scroll loads. The fragment registers with the application bus in init and
 * unregisters in onDestroy, so login events reach it only between those calls.
 */
package com.jalvitix.forum.fragment.home;

import android.content.Intent;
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
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.api.HomeApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.Forum_48HotActivityEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.fragment.ForumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的帖子列表页：关注(首页动态)或热点(48小时热帖)，按页加载，点击帖子进入详情
 */
public class HomeThreadListFragment extends BaseFragment {
    /**
     * Values stored under the "type" argument by newInstance and read back in init.
     */
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_HOT = 1;
    private static final int TRYAGAIN = 1;

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Forum_48HotActivityAdapter adapter;
    private List<Forum_48HotActivityEntity.DataEntity> infos = new ArrayList<>();
    /**
     * The default when no arguments are set, so a fragment built without newInstance shows the
     * followed list.
     */
    private int type = TYPE_FOLLOW;
    private int page = 1;
    private boolean isLoading = false;
    private boolean hasMore = true;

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

    /**
     * Passing type through the arguments bundle lets init read it again after the system recreates
     * the fragment.
     */
    public static HomeThreadListFragment newInstance(int type) {
        HomeThreadListFragment fragment = new HomeThreadListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", TYPE_FOLLOW);
        }
        // Paired with the unregister in onDestroy; without that call the bus would go on
        // delivering LoginEvent to a destroyed fragment.
        MyApplication.getBus().register(this);
        View root = getView();
        swiperefreshlayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        // The anonymous subclass adds row taps: super binds the row first, then each data row gets
        // a listener that opens PostActivity for its thread.
        adapter = new Forum_48HotActivityAdapter(mcontext, infos, handler) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Positions at or beyond infos.size() are not data rows and get no click listener.
                if (position < infos.size()) {
                    // Copied into final locals for the listener; both are put into the intent as
                    // strings.
                    final int tid = infos.get(position).getTid();
                    final int fid = infos.get(position).getFid();
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mcontext, PostActivity.class);
                            intent.putExtra("tid", "" + tid);
                            intent.putExtra("fid", "" + fid);
                            mcontext.startActivity(intent);
                        }
                    });
                }
            }
        };
        linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling is idle, no request is running, the last
                // page had data and the last adapter position is visible.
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
                page = 1;
                getData();
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        isLoading = true;
        // Captured so that the callbacks act on the page that was requested, even if refresh,
        // login or scrolling changes page before they run.
        final int nowPage = page;
        QfResultCallback<Forum_48HotActivityEntity> callback = new QfResultCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Reset in onAfter, so it clears after both success and failure.
                isLoading = false;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (mcontext == null) {
                    return;
                }
                Toast.makeText(mcontext, mcontext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // A failed first page shows the full failed view. Its click reloads page 1, since
                // page was left unchanged.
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
                    // For example, a failed page 4 leaves page at 3, and the retry message raises
                    // it to 4 again.
                    page--;
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(Forum_48HotActivityEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    List<Forum_48HotActivityEntity.DataEntity> data = response.getData();
                    if (nowPage == 1) {
                        adapter.clear();
                    }
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        // New rows are added at the current item count, and the whole list is then
                        // redrawn.
                        adapter.addItem(data, adapter.getItemCount());
                        adapter.notifyDataSetChanged();
                    }
                    // An empty page or a null data list stops scroll loads until a response with
                    // data arrives.
                    hasMore = size > 0;
                    adapter.setFooterState(size > 0 ? 1 : 2);
                } else {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A rejected response is rolled back like a network failure, so the retry
                    // repeats the same page.
                    page--;
                    adapter.setFooterState(3);
                }
            }
        };
        // Only the endpoint differs between the modes. Both share one callback, so paging and
        // display behave the same; the hot list also passes ForumFragment.ORDER_24HOT as its
        // ordering.
        if (type == TYPE_HOT) {
            new ForumApi<Forum_48HotActivityEntity>().getForum48Hot(nowPage, ForumFragment.ORDER_24HOT, callback);
        } else {
            new HomeApi<Forum_48HotActivityEntity>().getHomeDynamic(nowPage, callback);
        }
    }

    /**
     * 登录后重新加载第一页(关注的人随登录的用户而变)；退出登录时也会发LoginEvent
     */
    public void onEventMainThread(LoginEvent event) {
        // Going back to page 1 makes the response clear the adapter and refill it with the current
        // user's data.
        page = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list, the jump to row 20 keeps the animated scroll to the top short.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
