/*
 * Shows one forum board's details for the fid extra, using ForumDetailActivityAdatpter. The
 * response's forum info, tops and master data go to the adapter's head, item and footer methods.
 * init checks fid, builds the views and starts getData behind a full-screen loading view;
 * pull-to-refresh and the failed-view retry repeat the same request. Each successful response
 * clears the adapter and refills all three parts before a single redraw.
 */
package com.jalvitix.forum.activity.Forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ForumDetailActivityAdatpter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.ForumResultEntity;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情：版块信息(可收藏)、置顶帖、版主。由ForumListActivity的版块头部进入，extras：fid、title
 */
public class ForumDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;

    private String fid;
    private ForumDetailActivityAdatpter adapter;
    /**
     * Handed to the adapter at construction; this class never fills them itself, since data goes
     * in through the adapter's add methods.
     */
    private List<ForumResultEntity.ForumThreadEntity.TopsEntity> topsInfos = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masterInfos = new ArrayList<>();
    private ForumApi<ForumResultEntity> api;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_detail);
        fid = getIntent().getStringExtra("fid");
        // Without fid there is nothing to request, so the page closes before any view is bound.
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(this, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        toolbar.setContentInsetsAbsolute(0, 0);
        String title = getIntent().getStringExtra("title");
        // The title from the extras is shown only until a response arrives; the board name from
        // the server then replaces it.
        tv_title.setText(StringUtils.isEmpty(title) ? "" : title);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        api = new ForumApi<>();
        adapter = new ForumDetailActivityAdatpter(this, topsInfos, masterInfos, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        api.getForumDetail(fid, new QfResultCallback<ForumResultEntity>() {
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
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // Any failure switches to the full-screen failed view, even when earlier data is
                // on screen; its retry shows loading again and repeats getData.
                mLoadingView.showFailed(false);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showLoading(false);
                        getData();
                    }
                });
            }

            @Override
            public void onResponse(ForumResultEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0 && response.getData() != null) {
                    ForumResultEntity.ForumThreadEntity data = response.getData();
                    // Clearing first makes a refresh replace the old header, tops and masters
                    // instead of adding to them; a part that is null in the response is simply
                    // left out.
                    adapter.clear();
                    if (data.getForum() != null) {
                        tv_title.setText("" + data.getForum().getName());
                        adapter.addHeadData(data.getForum());
                    }
                    if (data.getTops() != null) {
                        adapter.addItem(data.getTops());
                    }
                    if (data.getMaster() != null) {
                        adapter.addFooterData(data.getMaster());
                    }
                    // One full redraw, after all three parts are in place.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any ret other than 0, or null data, only toasts the server text; the screen
                    // keeps what it already showed.
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
