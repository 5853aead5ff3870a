/*
 * Shows a paged list of nearby users to a logged-in user, filtered by gender, time and age. Every
 * load goes through getLocationAndData, whether it is the first one, a pull-to-refresh, a scroll
 * to the end, a filter change or a retry. That method asks BaiduLBSUtils for a position, getData
 * sends the coordinates, filters and page to ChatApi, and handleResponse fills the adapter and
 * advances page. isShowLoadingView decides whether progress and failures appear on the full-screen
 * loading view or on the adapter's footer, and isNotLoading blocks a second scroll load while a
 * request runs. After each usable fix, the handler stops and replaces the location client.
 */
package com.jalvitix.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.jalvitix.forum.api.ChatApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.BaiduEntity;
import com.jalvitix.forum.entity.chat.NearbyEntity;
import com.jalvitix.forum.util.BaiduLBSUtils;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.NearbyDialog;

public class NearbyActivity extends BaseActivity {
    /**
     * Handler message code that starts another load and sets the footer to loading. The adapter
     * receives this handler in initView.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    /**
     * Handler message code sent after each usable location fix. It stops the current
     * LocationClient and creates a fresh one for the next request.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_select)
    RelativeLayout rl_select;

    @Bind(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;
    private ChatNearbyAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ChatApi<NearbyEntity> paiApi;
    /**
     * Set to the class name in init and used both as the log tag and as the tag of each
     * nearby-list request.
     */
    private String TAG;
    private LocationClient locationClient;
    private BaiduLBSUtils baiduLBSUtils;
    /**
     * True until a successful response dismisses the full-screen loading view. While it is true,
     * failures show full screen with a retry; afterwards they show on the list footer. An empty
     * first page sets it back to true.
     */
    private boolean isShowLoadingView = true;
    /**
     * Next page to request, starting at 1. Refresh and filter changes reset it to 1, and
     * handleResponse advances it after a successful response.
     */
    private int page = 1;
    private boolean isNotLoading = true;//判断当前是否在加载 true 不在加载中 false 加载中
    private NearbyDialog dialog;
    /**
     * Filter values sent with every request. All three start at 0 until NearbyDialog reports a
     * choice.
     */
    private int gender = 0;
    private int expirelimit = 0;
    private int age = 0;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        TAG = getClass().getName();
        // Without a login the activity closes at once, before the views, API or location client
        // are set up.
        if (!MyApplication.getInstance().isLogin()) {
            finish();
        } else {
            initView();
            // The full-screen loading view is shown before the first location request, matching
            // the initial true of isShowLoadingView.
            mLoadingView.showLoading(true);
            paiApi = new ChatApi<>();
            baiduLBSUtils = new BaiduLBSUtils();
            locationClient = new LocationClient(this);
            getLocationAndData();
        }
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the activity's handler, which is how a FootView_GET_DATA_AGAIN
        // message can reach handleMessage.
        adapter = new ChatNearbyAdapter(this,handler);
        recyclerView.setAdapter(adapter);
        dialog = new NearbyDialog(this);
        initListener();
    }

    private void initListener() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1. The adapter is cleared only when that page
                // returns data, so the old rows stay visible until then.
                adapter.setFootState(ChatNearbyAdapter.FOOT_LOADING);
                page = 1;
                getLocationAndData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //只有停止滑动（newState 为 0，即 SCROLL_STATE_IDLE）时才加载更多
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when all three hold: scrolling has come to rest (state
                // 0), the last adapter item is visible, and no request is in flight. For example,
                // with getItemCount() of 11, position 10 must be visible. isNotLoading stays false
                // from onBefore to onAfter, so idle events during a request do nothing.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && newState == 0 && isNotLoading) {
                    adapter.setFootState(ChatNearbyAdapter.FOOT_LOADING);
                    getLocationAndData();
                }
            }
        });
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog opens only while the refresh spinner is not showing.
                if(!swiperefreshlayout.isRefreshing()){
                    dialog.show();
                }
            }
        });
        dialog.setOnScreenChangedListener(new NearbyDialog.OnScreenChangedListener() {
            @Override
            public void onScreenChanged(int sex_target, int time_target, int age_target) {
                gender = sex_target;
                expirelimit = time_target;
                age = age_target;
                // A filter change discards the current list and restarts from page 1 with the new
                // values. The spinner shown here stops in onAfter or on a location failure.
                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clear();
                getLocationAndData();
            }
        });
    }

    private void getLocationAndData() {
        baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // paiApi is null only after onDestroy, so a location result that arrives after
                // teardown is dropped.
                if (paiApi == null) {
                    return;
                }
                // A null longitude or Double.MIN_VALUE counts as no fix. In that case the user is
                // offered the system settings, the spinner stops and showFailed reports the
                // failure.
                if (baiduEntity.getLongitude() != null && !(baiduEntity.getLongitude() == Double.MIN_VALUE)) {
                    getData(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
                    // The client reset is queued right after the request starts, so the next load
                    // uses a new LocationClient.
                    handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                } else {
                    getDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
                    swiperefreshlayout.setRefreshing(false);
                    showFailed();
                }
            }
        });
    }

    /**
     * Picks where a failure is shown. Before the list has loaded, it uses the full-screen failed
     * view, whose click retries the whole location-and-fetch path; after that, it uses the
     * FOOT_FAILED footer.
     */
    private void showFailed() {
        if (isShowLoadingView) {
            mLoadingView.showFailed(true);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLocationAndData();
                }
            });
        } else {
            adapter.setFootState(ChatNearbyAdapter.FOOT_FAILED);
        }
    }

    /**
     * Sends the coordinates, the three filters and page to ChatApi, tagged with TAG. The callback
     * stages set and clear isNotLoading and route results to handleResponse or showFailed.
     */
    private void getData(final String longtidude, final String latitude) {
        paiApi.getNearByList(longtidude, latitude,gender,expirelimit,age,page, TAG, new QfResultCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtils.d(TAG, longtidude + "," + latitude + "," + gender + "," + expirelimit +","+age+"," + page);
                // Marks a request as running so the scroll listener does not start another one.
                isNotLoading = false;
                if (isShowLoadingView) {
                    mLoadingView.showLoading(true);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showFailed();
            }

            @Override
            public void onResponse(NearbyEntity response) {
                super.onResponse(response);
                handleResponse(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the loading flag and stops any refresh spinner once the request finishes.
                isNotLoading = true;
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * ret 0 is success and ret 1 is a server-reported failure whose text is shown. Any other value
     * is only logged.
     */
    private void handleResponse(final NearbyEntity response) {
        switch (response.getRet()) {
            case 0:
                // The first success hides the full-screen loading view, and later states go to the
                // footer.
                if (isShowLoadingView) {
                    mLoadingView.dismissLoadingView();
                    isShowLoadingView = false;
                }
                if (response.getData().size() != 0) {
                    // Page 1 replaces the list, so a refresh or filter change swaps old rows for
                    // new ones. Later pages append.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addData(response.getData());
                        page++;
                    } else {
                        adapter.addData(response.getData());
                        page++;
                    }
                    adapter.setFootState(ChatNearbyAdapter.FOOT_LOADED);
                } else {
                    if (page == 1) {
                        isShowLoadingView = true;
                        mLoadingView.showEmpty("暂未找到附近的人哦！", true);
                        // This decrement and the increment below cancel out, so an empty first
                        // page leaves page at 1: it goes 1, then 0, then 1. An empty later page,
                        // say page 3, shows the no-more footer and page becomes 4.
                        page--;
                        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading(true);
                                getLocationAndData();
                            }
                        });
                    } else {
                        adapter.setFootState(ChatNearbyAdapter.FOOT_NOMORE);
                    }
                    page++;
                }
                break;
            // The ret 1 toast is posted to the UI thread, and the failure is then shown the same
            // way as a network error.
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_LONG).show();
                    }
                });
                showFailed();
                break;
            default:
                LogUtils.e(TAG, "no such ret");
                break;
        }
    }

    /**
     * Builds a new two-button dialog on each call. Cancel dismisses it, and OK opens the system
     * settings screen.
     */
    private Custom2btnDialog getDialog() {
        final Custom2btnDialog dialog = new Custom2btnDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    getLocationAndData();
                    adapter.setFootState(ChatNearbyAdapter.FOOT_LOADING);
                    break;
                // The old client is stopped before the field is replaced. The next
                // getLocationAndData call passes the new one.
                case RESET_LOACTIONCLIENT:
                    locationClient.stop();
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;
            }
        }
    };

    /**
     * Removes queued messages so none of them runs after teardown. It also nulls paiApi, which the
     * location callback checks so that late results are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        linearLayoutManager = null;
        paiApi = null;
        locationClient = null;
        baiduLBSUtils = null;
        dialog = null;
    }


    /**
     * Back only finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
