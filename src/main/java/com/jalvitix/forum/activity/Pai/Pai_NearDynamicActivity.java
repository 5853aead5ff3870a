/*
 * Lists Pai posts near a point, centred either on a given post or on the device's current
 * position. init sets up the list, then either loads page one directly or first starts a location
 * fix. The fix comes back through the handler to fill latitude and longitude before loading.
 * Paging uses a page counter plus the isloadingmore flag, which blocks scroll loads while a
 * request is pending or after an empty page. The adapter also receives the handler, which handles
 * footer retries.
 */
package com.jalvitix.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.Pai_NearDynamicAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.BaiduEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.util.BaiduLBSUtils;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;

/**
 * 附近的动态。
 * extras: "side_id"(int) 以该条拍的位置为中心，"address"(String) 该位置的地址作标题；
 * 没有 side_id 时先定位，以当前位置为中心
 */
public class Pai_NearDynamicActivity extends BaseActivity {
    /**
     * Message codes for handler: a footer retry, and the location result sent by locate.
     */
    private static final int TRYAGAIN = 1;
    private static final int LOCATION = 2;

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Pai_NearDynamicAdapter adapter;
    private PaiApi<PaiRecommendEntity> api;
    private LocationClient locationClient;

    private int sideId;
    /**
     * Stay empty when side_id is given, since only a location fix fills them.
     */
    private String latitude = "";
    private String longitude = "";
    private int page = 1;
    /**
     * Starts true so scrolling cannot trigger paging before the first page arrives. It is cleared
     * after each non-empty page and set again when a load starts or a page comes back empty.
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN: //footer 重新加载
                    adapter.setFooterState(1);
                    getData();
                    break;
                case LOCATION:
                    // If the fix is missing or malformed, the coordinates stay empty but the list
                    // is still requested.
                    try {
                        BaiduEntity entity = (BaiduEntity) msg.obj;
                        latitude = "" + entity.getLatitude();
                        longitude = "" + entity.getLongitude();
                        // One fix is enough, so location updates stop here.
                        locationClient.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getData();
                    break;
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
        // 0 means no post was given, which later selects the location path.
        sideId = getIntent().getIntExtra("side_id", 0);
        String address = getIntent().getStringExtra("address");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.isEmpty(address) ? "附近的动态" : address);
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new Pai_NearDynamicAdapter(this, new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>(), handler,
                getSupportFragmentManager());
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, and the page-1 response clears the adapter.
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Loads more only when scrolling stops, no load is pending and the last adapter
                // position is visible. For example, with 10 items a last visible position of 9
                // gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        // The loading view stays over the list until the first response or error.
        mLoadingView.showLoading(false);
        if (sideId != 0) {
            getData();
        } else {
            locate();
        }
    }

    private void locate() {
        // The client is kept in a field so the LOCATION case and onDestroy can stop it.
        locationClient = new LocationClient(this);
        new BaiduLBSUtils().getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // 定位回调可能不在主线程，交给 handler
                Message msg = new Message();
                msg.what = LOCATION;
                msg.obj = baiduEntity;
                handler.sendMessage(msg);
            }
        });
    }

    private void getData() {
        // The page is captured so each callback knows which page it answers, even if page changes
        // meanwhile.
        final int nowPage = page;
        api.getNearDynamicList(sideId, nowPage, latitude, longitude, new QfResultCallback<PaiRecommendEntity>() {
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
                // A failed first page shows a full-screen retry that requests again. A failed
                // later page only sets the footer to state 3.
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
            public void onResponse(PaiRecommendEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                try {
                    if (response.getRet() == 0) {
                        int size = 0;
                        // Missing data or a missing list counts as an empty page.
                        if (response.getData() != null && response.getData().getList() != null) {
                            size = response.getData().getList().size();
                        }
                        // Page 1 replaces the old items, so a refresh does not append duplicates.
                        if (nowPage == 1) {
                            adapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty(false);
                            }
                        }
                        if (size > 0) {
                            // New items are inserted at the current item count, that is, appended
                            // at the end.
                            adapter.addItem(response.getData().getList(), adapter.getItemCount());
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            // An empty page marks the end: footer state 2, and scrolling loads
                            // nothing more.
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret shows the server's text and puts the footer in the failed
                        // state.
                        Toast.makeText(Pai_NearDynamicActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        adapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 适配器构造时注册到了总线上
        try {
            MyApplication.getBus().unregister(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops location updates if the screen closes before the handler stopped them.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
