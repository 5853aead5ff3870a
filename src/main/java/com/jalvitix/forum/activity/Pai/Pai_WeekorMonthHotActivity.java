/*
 * Shows the week's or month's hottest Pai posts in a two-column staggered grid, paged by page
 * number. init sets up the grid and lets subclasses add a week/month switch through initChoose.
 * Then showType resets the state and loads page one. Each request captures the type it was made
 * for, and results for a type no longer shown are dropped. Subclasses may change the layout
 * through getLayoutId, but it must still contain the views that init looks up.
 */
package com.jalvitix.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.Pai_WeekorMonthHotAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.Pai_WeekorMonthHotEntity;

import java.util.ArrayList;

/**
 * 本周最热 / 本月最热，extras: "type"(int) 1本周 2本月
 */
public class Pai_WeekorMonthHotActivity extends BaseActivity {
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    protected TextView tv_title;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private Pai_WeekorMonthHotAdapter adapter;
    private PaiApi<Pai_WeekorMonthHotEntity> api;
    /**
     * Defaults to week. The extra may override it, and showType changes it later.
     */
    protected int type = TYPE_WEEK;
    private int page = 1;
    /**
     * Starts true so scroll paging waits until a page arrives, the same as after an empty page.
     */
    private boolean isloadingmore = true;

    /**
     * Passed to the adapter. Message 1 resets the footer and requests the current page again.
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

    @Override
    protected void setAppTheme() {

    }

    protected int getLayoutId() {
        return R.layout.activity_pai_weekormonth_hot;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        setSlidrCanBack();
        type = getIntent().getIntExtra("type", TYPE_WEEK);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new Pai_WeekorMonthHotAdapter(this, new ArrayList<Pai_WeekorMonthHotEntity.DataEntity>(), handler);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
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
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Ignores scrolling while moving, while a load is pending, or once no more pages
                // are expected.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || isloadingmore) {
                    return;
                }
                // Each column reports its own last visible position, and the largest counts. For
                // example, columns at 17 and 18 with 19 items give 18 + 1 == 19, so the next page
                // loads.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                int max = -1;
                for (int p : last) {
                    max = Math.max(max, p);
                }
                if (max + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        initChoose();
        showType(type);
    }

    /**
     * 子类可在此加入本周/本月的切换
     */
    protected void initChoose() {

    }

    /**
     * 切换到本周或本月并从第一页加载
     */
    protected void showType(int newType) {
        // Resetting the page, the flag and the adapter before loading means a switch never appends
        // to the other type's items.
        type = newType;
        tv_title.setText(type == TYPE_MONTH ? "本月最热" : "本周最热");
        page = 1;
        isloadingmore = true;
        adapter.clear();
        adapter.setFooterState(1);
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        final int nowPage = page;
        // Both page and type are captured, and the type checks below drop late results after a
        // switch.
        final int nowType = type;
        api.getWeekorMonthHotList(nowPage, nowType, new QfResultCallback<Pai_WeekorMonthHotEntity>() {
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
                // An error for an old type is ignored, so it cannot overwrite the new type's
                // screen.
                if (nowType != type) {
                    return;
                }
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
            public void onResponse(Pai_WeekorMonthHotEntity response) {
                super.onResponse(response);
                // 切换本周/本月后，旧请求的结果丢弃
                if (nowType != type) {
                    return;
                }
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Data is the list itself here, and null counts as an empty page.
                    int size = response.getData() == null ? 0 : response.getData().size();
                    if (nowPage == 1) {
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    if (size > 0) {
                        adapter.addItem(response.getData(), adapter.getItemCount());
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        // An empty page ends paging: footer state 2, and no more scroll loads.
                        adapter.setFooterState(2);
                    }
                } else {
                    Toast.makeText(Pai_WeekorMonthHotActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
