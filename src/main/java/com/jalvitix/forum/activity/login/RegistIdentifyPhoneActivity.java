/*
 * Drives the first registration screen, where the user enters a phone number and an SMS code. On
 * start it asks the server whether an image check code is required and shows or hides that row to
 * match. The SMS button is enabled only when the trimmed phone has 11 characters. Pressing it
 * sends the phone and image code, and on success starts a 60-second countdown that locks the
 * button's state. Next validates the inputs and asks the server to verify the SMS code; on success
 * it opens RegistUserInfoActivity with the phone and closes this screen.
 */
package com.jalvitix.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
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

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.base.OkHttpClientManager;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.login.VerifyCodeEntiry;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.WarningView;

//注册验证手机号界面,验证用户是否注册,未注册后才能获取短信验证码
public class RegistIdentifyPhoneActivity extends BaseActivity {
    /**
     * Button states passed to setSmsBtnStatus. The send callbacks pass the literal 3, which is
     * SMSBTN_STATUS_COUNTDOWN.
     */
    private static final int SMSBTN_STATUS_UNCLICKABLE = 1;
    private static final int SMSBTN_STATUS_CLICKABLE = 2;
    private static final int SMSBTN_STATUS_COUNTDOWN = 3;
    /**
     * Required length of the trimmed phone, checked both by the text watcher and by onNext.
     */
    private static final int PHONE_DIGIT = 11;
    private static final int CODE_DIGIT = 6;
    /**
     * Only feeds the first countdown label, "(60)". The timer itself is built from a separate
     * 60000 ms value in countDown.
     */
    private static final int COUNTDOWNTIME = 60;
    /**
     * Non-null only while a countdown runs. setSmsBtnStatus ignores every call while it is set, so
     * typing in the phone field cannot re-enable the button mid-countdown.
     */
    private CountDownTimer mCountDownTimer;

    @Bind(R.id.title)
    TextView mTitleTextView;

    @Bind(R.id.phone)
    EditText mPhoneEditText;

    @Bind(R.id.sms_code)
    EditText mSmsEditText;

    @Bind(R.id.sms)
    Button mSmsButton;

