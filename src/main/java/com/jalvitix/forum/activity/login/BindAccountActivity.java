/*
 * Links an account from a third-party sign-in to an existing forum account, then signs in with it.
 * initView reads the third-party open id, type, union id and username from intent extras. Pressing
 * login validates the typed username and password and calls requestBindAccount. A successful bind
 * reply starts requestThirdLogin with the same third-party ids. When that sign-in succeeds, the
 * user data is stored in MyApplication and saved, a LoginEvent is posted on the bus and the screen
 * closes. The register link passes the same four extras to ThirdLoginBindPhoneActivity instead.
 */
package com.jalvitix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.UsersEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;

/**
 * 第三方登陆后，账号未绑定，进行绑定
 */

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

    // Bind View
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.btn_login)
    ActionProcessButton btn_login;
    @Bind(R.id.tv_forget)
    TextView tv_forget;
    @Bind(R.id.tv_regist)
    TextView tv_regist;
    @Bind(R.id.btn_finish)
    RelativeLayout btn_finish;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    // Variable
    private String thirdLoginOpenId = "";
    /**
     * These ids default to empty, but initView overwrites them with getStringExtra, so a missing
     * extra leaves them null.
     */
    private String thirdLoginType = "";
    private String thirdLoginUnionId = "";
    /**
     * The two LoginApi instances differ in response type. This one parses the bind reply as
     * ResultEntity, and thirdLoginApi parses the sign-in reply as UsersEntity carrying the user
     * data.
     */
    private LoginApi<ResultEntity> loginApi = new LoginApi<>();

    private String thirdLoginUsername = "";
    // 提交登陆信息
    private LoginApi<UsersEntity> thirdLoginApi = new LoginApi<>();

    // Dialog
    private ProgressDialog dialog;
    /**
     * Built once in init so requestThirdLogin can show it when the sign-in starts and cancel it in
     * onAfter.
     */
    private Toast toast;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife.bind run before initView touches the toolbar and
        // buttons. The dialog and toast must exist before any request callback uses them.
        setContentView(R.layout.activity_bind_account);
        ButterKnife.bind(this);

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this, "关联成功", Toast.LENGTH_SHORT);
        initView();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // 设置左边距为零
        toolbar.setContentInsetsAbsolute(0, 0);

        String hasForget = mContext.getString(R.string.has_find_password);
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        // The forgot-password link is shown and clickable only when the has_find_password string
        // resource is exactly "true". Otherwise it is GONE and gets no listener.
        if (hasForget.equals("true")) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        LogUtils.e("BindAccountActivity", "initView===>>>mUnionId: " + thirdLoginUnionId);
        initListener();
    }

    private void initListener() {
        tv_regist.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_login:
                requestBindAccount();
                break;
            case R.id.tv_regist:
                // 启动注册界面
                // 这边只需要启动手机注册界面即可
                Intent registIntent = new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                LogUtils.e("ThirdLoginBindPhoneActivity", "tv_bind_account===>>>mUnionId: " + thirdLoginUnionId);
                registIntent.putExtra("third_login_username", thirdLoginUsername);
                registIntent.putExtra("third_login_unionId", thirdLoginUnionId);
                registIntent.putExtra("third_login_open_id", thirdLoginOpenId);
                registIntent.putExtra("third_login_type", thirdLoginType);
                // Finishing before starting registration closes this screen, so going back from
                // registration does not return here.
                finish();
                mContext.startActivity(registIntent);
                break;
            case R.id.tv_forget:
                // 找回密码地址
                Intent forgetIntent = new Intent(mContext, WebviewActivity.class);
                forgetIntent.putExtra("url", mContext.getString(R.string.find_password_url));
                mContext.startActivity(forgetIntent);
                break;
        }
    }

    /**
     * Checks run in order: empty username, empty password, then username format. Only the first
     * failing check shows a toast, and no request is sent. Both values are trimmed, so a password
     * of only spaces counts as empty.
     */
    private void requestBindAccount() {
        String bind_username = edit_username.getText().toString().trim();
        String bind_password = edit_password.getText().toString().trim();

        if (StringUtils.isEmpty(bind_username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(bind_password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isUsernameFormat(bind_username)) {
            Toast.makeText(this, mContext.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
        } else {

            // An empty union id is sent as null rather than "". Because the field itself is
            // changed, requestThirdLogin later sends null as well.
            if (StringUtils.isEmpty(thirdLoginUnionId)) {
                thirdLoginUnionId = null;
            }

            loginApi.requestBindAccount(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, "" + bind_username, "" + bind_password, new QfResultCallback<ResultEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The inputs stay disabled and the spinner stays up until onAfter re-enables
                    // them and dismisses it.
                    setLoginViewEnabled(false);
                    dialog.setMessage("正在关联账号");
                    dialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    setLoginViewEnabled(true);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = mContext.getString(R.string.http_request_failed);
                    Toast.makeText(BindAccountActivity.this, "" + error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(ResultEntity response) {
                    super.onResponse(response);

                    // A ret of 0 means the bind succeeded, so the sign-in request starts. Any
                    // other value shows the server's text, and the user stays on this screen.
                    if (response.getRet() == 0) {
                        // 成功的时候直接登陆
                        requestThirdLogin();
                    } else {
                        String result = response.getText();
                        Toast.makeText(BindAccountActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 正在登陆
     */
    private void requestThirdLogin() {
        thirdLoginApi.requestThirdLogin(thirdLoginOpenId, thirdLoginType, thirdLoginUnionId, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setLoginViewEnabled(false);
                toast.show();
                // The message changes only while the dialog is still showing. If it has already
                // been dismissed, it stays hidden, and only the toast and the button progress mark
                // this step.
                if (dialog != null && dialog.isShowing()) {
                    dialog.setMessage("关联账号成功，正在登录");
                    dialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                setLoginViewEnabled(true);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (toast != null) {
                    toast.cancel();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);

                if (response.getRet() == 0) {
                    // On success, the stored third-party token is cleared and the signed-in user,
                    // uid and name are recorded in MyApplication. The parent forum list is emptied
                    // so no list from before this sign-in is kept. Then the user data is saved,
                    // LoginEvent is posted and the screen closes.
                    MyApplication.setThird_app_token(null);

                    MyApplication.getInstance().setIsLogin(true);
                    MyApplication.getInstance().setUserDataEntity(response.getData());

                    MyApplication.getInstance().setUid(response.getData().getUid());
                    MyApplication.getInstance().setUserName("" + response.getData().getUsername());

                    // 清空版块列表
                    MyApplication.getInstance().getParentForumsList().clear();

                    UserDataEntity userDataEntity = response.getData();
                    userDataEntity.save();
                    MyApplication.getBus().post(new LoginEvent());

                    finish();
                } else {
                    String result = response.getText();
                    Toast.makeText(BindAccountActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With the ENDLESS mode set in initView, progress 1 shows the button's running state and 0 its
     * normal state. tv_forget is toggled even when it is hidden.
     */
    private void setLoginViewEnabled(boolean isEnabled) {
        if (isEnabled) {
            btn_login.setProgress(0);
        } else {
            btn_login.setProgress(1);
        }

        edit_username.setEnabled(isEnabled);
        edit_password.setEnabled(isEnabled);
        btn_login.setEnabled(isEnabled);
        tv_regist.setEnabled(isEnabled);
        tv_forget.setEnabled(isEnabled);
    }

    /**
     * Back only finishes this activity, with no extra step.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
