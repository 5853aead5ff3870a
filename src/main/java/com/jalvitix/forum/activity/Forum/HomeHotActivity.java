/*
 * Shows a paged list of hot threads and opens a thread's detail page when a row is tapped. init
 * sets up the list, the scroll listener and pull-to-refresh, then getData requests the page held
 * in page. A response for page 1 replaces the list and a later page is appended; a failure moves
 * page back so the same page is requested again. The fields page, isLoading and hasMore are shared
 * by the scroll listener, the retry handler and the request callbacks. Together they keep the
 * scroll listener from starting a load while one runs, and they stop paging once a page comes back
 * empty.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.Intent;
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
import com.jalvitix.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.Forum_48HotActivityEntity;
import com.jalvitix.forum.fragment.ForumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 48小时热帖，按页加载，点击帖子进入帖子详情
 */
public class HomeHotActivity extends BaseActivity {
    /**
     * Message code that the adapter sends through handler when the footer's retry is tapped.
     */
    private static final int TRYAGAIN = 1;

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private Forum_48HotActivityAdapter adapter;
    private List<Forum_48HotActivityEntity.DataEntity> infos = new ArrayList<>();
    private ForumApi<Forum_48HotActivityEntity> api;
    /**
     * Next page to request, starting at 1; it is moved forward before a load and moved back after
     * a failed one.
     */
    private int page = 1;
    private boolean isLoading = false;
    private boolean hasMore = true;

    /**
     * Retry path: a failed later page has already decremented page, so the increment here asks for
     * that same page again. For example, page 3 fails, page becomes 2, and the retry requests 3.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                adapter.setFooterState(1);
                page++;
                getData();
            }
            return true;
        }
    });

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_hot);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        api = new ForumApi<>();
        // The adapter gets this activity's infos list and the handler, so retry taps from its
        // footer arrive in handleMessage above.
        adapter = new Forum_48HotActivityAdapter(this, infos, handler) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Rows at or past infos.size() carry no thread, such as a footer row, and get no
                // click listener.
                if (position < infos.size()) {
                    final int tid = infos.get(position).getTid();
                    final int fid = infos.get(position).getFid();
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PostActivity.class);
                            // tid and fid are sent as strings, which is how PostActivity reads
                            // them with getString.
                            intent.putExtra("tid", "" + tid);
                            intent.putExtra("fid", "" + fid);
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the last adapter position
                // is on screen, no request is running and the previous page was not empty. For
                // example, with getItemCount() 21 the last visible position must be 20.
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
                // Pull-to-refresh restarts from page 1, and the page 1 response clears the list
                // before adding.
                page = 1;
                getData();
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // Set here and cleared in onAfter, so the scroll listener cannot start a second load while
        // this one runs.
        isLoading = true;
        // The callbacks use this copy rather than page, so they handle the page that was actually
        // requested even if page changes in the meantime.
        final int nowPage = page;
        // Passes ForumFragment.ORDER_24HOT as the order argument.
        api.getForum48Hot(nowPage, ForumFragment.ORDER_24HOT, new QfResultCallback<Forum_48HotActivityEntity>() {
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
                // A failed first page has nothing to show, so the full-screen failure view appears
                // with a tap-to-retry that reloads. A failed later page moves page back and puts
                // the footer into state 3.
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
            public void onResponse(Forum_48HotActivityEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    List<Forum_48HotActivityEntity.DataEntity> data = response.getData();
                    if (nowPage == 1) {
                        adapter.clear();
                    }
                    // A null data list counts as an empty page.
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        adapter.addItem(data, adapter.getItemCount());
                        adapter.notifyDataSetChanged();
                    }
                    // An empty page ends paging: hasMore becomes false and the footer switches to
                    // state 2. Any non-empty page keeps paging on, with footer state 1.
                    hasMore = size > 0;
                    adapter.setFooterState(size > 0 ? 1 : 2);
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A non-zero ret is handled like a failure: the server text is shown and page
                    // is set back to one before the requested page.
                    page = nowPage - 1;
                    adapter.setFooterState(3);
                }
            }
        });
    }
}
