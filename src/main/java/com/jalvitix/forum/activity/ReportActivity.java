/*
 * Screen for submitting a report with a typed reason. init reads the ids of the reported item from
 * the launching Intent. A tap on rl_commit sends those ids with the trimmed reason through
 * OtherApi.request_report. A ret of 0 shows a success toast and closes the screen, while any other
 * ret or a network error only shows a message and leaves the text for another attempt.
 */
package com.jalvitix.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.OtherApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.util.StringUtils;

public class ReportActivity extends BaseActivity {

    /**
     * Intent extra keys read in init, with TYPE and BELONG_ID below completing the set. Values
     * must be passed as ints, because a missing or non-int extra reads as 0.
     */
    public static final String USER_ID="user_id";
    public static final String BELONG_TYPE="belong_type";
    public static final String EXTEND_ID="extend_id";



    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.edit_report_reason)
    EditText edit_reportReason;//举报原因

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * The five ids below hold those extras unchanged and are passed to request_report on each
     * submit.
     */
    private OtherApi<ResultEntity> reportApi;
    private int userId;
    private int belongType;
    private int type;
    private int belongId;
    private int extendId;

    public static final String TYPE="type";
    public static final String BELONG_ID="belong_id";

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, since binding looks up each bound id in that
        // layout.
        setContentView(R.layout.activity_report);setSlidrCanBack();//可滑动返回
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        reportApi=new OtherApi<ResultEntity>();
        userId=getIntent().getIntExtra(USER_ID,0);
        belongType=getIntent().getIntExtra(BELONG_TYPE,0);
        type=getIntent().getIntExtra(TYPE,0);
        belongId=getIntent().getIntExtra(BELONG_ID,0);
        extendId=getIntent().getIntExtra(EXTEND_ID,0);
        initView();
    }

    private void initView() {
        // Hides the default title and removes the toolbar's start and end content insets.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * 返回或提交举报
     */
    @OnClick({R.id.rl_finish,R.id.rl_commit})
    public void onClick(View view){
        // Both cases come through the debounced listeners set in bind, so rapid repeat taps are
        // dropped before reaching here.
        switch (view.getId()){
            case R.id.rl_commit:
                requestReport();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }

    }

    private void requestReport() {
        String reason=edit_reportReason.getText().toString().trim();
        // Because of the trimming, a reason of only spaces counts as empty and no request is sent.
        if(StringUtils.isEmpty(reason)){
            Toast.makeText(mContext,"请输入举报原因，举报原因不能为空！",Toast.LENGTH_SHORT).show();
        }else{
            reportApi.request_report(userId, reason, belongType, type, belongId, extendId, new QfResultCallback<ResultEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Only the back control is disabled while the request runs, and onAfter
                    // re-enables it.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error=getString(R.string.http_request_failed);
                    Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(ResultEntity response) {
                    super.onResponse(response);
                    // ret 0 means success. Any other value shows the server's text and keeps the
                    // screen open.
                    if(response.getRet()==0){
                        Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        String result=response.getText();
                        Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 设置个性化主题
     */
    @Override
    protected void setAppTheme() {

    }


}