    /**
     * Checks run in order and only the first failure is shown. An empty phone wins over a wrong
     * length, and the SMS code is checked only after the phone passes. The SMS code's length is
     * not checked here; the server decides whether it is valid.
     */
    private void onNext() {
        String phone = mPhoneEditText.getText().toString().trim();
        String smsCode = mSmsEditText.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            mWarningView.warning(getResources().getString(R.string.input_phone));
        } else if (phone.length() != PHONE_DIGIT) {
            mWarningView.warning(getString(R.string.mobile_num_no_full));
        } else if (StringUtils.isEmpty(smsCode)) {
            mWarningView.warning(getResources().getString(R.string.input_sms_code));
        } else {
            verifyCode(phone,smsCode);
        }
    }

    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_UNIONID="unionid";
    /**
     * registApi carries verify_code and sendTelMsg, while api carries the allowOpenImageVerifycode
     * request.
     */
    private LoginApi<ResultEntity> registApi;
    private LoginApi<VerifyCodeEntiry> api;
    @Bind(R.id.view_check) View checkView;
    @Bind(R.id.et_check) EditText et_check;
    @Bind(R.id.imv_check) ImageView imv_check;
    @Bind(R.id.rl_check) RelativeLayout rl_check;
    @Bind(R.id.warningview) WarningView mWarningView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binder looks the views up in
        // it. Binding must happen before mTitleTextView or the SMS button is touched.
        setContentView(R.layout.activity_regist_identify_phone);
        setSlidrCanBack();
        ButterKnife.bind(this);
        mTitleTextView.setText(R.string.regist);
        // The phone field starts empty, so the button starts disabled.
        setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only outer whitespace is trimmed. " 13800000000 " counts as 11 and enables the
                // button, but a space inside the number adds to the length. Leaving 11 characters
                // disables it again unless a countdown is running.
                if (s.toString().trim().length() == PHONE_DIGIT) {
                    setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                } else {
                    setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
                }
            }
        });
        // Both API objects must exist before getAllowOpenImageVerify, which uses api right away.
        api = new LoginApi<>();
        registApi=new LoginApi<>();
        getAllowOpenImageVerify();

    }
    /**
     *是否开启图像验证码接口
     */
    private void getAllowOpenImageVerify() {

        // The loading view covers the screen until the server answers, so the SMS path is chosen
        // from a known flag.
        mLoadingView.showLoading();
        api.allowOpenImageVerifycode(
                new QfResultCallback<VerifyCodeEntiry>() {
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
                        try {
                            if (mLoadingView != null) {
                                mLoadingView.showFailed();
                                // On failure the loading view switches to its failed state, and
                                // tapping it reruns this whole request.
                                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getAllowOpenImageVerify();
                                    }
                                });
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponse(VerifyCodeEntiry response) {
                        super.onResponse(response);

                        try {
                            // Stores the server's flag. onClick uses 1 for the image-code path and
                            // 0 for the plain one. Until this line runs the field keeps its
                            // default of 0.
                            openImageVerify=response.getData().getOpen();
                            if (openImageVerify==1) {
                                rl_check.setVisibility(View.VISIBLE);
                                checkView.setVisibility(View.VISIBLE);
                                // Tapping the image loads it again from the same URL, so the user
                                // can request a fresh picture.
                                imv_check.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getCheckImage();
                                    }
                                });
                                getCheckImage();
                            }
                            else {
                                rl_check.setVisibility(View.GONE);
                                checkView.setVisibility(View.GONE);
                            }

                            // The loading view is dismissed only after the visibility is set, so
                            // the user never sees the form in the wrong state.
                            mLoadingView.dismissLoadingView();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                });
    }
    /**
     * 判断是否开启图像验证码,0关闭,1开启
     */
    private int openImageVerify = 0;
    /**
     * 获取验证码图片
     */
    private void getCheckImage() {
        // Loads the image at AppUrls.AuthCode into imv_check through the shared display delegate.
        // The send callbacks call this again after a failed or reset attempt.
        OkHttpClientManager.getDisplayImageDelegate().displayImage(imv_check, AppUrls.AuthCode);
    }

    /**
     * 校验短信验证码,成功后进入填写用户信息界面
     */
    private void verifyCode(final String phone, final String smsCode) {
        // Sends the phone and SMS code to the server. A ret of 0 means the code matched; any other
        // ret is a failure whose server text is shown.
        registApi.verify_code(phone, smsCode,
                new QfResultCallback<ResultEntity>() {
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
                        // A network error is only logged here, so the user gets no message from
                        // this handler.
                        LogUtils.i("verify_code","" + e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultEntity response) {
                        super.onResponse(response);
                        try {
                            int retCode = response.getRet();
                            if(retCode==0){
                                Bundle bundle=new Bundle();
                                bundle.putString("phone", phone);
                                // The trimmed phone is passed on under the key "phone" for the
                                // next registration step.
                                Intent intent = new Intent(mContext, RegistUserInfoActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                                // This screen is closed so that back from the user-info screen
                                // does not return to it.
                                finish();
                            }else {
                                Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 获取校验码(不开启图像校验）
     */
    private void getSmsCodeClosedImageVerify() {
        // Used when openImageVerify is 0. It still sends the image-code field's text, which is
        // whatever the hidden et_check holds.
        final String phone = mPhoneEditText.getText().toString().trim();
        String checkEdit = et_check.getText().toString();
        registApi.sendTelMsg(phone, checkEdit,
                new QfResultCallback<ResultEntity>() {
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
                        try {
                            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(ResultEntity response) {
                        super.onResponse(response);
                        // Only Resources.NotFoundException is caught, so other exceptions thrown
                        // in this handler propagate.
                        try {
                            int retCode = response.getRet();
                            if(retCode==0){
                                // Success starts the countdown. The timer is created inside
                                // setSmsBtnStatus through countDown.
                                setSmsBtnStatus(3);
                            }else {
                                String failMsg = response.getText();
                                mWarningView.warning(failMsg);
                                if (retCode==705){//705手机被注册
                                    String failMsg2 = getResources().getString(
                                            R.string.has_find_password);
                                    final Custom2btnDialog dia = new Custom2btnDialog(
                                            mContext, R.style.DialogTheme);
                                    // Shown only for ret 705, after the server message has already
                                    // gone to the warning view.
                                    dia.showInfo("该手机已被注册", "找回密码", "重新填写");
                                    dia.getCancelButton().setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clearing the phone fires the text watcher with
                                                    // length 0, which disables the SMS button again.
                                                    mPhoneEditText.setText("");
                                                    dia.dismiss();
                                                }
                                            });

                                    // Shows the password-recovery button only when the
                                    // has_find_password string resource is exactly "true".
                                    if (!failMsg2.equals("true")) {
                                        dia.getOkButton().setVisibility(View.GONE);
                                    }
                                    // 找回密码
                                    dia.getOkButton().setOnClickListener(
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The recovery page URL comes from the
                                                    // find_password_url resource and is handed to
                                                    // WebviewActivity under the key "url".
                                                    Bundle forgetBundle = new Bundle();
                                                    forgetBundle
                                                            .putString(
                                                                    "url",
                                                                    mContext.getResources()
                                                                            .getString(
                                                                                    R.string.find_password_url));
                                                    Intent forgetIntent = new Intent(
                                                            mContext,
                                                            WebviewActivity.class);
                                                    forgetIntent.putExtras(forgetBundle);
                                                    startActivity(forgetIntent);

                                                    dia.dismiss();
                                                }
                                            });

                                }

                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 获取校验码(开启图像校验）
     */
    private void getSmsCodeOpenImageVerify() {
        // Used when openImageVerify is 1. It differs from the closed path by refreshing the image
        // code after any failure.
        final String phone = mPhoneEditText.getText().toString().trim();
        String checkEdit = et_check.getText().toString();
        LogUtils.e("url==>", AppUrls.SENDTELMSG + "");
        // This sends the phone with the typed image code. ret 0 starts the countdown, 705 opens
        // the registered-phone dialog, and any other code reloads the image.
        registApi.sendTelMsg(phone, checkEdit,
                new QfResultCallback<ResultEntity>() {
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
                        try {
                            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(ResultEntity response) {
                        super.onResponse(response);
                        try {
                            int retCode = response.getRet();
                            if(retCode==0){
                                setSmsBtnStatus(3);
                            }else {
                                // Concatenating with "" means a null server text is shown as
                                // "null" instead of being passed through as null.
                                String failMsg = response.getText()+"";
                                mWarningView.warning(failMsg);
                                if (retCode==705){//705手机被注册
                                    final Custom2btnDialog dia = new Custom2btnDialog(
                                            mContext, R.style.DialogTheme);
                                    // The dialog cannot be dismissed by touching outside it, so
                                    // the user must pick one of its two buttons.
                                    dia.setCanceledOnTouchOutside(false);
                                    dia.showInfo("该手机已被注册", "找回密码", "重新填写");
                                    dia.getCancelButton().setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {//重新填写
                                                    // The old image code is cleared and a new picture is
                                                    // loaded, since the next send needs a fresh pair.
                                                    et_check.setText("");
                                                    getCheckImage();//获取验证码图片
                                                    mPhoneEditText.setText("");
                                                    dia.dismiss();
                                                }
                                            });

                                    if (!getResources().getString(
                                            R.string.has_find_password).equals("true")) {
                                        dia.getOkButton().setVisibility(View.GONE);
                                    }
                                    // 找回密码
                                    dia.getOkButton().setOnClickListener(
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The resource is checked again on click. If it is
                                                    // not "true", the button only clears the phone,
                                                    // although it is already hidden in that case.
                                                    if (getResources().getString(
                                                            R.string.has_find_password)
                                                            .equals("true")) {
                                                        Bundle forgetBundle = new Bundle();
                                                        forgetBundle
                                                                .putString(
                                                                        "url",
                                                                        mContext.getResources()
                                                                                .getString(
                                                                                        R.string.find_password_url));
                                                        Intent forgetIntent = new Intent(
                                                                mContext,
                                                                WebviewActivity.class);
                                                        forgetIntent.putExtras(forgetBundle);
                                                        startActivity(forgetIntent);
                                                    } else {
                                                        mPhoneEditText.setText("");
                                                    }
                                                    dia.dismiss();
                                                }
                                            });

                                }else {
                                    // On any failure other than 705, the typed image code is
                                    // discarded and a new image is fetched.
                                    getCheckImage();// 获取验证码图片
                                    et_check.setText("");
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Applies one of the three button looks. Only SMSBTN_STATUS_COUNTDOWN starts a timer. Any
     * other value, or any call while mCountDownTimer is set, changes nothing.
     */
    private void setSmsBtnStatus(int status) {
        if (mCountDownTimer == null) {
            switch (status) {
                case SMSBTN_STATUS_UNCLICKABLE:
                    mSmsButton.setClickable(false);
                    mSmsButton.setBackgroundResource(R.drawable.btn_sms_unclick);
                    mSmsButton.setTextColor(getResources().getColor(
                            R.color.color_BBBBBB));
                    mSmsButton.setText(R.string.get_sms_code);
                    break;
                case SMSBTN_STATUS_CLICKABLE:
                    mSmsButton.setClickable(true);
                    mSmsButton
                            .setBackgroundResource(R.drawable.selector_btn_login_confirm);
                    mSmsButton.setTextColor(Color.WHITE);
                    mSmsButton.setText(R.string.get_sms_code);
                    break;
                // The label first shows the full COUNTDOWNTIME, and countDown then replaces it on
                // each tick.
                case SMSBTN_STATUS_COUNTDOWN:
                    mSmsButton.setClickable(false);
                    mSmsButton.setBackgroundResource(R.drawable.btn_sms_pressed);
                    mSmsButton.setTextColor(Color.WHITE);
                    mSmsButton.setText("("
                            + COUNTDOWNTIME + ")重新发送");
                    countDown();
                    break;

            }
        }
    }

    private void countDown() {
        // The timer runs 60000 ms with 1000 ms ticks.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 59400 ms left shows
                // "(59)", and 999 ms shows "(0)".
                mSmsButton.setText("("
                        + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The field must be cleared before the next call. Otherwise setSmsBtnStatus would
                // see a running timer and ignore the request. The button is re-enabled here
                // whatever the phone field now holds.
                mCountDownTimer = null;
                setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }
    @OnClick({R.id.rl_finish, R.id.next})
    public void onClick(View view) {
        // Views are told apart by id. next runs onNext and rl_finish closes the screen.
        switch (view.getId()) {
            case R.id.next:
                onNext();
                break;
            case R.id.sms:
                // The SMS path follows the flag from the server: 1 uses the image-code path and 0
                // the plain one. Any other value sends nothing.
                if (openImageVerify == 1){
                    getSmsCodeOpenImageVerify();
                }else if(openImageVerify == 0) {
                    getSmsCodeClosedImageVerify();
                }
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
        // The timer is null when no countdown is running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        this.finish();
    }
}
