/*
 * Lets a logged-in user bind or change the phone number on their account by requesting an SMS code
 * and then submitting it. On start it asks the server whether an image verification code must go
 * with the SMS request, and shows or hides that image row to match. Typing exactly 11 characters
 * enables the send button, and a successful send starts a 60-second countdown on it. A successful
 * bind updates the in-memory user and the stored user row, then posts a PhoneEvent. When the
 * screen was opened from a web view, finish reports success or cancellation back through a
 * QfH5_JumpBindMobileEvent on the app bus.
 */
package com.jalvitix.forum.activity.My;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.base.OkHttpClientManager;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.login.VerifyCodeEntiry;
import com.jalvitix.forum.event.PhoneEvent;
import com.jalvitix.forum.event.webview.QfH5_JumpBindMobileEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.WarningView;

/**
 * Setup runs in the init override rather than onCreate, and the code relies on mLoadingView and
 * mContext, which are not declared in this class.
 */
public class BindPhoneActivity extends BaseActivity {

    // 手机号长度限制
    private static final int PHONE_DIGIT = 11;
    //发送按钮的状态
    private static final int SMSBTN_STATUS_UNCLICKABLE = 1;
    /**
     * The three button states only mean something to setSmsBtnStatus; any other value falls to its
     * default case and changes nothing.
     */
    private static final int SMSBTN_STATUS_CLICKABLE = 2;
    private static final int SMSBTN_STATUS_COUNTDOWN = 3;
    //发送间隔时间
    private static final int COUNTDOWNTIME = 60;
    // 当前开启验证码状态
    private int openImageCheck = 0;
    // 定时器
    private CountDownTimer mCountDownTimer;

    /**
     * checkApi only asks whether image verification is on. bindPhoneApi both sends SMS codes and
     * submits the binding.
     */
    private LoginApi<VerifyCodeEntiry> checkApi;
    private LoginApi<ResultEntity> bindPhoneApi;

