/*
 * Shows up to five nearby users as clickable items on a RandomLinearlayout radar, drawn over a
 * background image with the current user's avatar. On start it gets a location through
 * BaiduLBSUtils and asks ChatApi for the first unfiltered page of nearby users. The handler hands
 * the result to addRadarDatas 500 ms later, which turns entries into RadarEntity items in
 * vecKeywords and shows them. A tap on an item opens PersonHomeActivity with the uid found at that
 * position in vecKeywords, and the more button opens NearbyActivity.
 */
package com.jalvitix.forum.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.api.ChatApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.base.OkHttpClientManager;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.BaiduEntity;
import com.jalvitix.forum.entity.chat.NearbyEntity;
import com.jalvitix.forum.entity.chat.RadarEntity;
import com.jalvitix.forum.radar.RandomLinearlayout;
import com.jalvitix.forum.util.BaiduLBSUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadarActivity extends BaseActivity implements RandomLinearlayout.OnRippleViewClickListener {
    /**
     * Request tag passed with the nearby-list call and used in onDestroy to cancel it.
     */
    private static final String tag = "RadarActivity";
    private ChatApi<NearbyEntity> api;
    @Bind(R.id.random_textview)
    RandomLinearlayout random_textview;
    @Bind(R.id.nearby_more_btn)
    ImageView moreBtn;
    @Bind(R.id.nearby_exit_btn)
    ImageView exitBtn;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdv_bg;
    @Bind(R.id.sdv_head)
    SimpleDraweeView sdv_head;
    /**
     * Latest non-empty user list from the server. It starts empty and is what the handler passes
     * to addRadarDatas.
     */
    private List<NearbyEntity.DataEntity> datas;
    private BaiduLBSUtils baiduLBSUtils;
    private LocationClient locationClient;
    public static final int RESET_LOACTIONCLIENT = 1205;
    /**
     * Items shown on the radar, and click positions index into it. This class only appends to it
     * and never removes items.
     */
    private Vector<RadarEntity> vecKeywords = new Vector<RadarEntity>();


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        setSlidrCanBack();
        random_textview.setOnRippleViewClickListener(this);
        Uri uri = Uri.parse("res://" + getPackageName() + "/2130903114"); // 加载本地背景图片，按 400x400 解码

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                                  .setResizeOptions(new ResizeOptions(400, 400))
                                                  .build();
        // setOldController lets the view reuse its existing controller when the new request is
        // set.
        PipelineDraweeController controller
                = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                                   .setOldController(sdv_bg.getController())
                                                   .setImageRequest(request)
                                                   .build();
        sdv_bg.setController(controller);
        api = new ChatApi<>();
        datas = new ArrayList<>();
        locationClient = new LocationClient(this);
        baiduLBSUtils = new BaiduLBSUtils();
        // The avatar URL is appended to an empty string, so a null face URL becomes the text
        // "null".
        sdv_head.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
        initListener();
        getLocationAndData();
    }

    private void initListener() {
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RadarActivity.this, NearbyActivity.class));
            }
        });
    }

    private void getLocationAndData() {
        baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // A null longitude or Double.MIN_VALUE means there is no fix. In that case the
                // user is only offered the settings dialog, and no retry is scheduled.
                if (baiduEntity.getLongitude() != null && !(baiduEntity.getLongitude() == Double.MIN_VALUE)) {
                    getData(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
                    handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                } else {
                    getDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
                }
            }
        });
    }

    private void getData(String longtidute, String latitude) {
        // Always requests page 1 with all three filters at 0.
        api.getNearByList(longtidute, latitude, 0, 0, 0, 1, tag, new QfResultCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final NearbyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        datas = response.getData();
                        // A missing or empty list leaves datas and the radar unchanged. A
                        // non-empty list is shown after 500 ms through message 1.
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                } else {
                    RadarActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This case has no break, so after replacing the client it also runs addRadarDatas
                // with whatever datas holds then. On the first load that is still the initial
                // empty list if the reply has not arrived yet.
                case RESET_LOACTIONCLIENT:
                    locationClient.stop();
                    locationClient = new LocationClient(RadarActivity.this);
                case 1:
                    addRadarDatas(datas);
                    break;
            }
        }
    };

    private void addRadarDatas(List<NearbyEntity.DataEntity> datas) {
        // Any exception while building or showing items is caught and printed, so it does not
        // escape the handler.
        try {
            int size = datas.size();
            // At most five entries are taken: 3 users give 3 items, and 8 users give the first 5.
            if (size <= 5) {
                for (int i = 0; i < size; i++) {
                    RadarEntity radarEntity = new RadarEntity();
                    radarEntity.setName(datas.get(i).getUser_name());
                    radarEntity.setImg_url(datas.get(i).getUser_icon());
                    radarEntity.setType_sex(datas.get(i).getUser_gender());
                    radarEntity.setUid(datas.get(i).getUser_id());
                    vecKeywords.add(radarEntity);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    RadarEntity radarEntity = new RadarEntity();
                    radarEntity.setName(datas.get(i).getUser_name());
                    radarEntity.setImg_url(datas.get(i).getUser_icon());
                    radarEntity.setType_sex(datas.get(i).getUser_gender());
                    radarEntity.setUid(datas.get(i).getUser_id());
                    vecKeywords.add(radarEntity);
                }
            }
            // The whole vector is handed over, including items added by earlier calls, and then
            // shown.
            random_textview.addKeyWordList(vecKeywords);
            random_textview.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRippleViewClicked(View view, int position) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        // The uid is passed to PersonHomeActivity as a string extra named uid.
        intent.putExtra("uid", vecKeywords.get(position).getUid() + "");
        startActivity(intent);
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

    @Override
    protected void onDestroy() {
        // Cancels the tagged request and drops a pending message 1 before the base teardown.
        OkHttpClientManager.cancelTag(tag);
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Back only finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
