/*
 * Shows a list of nearby places for the device's current location. Startup shows a loading view
 * and requests a location fix. The fix comes back as a BAIDULBS message on the main-thread
 * handler, which stores it and sends the coordinates to the Baidu reverse-geocoding web service.
 * The JSON reply reaches the handler as a POIS message, which swaps in the new place list and
 * refills the adapter. Pull-to-refresh repeats the whole chain from the location request, and the
 * handler is also given to the adapter.
 */
package com.jalvitix.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.PaiPublishChoosePoiAdapter;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.base.OkHttpClientManager;
import com.jalvitix.forum.entity.BaiduEntity;
import com.jalvitix.forum.entity.pai.PaiLocationPoiEntity;
import com.jalvitix.forum.util.BaiduLBSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 属于该项目的PaiPublishChoosePoiActivity
 * 拍拍定位搜索模块
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {
    private PaiPublishChoosePoiActivity mContext = this;//上下文
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;//返回bar

    private PaiPublishChoosePoiAdapter adapter;//地址RecycleView适配器
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;// 地址列表
    @Bind(R.id.choosepoi_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;//刷新
    @Bind(R.id.choosepoi_title)
    TextView choose_title;//标题
    private LocationClient locationClient;//百度定位客户端
    private BaiduLBSUtils baiduLBSUtils;//百度定位工具
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();//地址数据集合
    private BaiduEntity baiduEntity;//定位数据

    /**
     * Message codes for mHandler; each value selects one case in handleMessage.
     */
    private static final int TRYAGAIN = 1;//再次尝试
    private static final int BAIDULBS = 2;//定位
    private static final int POIS = 3;//地址数据集合

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Re-queries places for the last fix stored by the BAIDULBS case; if no fix is
                // stored yet, the resulting exception is caught and only printed.
                case TRYAGAIN:
                    try {
                        getPoiData(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BAIDULBS:
                    try {
                        // The fix is stored before querying so a later TRYAGAIN can reuse its
                        // coordinates.
                        baiduEntity = (BaiduEntity) msg.obj;
                        getPoiData(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                        // After the request starts, the client is stopped and replaced with a
                        // fresh one, so the next initBaiduLBS call, e.g. from pull-to-refresh,
                        // works on the new client.
                        locationClient.stop();
                        locationClient = new LocationClient(mContext);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POIS:
                    try {
                        PaiLocationPoiEntity pois = (PaiLocationPoiEntity) msg.obj;
                        // The field is replaced by the response's list; a reply without a result
                        // throws here and is swallowed, leaving the adapter unchanged.
                        poiList = pois.getResult().getPois();
                        // The coordinate keys must match the ones written in getPoiData, including
                        // the spelling "lontitude"; a missing key yields an empty string.
                        setPoiData(poiList, msg.getData().getString("latitude", ""), msg.getData().getString("lontitude", ""));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);
        setSlidrCanBack();
        locationClient = new LocationClient(mContext);
        baiduLBSUtils = new BaiduLBSUtils();
        initViews();
        initListeners();
        // The loading view stays up until setPoiData dismisses it when places arrive.
        mLoadingView.showLoading(false);
        initBaiduLBS();


    }

    private void initViews() {

        choose_title.setText("所在位置");

        //下拉刷新数据
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts a new location request; the spinner is hidden at once and new
                // results arrive later through the handler.
                initBaiduLBS();
                mLoadingView.dismissLoadingView();
                swiperefreshlayout.setRefreshing(false);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new PaiPublishChoosePoiAdapter(poiList, mContext, mHandler, this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取定位data数据
     */
    private void initBaiduLBS() {
        baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                Message msg = new Message();
                msg.what = BAIDULBS;
                msg.obj = baiduEntity;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 根据经纬度地址获取数据
     *
     * @param latitude  纬度
     * @param lontitude 经度
     */
    private void getPoiData(final double latitude, final double lontitude) {
        // Double concatenation gives the "lat,lng" pair sent as location, e.g. 31.2 and 121.5
        // become "31.2,121.5"; pois=1 asks for nearby places alongside the address.
        String param_location = latitude + "," + lontitude;
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) +
                "&output=json&pois=1&location=" + param_location;
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<PaiLocationPoiEntity>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(PaiLocationPoiEntity response) {
                        // The coordinates travel with the reply in a Bundle as strings so
                        // setPoiData can pass them on to the adapter.
                        Message msg = mHandler.obtainMessage(POIS, response);
                        Bundle bundle = new Bundle();
                        bundle.putString("latitude", latitude + "");
                        bundle.putString("lontitude", lontitude + "");
                        msg.setData(bundle);
                        // handleMessage is called directly rather than posted, so the POIS case
                        // runs synchronously on whatever thread delivers this callback.
                        mHandler.handleMessage(msg);
                    }
                });
    }

    private void setPoiData(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, String latitude, String lontitude) {
        // The adapter is emptied first, so each reply replaces the list instead of appending;
        // addItem then inserts at getItemCount(), which is 0 after the clear.
        adapter.clear();
        mLoadingView.dismissLoadingView();
        try {
            // A null list throws here and shows the failed state; an empty list shows the empty
            // state, and any other size fills the adapter.
            int size = poiList.size(); //地址数量
            if (size == 0) {
                mLoadingView.showEmpty(false);
            }
            if (size > 0) {
                adapter.addItem(poiList, adapter.getItemCount(), latitude, lontitude);
                mLoadingView.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingView.showFailed(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