    /**
     * These view fields are filled by ButterKnife.bind in init and are null before it runs.
     */
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_check) RelativeLayout rl_check;
    @Bind(R.id.edit_check) EditText edit_check;
    @Bind(R.id.img_check) ImageView img_check;
    @Bind(R.id.btn_send_sms) Button btn_send_sms;
    @Bind(R.id.edit_phone) EditText edit_phone;
    @Bind(R.id.warningview)
    WarningView mWarningView;
    /**
     * Declared as a TextView; bindPhone only reads its text.
     */
    @Bind(R.id.edit_sms_code)
    TextView edit_sms_code;

    //绑定手机是否是从webview回调过来的
    private boolean webview_bind_phone = false;
    //传给webview的绑定手机返回状态
    private int bindPhoneStatus = 0;

    /**
     * Order matters here: the views must be bound before setSmsBtnStatus touches btn_send_sms, and
     * checkApi must exist before getAllowImageCheck uses it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The send button starts disabled until the phone field holds 11 characters.
        setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);

        // An empty stored phone means no number is bound yet, and that chooses between the two
        // titles below.
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        String mobi = user.getPhone();
        // finish posts the result event for the web view only when this extra is true.
        webview_bind_phone = getIntent().getBooleanExtra("webview_bind_phone", false);

        if(StringUtils.isEmpty(mobi)){
            title.setText("绑定手机");
        }else {
            title.setText("更改绑定手机");
        }

        checkApi =  new LoginApi<>();
        bindPhoneApi = new LoginApi<>();

        initView();
        // 获取当前开启状态
        getAllowImageCheck();

    }

    private void initView() {
        //发送按钮样式
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is counted after trimming, so an 11-digit number padded with spaces
                // still enables sending, while any other length, such as 10 or 12, disables it.
                // setSmsBtnStatus ignores calls while a countdown runs, so editing the number
                // mid-countdown does not change the button.
                if (editable.toString().trim().length() == PHONE_DIGIT) {
                    setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                }else {
                    setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
                }
            }
        });
    }

    private void getAllowImageCheck() {
        // The loading view stays up until a reply arrives. On a network error it switches to a
        // failed state whose click retries this same call.
        mLoadingView.showLoading();

        checkApi.allowOpenImageVerifycode(new QfResultCallback<VerifyCodeEntiry>() {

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

                String result = getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                mLoadingView.showFailed();
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAllowImageCheck();
                    }
                });
            }

            @Override
            public void onResponse(VerifyCodeEntiry response) {
                super.onResponse(response);
                // A ret of 0 means success. An open value of 1 turns the image check on, and any
                // other value hides the image row.
                if (response.getRet() == 0) {
                    openImageCheck = response.getData().getOpen();
                    if (openImageCheck == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image reloads it, and one is loaded right away so the row
                        // shows a code as soon as it appears.
                        img_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获取验证码
                                getImageCheckCode();
                            }
                        });
                        getImageCheckCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero ret leaves openImageCheck at its previous value and offers a
                    // retry through the failed view.
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAllowImageCheck();
                        }
                    });
                }
                // Runs after both branches of a parsed reply; only the onError path skips this
                // call.
                mLoadingView.dismissLoadingView();
            }
        });
    }

    /**
     * Used when image verification is off. The image field's text is still passed along, whatever
     * it holds.
     */
    private void sendSmsClosedImageCheck() {
        String phone = edit_phone.getText().toString().trim();
        String checkEdit = edit_check.getText().toString();

        bindPhoneApi.sendTelMsg(phone, checkEdit, new QfResultCallback<ResultEntity>() {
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
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                int retCode = response.getRet();

                // Only a ret of 0 starts the countdown; the button then stays disabled for 60
                // seconds.
                if(retCode == 0){
                    //验证码发送成功，开始倒计时
                    setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
                }else {
                    String failMsg = response.getText();
                    mWarningView.warning(failMsg);
                    // Code 705 means the number is already registered, and this branch leaves the
                    // button state as it is. Every other failure re-enables the button so the user
                    // can try again.
                    if(retCode==705){//手机号被注册

                        final String findPassword = getResources().getString(R.string.has_find_password);
                        final Custom2btnDialog dia = new Custom2btnDialog(mContext, R.style.DialogTheme);
                        dia.showInfo("该手机已被注册", "找回密码", "重新填写");
                        dia.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新填写
                                edit_phone.setText("");
                                dia.dismiss();
                            }
                        });

                        // The find-password option is offered only when the has_find_password
                        // resource is exactly "true". Otherwise the OK button is hidden, though it
                        // still gets the listener below.
                        if (!findPassword.equals("true")){
                            dia.getOkButton().setVisibility(View.GONE);
                        }
                        dia.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//跳转找回密码页面
                                Bundle forgetBundle = new Bundle();
                                forgetBundle.putString("url", mContext.getResources().getString(R.string.find_password_url));
                                Intent forgetIntent = new Intent(mContext, WebviewActivity.class);
                                forgetIntent.putExtras(forgetBundle);
                                startActivity(forgetIntent);
                                dia.dismiss();
                            }
                        });
                    }else {
                        setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as the closed variant, but any failure other than 705 also throws
     * away the image code: the image is reloaded and its field cleared, so the next send carries a
     * fresh entry.
     */
    private void sendSmsOpenImageCheck() {
        final String phone = edit_phone.getText().toString().trim();
        final String checkEdit = edit_check.getText().toString();

        LogUtils.e("url==>", "" + AppUrls.SENDTELMSG);

        bindPhoneApi.sendTelMsg(phone, checkEdit, new QfResultCallback<ResultEntity>() {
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
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                LogUtils.e("Error.Response", "请求失败");
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                int retCode = response.getRet();
                if(retCode == 0){
                    //验证码发送成功，开始倒计时
                    setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
                }else {
                    String failMsg = ""+response.getText();
                    mWarningView.warning(failMsg);
                    if(retCode==705){//手机号被注册

                        final Custom2btnDialog dia = new Custom2btnDialog(mContext, R.style.DialogTheme);
                        // Unlike the closed variant, this dialog cannot be dismissed by touching
                        // outside it.
                        dia.setCanceledOnTouchOutside(false);
                        dia.showInfo("该手机已被注册", "找回密码", "重新填写");
                        dia.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新填写
                                edit_check.setText("");
                                // Re-entering also clears and reloads the image code along with
                                // the phone number.
                                getImageCheckCode();
                                edit_phone.setText("");
                                dia.dismiss();
                            }
                        });
                        if (!getResources().getString(R.string.has_find_password).equals("true")){
                            dia.getOkButton().setVisibility(View.GONE);
                        }
                        dia.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//跳转找回密码页面
                                // The resource is checked again at click time, so the jump to the
                                // find-password page happens only when it reads "true"; otherwise
                                // the phone field is just cleared.
                                if (getResources().getString(R.string.has_find_password).equals("true")){
                                    Bundle forgetBundle = new Bundle();
                                    forgetBundle.putString("url", mContext.getResources().getString(R.string.find_password_url));
                                    Intent forgetIntent = new Intent(mContext, WebviewActivity.class);
                                    forgetIntent.putExtras(forgetBundle);
                                    startActivity(forgetIntent);
                                }else {
                                    edit_phone.setText("");
                                }
                                dia.dismiss();
                            }
                        });

                    }else {//重新获取图形验证码
                        // The image is reloaded before its field is cleared, so the user sees the
                        // new code with an empty input and an enabled button.
                        getImageCheckCode();
                        edit_check.setText("");
                        setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                    }
                }
            }
        });
    }

    /**
     * 获取验证码图片
     */
    private void getImageCheckCode() {

        // Each call requests the image from the same AuthCode URL again and shows it in img_check.
        OkHttpClientManager.getDisplayImageDelegate().displayImage(img_check,AppUrls.AuthCode);
    }

    /**
     * 设置倒计时按钮
     *
     * @param countDownStatus 1：不可点击 2:可点击 3:倒计时
     */
    private void setSmsBtnStatus(int countDownStatus) {
        // While mCountDownTimer is non-null every call is ignored, so a running countdown cannot
        // be cut short by text edits or failed replies. The timer clears this field in onFinish
        // before it asks for the clickable state.
        if (mCountDownTimer == null) {
            switch (countDownStatus) {
                case SMSBTN_STATUS_UNCLICKABLE: //不可以点击
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.btn_sms_unclick);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;

                case SMSBTN_STATUS_CLICKABLE: //可以点击
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setBackgroundResource(R.drawable.selector_btn_login_confirm);
                    btn_send_sms.setTextColor(Color.WHITE);
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;

                case SMSBTN_STATUS_COUNTDOWN: //点击按钮后倒计时
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.btn_sms_pressed);
                    btn_send_sms.setTextColor(Color.WHITE);
                    // The full 60 is shown at once, before the first tick rewrites the text.
                    btn_send_sms.setText("(" + COUNTDOWNTIME + ")" + "重新发送");
                    countDown();
                    break;

                default:
                    break;
            }
        }
    }

    private void countDown() {
        // The countdown lasts 60 000 ms and ticks every 1 000 ms. millisUntilFinished / 1000 is
        // integer division, so 59 400 ms remaining shows as 59.
        mCountDownTimer = new CountDownTimer(COUNTDOWNTIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText("(" + millisUntilFinished / 1000 + ")" + "重新发送");
            }

            @Override
            public void onFinish() {
                // This must be cleared first, or setSmsBtnStatus would ignore the request to
                // re-enable the button.
                mCountDownTimer = null;
                setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
            }
        };
        mCountDownTimer.start();
    }

    @OnClick({R.id.btn_finish, R.id.btn_send_sms, R.id.btn_bind})
    public void onClick(View view) {

        // All three bound buttons share this handler and are told apart by id.
        switch (view.getId()) {

            case R.id.btn_finish://点击了返回按钮

                finish();
                break;

            case R.id.btn_send_sms:
                // The send path is chosen from the value loaded in getAllowImageCheck. Until that
                // reply arrives the value is still 0, so sends take the path without the image
                // check.
                if (openImageCheck == 1) {
                    // 开启了验证码
                    sendSmsOpenImageCheck();
                } else if (openImageCheck == 0) {
                    // 关闭了验证码
                    sendSmsClosedImageCheck();
                }

                break;
            case R.id.btn_bind://绑定按钮

                // Reset to "not bound" before each attempt, so finish reports failure unless the
                // request below succeeds.
                bindPhoneStatus = 0;
                bindPhone();
                break;
        }
    }
    /**
     * 绑定手机号码
     */
    private void bindPhone(){
        final String phone = edit_phone.getText().toString().trim();
        String smsCode    = edit_sms_code.getText().toString();

        // The checks run in order and stop at the first failure: an empty phone, then a length
        // other than 11, then an empty code. The request is sent only when all three pass.
        if (StringUtils.isEmpty(phone.trim())) {
            mWarningView.warning(getString(R.string.input_phone));
        } else if (phone.length() != 11) {
            mWarningView.warning(getString(R.string.mobile_num_no_full));
        } else if (StringUtils.isEmpty(smsCode)) {
            mWarningView.warning(getString(R.string.input_sms_code));
        } else {
            //最终检查完毕可以绑定手机号
            bindPhoneApi.request_change_phone(phone,smsCode,new QfResultCallback<ResultEntity>() {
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
                }

                @Override
                public void onResponse(ResultEntity response) {
                    super.onResponse(response);
                    // On success the phone is written to the in-memory user and to the stored
                    // UserDataEntity row for the current uid, and a PhoneEvent is posted.
                    // bindPhoneStatus must be set to 1 before finish so the web view learns the
                    // bind succeeded.
                    if( response.getRet()==0 ){
                        //更新UserDataEntity中的手机号
                        UserDataEntity account = MyApplication.getInstance().getUserDataEntity();
                        account.setPhone(phone);
                        //更新db中的手机号
                        new Update(UserDataEntity.class)
                                .set(" phone = ? ",phone)
                                .where("uid = ? ",MyApplication.getInstance().getUid())
                                .execute();
                        //设置全局UserDataEntity
                        MyApplication.getInstance().getUserDataEntity().setPhone(phone);
                        //发送绑定手机成功的事件
                        MyApplication.getBus().post(new PhoneEvent());

                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                        bindPhoneStatus = 1;
                        finish();
                    }else{
                        // The server's message is shown as it is, and the activity stays open for
                        // another try.
                        String result = response.getText();
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Overridden with an empty body, so no theme is set from here.
     */
    @Override
    protected void setAppTheme() {

    }

    /**
     * Reached after a successful bind, from the finish button and from back. The event is posted
     * only when the screen was opened with webview_bind_phone: true when bindPhoneStatus is 1,
     * false when it is 0.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtils.e("BindPhoneActivity", "finish");
        if(webview_bind_phone){
            //绑定手机页面是从webview页面回调回来的，所以返回结果应该提供给webview
            final QfH5_JumpBindMobileEvent event = new QfH5_JumpBindMobileEvent();
            if(bindPhoneStatus==1){
                //绑定成功
                event.setBindSuccess(true);
            }else if(bindPhoneStatus==0){
                //取消绑定
                event.setBindSuccess(false);
            }
            MyApplication.getBus().post(event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the button of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends in the overridden finish, so the web view result is posted on back as
        // well.
        finish();
    }
}
