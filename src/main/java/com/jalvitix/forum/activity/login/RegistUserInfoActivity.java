/*
 * Runs the registration form: it collects a username, the password typed twice, a gender choice
 * and consent to the terms, then submits them with the phone number from the launching intent.
 * Each field is checked when it loses focus and again, in full, before submitting. While the
 * request is in flight setViewEnableStatus locks the form. On success the app-wide session is
 * filled from the response, the user data is saved, a LoginEvent is posted, a dialog is shown and
 * the handler closes the page two seconds later. mGender is written by the radio listener and read
 * by regist.
 */
package com.jalvitix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.UsersEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.WarningView;

/**
 * 输入注册信息
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Extras key the caller uses for the phone number; regist reads it back from the launching
     * intent.
     */
    public static final String KEY_PHONE = "phone";
    /**
     * Gender codes passed to register; only these two values are ever stored in mGender.
     */
    private static final int MALE = 1;
    private static final int FEMALE = 2;

    /**
     * Two separate LoginApi instances, one for each response type: UsersEntity for registration
     * and ResultEntity for the name check.
     */
    private LoginApi<UsersEntity> accountApi;
    private LoginApi<ResultEntity> checkUsernameApi;

    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.username)
    EditText mUsernameEditText;
    @Bind(R.id.password)
    EditText mPasswordEditText;
    @Bind(R.id.repassword)
    EditText mRePasswordEditText;
    @Bind(R.id.gender)
    RadioGroup mGenderRadioGroup;
    @Bind(R.id.warningview)
    WarningView mWarningView;
    @Bind(R.id.tiaokuan_check)
    CheckBox tiaokuan_check;
    @Bind(R.id.tiaokuan_html)
    TextView tiaokuan_html;

    @Bind(R.id.btn_regist)
    ActionProcessButton registButton;

    /**
     * Stays FEMALE unless the user checks the male button, so a form submitted untouched sends 2.
     */
    private int mGender = FEMALE;
    private ProgressDialog loginSuccessDialog;
    /**
     * Its only handled message is 2010, which regist's success path sends with a 2000 ms delay.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // close the page once registration has succeeded
                case 2010:
                    // The dialog can be absent from the screen here, because regist skips show()
                    // when the page was already finishing.
                    if(loginSuccessDialog != null && loginSuccessDialog.isShowing()){
                        loginSuccessDialog.dismiss();
                    }
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind can find views, and bind
     * must run before initView and initListener touch the bound fields.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_user_info);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListener();
    }

    private void initView() {
        checkUsernameApi = new LoginApi<>();
        accountApi = new LoginApi<>();
        // In ENDLESS mode setProgress(1) shows continuous activity and setProgress(0) restores the
        // normal button; these are the two values the rest of the class uses.
        registButton.setMode(ActionProcessButton.Mode.ENDLESS);
        this.mTitleTextView.setText(R.string.regist);
        // Renders the configured terms text as styled HTML rather than showing its raw markup.
        tiaokuan_html.setText(Html.fromHtml(AppConfig.APP_TIAOKUAN_STRING));

        // Built once here but shown only after a successful registration, with the success text as
        // its message.
        loginSuccessDialog = new ProgressDialog(this);
        loginSuccessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 样式（水平进度条和旋转的菊花）
        loginSuccessDialog.setMessage(getString(R.string.regist_success));    // 内容
    }

    private void initListener() {
        // Tapping the terms text opens WebviewActivity instead of toggling the checkbox; ticking
        // consent is left to tiaokuan_check.
        tiaokuan_html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An inline HTML document is passed under the "url" key, so the extra carries
                // markup here, not an address.
                bundle.putString("url",
                        "<p>   \u5f53\u60a8\u7533\u8bf7\u7528\u6237\u65f6\uff0c\u8868\u793a\u60a8\u5df2\u7ecf\u540c\u610f\u9075\u5b88\u672c\u89c4\u7ae0\u3002 \u6b22\u8fce\u60a8\u52a0\u5165\u672c\u7ad9\u70b9\u53c2\u52a0\u4ea4\u6d41\u548c\u8ba8\u8bba\uff0c\u672c\u7ad9\u70b9\u4e3a\u516c\u5171\u8bba\u575b\uff0c\u4e3a\u7ef4\u62a4\u7f51\u4e0a\u516c\u5171\u79e9\u5e8f\u548c\u793e\u4f1a\u7a33\u5b9a\uff0c\u8bf7\u60a8\u81ea\u89c9\u9075\u5b88\u4ee5\u4e0b\u6761\u6b3e\uff1a</p><p><b>\u4e00\u3001</b>\u4e0d\u5f97\u5229\u7528\u672c\u7ad9\u5371\u5bb3\u56fd\u5bb6\u5b89\u5168\u3001\u6cc4\u9732\u56fd\u5bb6\u79d8\u5bc6\uff0c\u4e0d\u5f97\u4fb5\u72af\u56fd\u5bb6\u793e\u4f1a\u96c6\u4f53\u7684\u548c\u516c\u6c11\u7684\u5408\u6cd5\u6743\u76ca\uff0c\u4e0d\u5f97\u5229\u7528\u672c\u7ad9\u5236\u4f5c\u3001\u590d\u5236\u548c\u4f20\u64ad\u4e0b\u5217\u4fe1\u606f\uff1a<br>\u3000\uff08\u4e00\uff09\u717d\u52a8\u6297\u62d2\u3001\u7834\u574f\u5baa\u6cd5\u548c\u6cd5\u5f8b\u3001\u884c\u653f\u6cd5\u89c4\u5b9e\u65bd\u7684\uff1b<br>\u3000\uff08\u4e8c\uff09\u717d\u52a8\u98a0\u8986\u56fd\u5bb6\u653f\u6743\uff0c\u63a8\u7ffb\u793e\u4f1a\u4e3b\u4e49\u5236\u5ea6\u7684\uff1b<br>\u3000\uff08\u4e09\uff09\u717d\u52a8\u5206\u88c2\u56fd\u5bb6\u3001\u7834\u574f\u56fd\u5bb6\u7edf\u4e00\u7684\uff1b<br>\u3000\uff08\u56db\uff09\u717d\u52a8\u6c11\u65cf\u4ec7\u6068\u3001\u6c11\u65cf\u6b67\u89c6\uff0c\u7834\u574f\u6c11\u65cf\u56e2\u7ed3\u7684\uff1b<br>\u3000\uff08\u4e94\uff09\u634f\u9020\u6216\u8005\u6b6a\u66f2\u4e8b\u5b9e\uff0c\u6563\u5e03\u8c23\u8a00\uff0c\u6270\u4e71\u793e\u4f1a\u79e9\u5e8f\u7684\uff1b<br>\u3000\uff08\u516d\uff09\u5ba3\u626c\u5c01\u5efa\u8ff7\u4fe1\u3001\u6deb\u79fd\u3001\u8272\u60c5\u3001\u8d4c\u535a\u3001\u66b4\u529b\u3001\u51f6\u6740\u3001\u6050\u6016\u3001\u6559\u5506\u72af\u7f6a\u7684\uff1b<br>\u3000\uff08\u4e03\uff09\u516c\u7136\u4fae\u8fb1\u4ed6\u4eba\u6216\u8005\u634f\u9020\u4e8b\u5b9e\u8bfd\u8c24\u4ed6\u4eba\u7684\uff0c\u6216\u8005\u8fdb\u884c\u5176\u4ed6\u6076\u610f\u653b\u51fb\u7684\uff1b<br>\u3000\uff08\u516b\uff09\u635f\u5bb3\u56fd\u5bb6\u673a\u5173\u4fe1\u8a89\u7684\uff1b<br>\u3000\uff08\u4e5d\uff09\u5176\u4ed6\u8fdd\u53cd\u5baa\u6cd5\u548c\u6cd5\u5f8b\u884c\u653f\u6cd5\u89c4\u7684\uff1b<br>\u3000\uff08\u5341\uff09\u8fdb\u884c\u5546\u4e1a\u5e7f\u544a\u884c\u4e3a\u7684\u3002<br></p><p>\u4e8c\u3001\u4e92\u76f8\u5c0a\u91cd\uff0c\u5bf9\u81ea\u5df1\u7684\u8a00\u8bba\u548c\u884c\u4e3a\u8d1f\u8d23\u3002</p><p>\u4e09\u3001\u7981\u6b62\u5728\u7533\u8bf7\u7528\u6237\u65f6\u4f7f\u7528\u76f8\u5173\u672c\u7ad9\u7684\u8bcd\u6c47\uff0c\u6216\u662f\u5e26\u6709\u4fae\u8fb1\u3001\u6bc1\u8c24\u3001\u9020\u8c23\u7c7b\u7684\u6216\u662f\u6709\u5176\u542b\u4e49\u7684\u5404\u79cd\u8bed\u8a00\u8fdb\u884c\u6ce8\u518c\u7528\u6237\uff0c\u5426\u5219\u6211\u4eec\u4f1a\u5c06\u5176\u5220\u9664\u3002\u56db\u3001\u7981\u6b62\u4ee5\u4efb\u4f55\u65b9\u5f0f\u5bf9\u672c\u7ad9\u8fdb\u884c\u5404\u79cd\u7834\u574f\u884c\u4e3a\u3002\u4e94\u3001\u5982\u679c\u60a8\u6709\u8fdd\u53cd\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u7684\u884c\u4e3a\uff0c\u672c\u7ad9\u6982\u4e0d\u8d1f\u8d23\uff0c\u60a8\u7684\u767b\u5f55\u8bba\u575b\u4fe1\u606f\u5747\u88ab\u8bb0\u5f55\u65e0\u7591\uff0c\u5fc5\u8981\u65f6\uff0c\u6211\u4eec\u4f1a\u5411\u76f8\u5173\u7684\u56fd\u5bb6\u7ba1\u7406\u90e8\u95e8\u63d0\u4f9b\u6b64\u7c7b\u4fe1\u606f\u3002</p>\n");
                // Sent as false, so the opened page receives no checked flag from this screen.
                bundle.putBoolean("ischeck", false);
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // validate fields when they lose focus
        this.mUsernameEditText.setOnFocusChangeListener(this);
        // All three fields share onFocusChange, which checks a field only when focus leaves it.
        this.mPasswordEditText.setOnFocusChangeListener(this);
        this.mRePasswordEditText.setOnFocusChangeListener(this);
        // gender
        this.mGenderRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any other checked id, including -1 when the group is cleared, leaves
                        // mGender at its previous value.
                        switch (checkedId) {
                            case R.id.male:
                                mGender = MALE;
                                break;
                            case R.id.female:
                                mGender = FEMALE;
                                break;
                        }
                    }
                });
    }

    /**
     * The binder attaches both ids to this method, so the branch on view id decides between
     * closing the page and submitting.
     */
    @OnClick({R.id.rl_finish, R.id.btn_regist})
    public void onClick(View view) {

        switch (view.getId()) {
            // back
            case R.id.rl_finish:
                finish();
                break;
            // regist
            case R.id.btn_regist:
                regist();
                break;
        }
    }

    /**
     * Checks run in a fixed order: terms, empty username, username format, empty password,
     * password format, empty repeat, and match. The first failure shows one warning, resets the
     * button and stops. For example, an empty username with the terms unchecked reports only the
     * terms. All three values are trimmed first.
     */
    private void regist() {
        final String username = mUsernameEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        String repassword = mRePasswordEditText.getText().toString().trim();

        if(!tiaokuan_check.isChecked()){
            mWarningView.warning(getResources().getString(R.string.input_tiaokuan));
            // Puts the button back to its idle state, since a rejected submit never reaches the
            // request.
            registButton.setProgress(0);
            return;
        }

        if (StringUtils.isEmpty(username)) {
            mWarningView.warning(getResources().getString(R.string.input_username_empty));
            registButton.setProgress(0);
            return;
        }

        if (!StringUtils.isUsernameFormat(username)) {
            mWarningView.warning(getString(R.string.warn_name));
            registButton.setProgress(0);
            return;
        }

        if (StringUtils.isEmpty(password)) {
            mWarningView.warning(getResources().getString(R.string.input_password));
            registButton.setProgress(0);
            return;
        }

        if (!StringUtils.isPasswordFormat(password)) {
            mWarningView.warning(getString(R.string.warn_password));
            registButton.setProgress(0);
            return;
        }

        if (StringUtils.isEmpty(repassword)) {
            mWarningView.warning(getResources().getString(R.string.input_repassword));
            registButton.setProgress(0);
            return;
        }

        // Compares the trimmed values, so "abc " and "abc" count as equal.
        if (!password.equals(repassword)) {
            mWarningView.warning(getResources().getString(R.string.repassword_error));
            registButton.setProgress(0);
            return;
        }

        // Locks the form before the request; onError or a non-zero ret unlocks it, and on success
        // it stays locked until the page closes.
        setViewEnableStatus(false);

        String phone = getIntent().getExtras().getString(KEY_PHONE);
        // A plain registration with no third-party link: the flag is 0 and both the third-party
        // type and id are empty.
        int needBindThird = 0;
        String thirdType = "";
        String id = "";
        accountApi.register(needBindThird, thirdType, id, username, password, phone, mGender, "",
                new QfResultCallback<UsersEntity>() {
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
                        // Unlocks the form so the user can retry; exceptions thrown by these UI
                        // calls are printed rather than propagated.
                        super.onError(request, e);
                        try {
                            setViewEnableStatus(true);
                            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(final UsersEntity response) {
                        super.onResponse(response);
                        // The response is handled 1000 ms later on the button's UI-thread message
                        // queue, so the user sees the in-progress state for at least that long.
                        registButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A ret of 0 means success; any other value shows the server's
                                // text and unlocks the form for another try.
                                int retCode = response.getRet();
                                mLoadingView.dismissLoadingView();
                                LogUtils.e("morton_test", "" + retCode);
                                if (retCode == 0) {
                                    // login success
                                    MyApplication.setThird_app_token(null);
                                    MyApplication.getInstance().setIsLogin(true);
                                    MyApplication.getInstance().setUserDataEntity(response.getData());
                                    MyApplication.getInstance().setUid(response.getData().getUid());
                                    // Prefixing with "" makes a null username become the string
                                    // "null" instead of null.
                                    MyApplication.getInstance().setUserName("" + response.getData().getUsername());
                                    MyApplication.getInstance().getParentForumsList().clear();
                                    // persist the user data locally
                                    UserDataEntity userDataEntity = response.getData();
                                    userDataEntity.save();
                                    Toast.makeText(MyApplication.getInstance(), getString(R.string.regist_success), Toast.LENGTH_SHORT).show();
                                    // Subscribers on the app bus learn of the new login through
                                    // this event.
                                    MyApplication.getBus().post(new LoginEvent());
                                    // The page may have been closed during the delay; its
                                    // window can no longer show the dialog.
                                    if (!isFinishing()) {
                                        loginSuccessDialog.show();
                                    }

                                    // The page closes about 3000 ms after the response arrives:
                                    // the 1000 ms post delay plus this 2000 ms; handleMessage
                                    // dismisses the dialog and finishes.
                                    handler.sendEmptyMessageDelayed(2010, 2000);

                                } else {
                                    String msg = response.getText();
                                    setViewEnableStatus(true);
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1000);
                    }
                });

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss triggers a check; gaining focus returns at once.
        if (hasFocus)
            return;
        switch (view.getId()) {
            // username
            case R.id.username:
                checkUserName();
                break;
            case R.id.password:
                checkPassword();
                break;
            case R.id.repassword:
                checkRePassword();
                break;
        }
    }

    /**
     * An empty name returns silently, because regist reports that case. A badly formatted name is
     * warned about locally with no network call. Only a well-formed name goes to the server, and a
     * zero ret shows nothing.
     */
    private void checkUserName() {
        final String username = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(username))
            return;

        if (!StringUtils.isUsernameFormat(username)) {
            mWarningView.warning(getString(R.string.warn_name));
            return;
        }
        // check user name only when name is available
        checkUsernameApi.checkUserName(username, new QfResultCallback<ResultEntity>() {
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
                // A failed name check only shows a toast; it does not block registration, which
                // runs its own checks.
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
                int retCode = response.getRet();
                // The warning text comes straight from the server response.
                if (retCode != 0) {
                    mWarningView.warning(response.getText());
                }
            }
        });
    }

    /**
     * Same empty-then-format order as regist, but it only warns and never blocks; an empty field
     * stays silent.
     */
    private void checkPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        if (StringUtils.isEmpty(password))
            return;
        if (!StringUtils.isPasswordFormat(password))
            mWarningView.warning(getString(R.string.warn_password));
    }

    /**
     * Reads both fields fresh, so editing the password after the repeat is checked only when
     * either field loses focus again.
     */
    private void checkRePassword() {
        String password = mPasswordEditText.getText().toString().trim();
        String repassword = mRePasswordEditText.getText().toString().trim();
        if (StringUtils.isEmpty(repassword))
            return;
        if (!repassword.equals(password))
            mWarningView.warning(getResources().getString(R.string.repassword_error));
    }

    /**
     * enable true sets progress 0 and enables every input; false sets progress 1 and disables them
     * all, keeping the button state and the fields in step. Any exception is printed rather than
     * rethrown.
     */
    public void setViewEnableStatus(boolean enable) {
        try {
            if (enable) {
                registButton.setProgress(0);
            } else {
                registButton.setProgress(1);
            }
            registButton.setEnabled(enable);
            mUsernameEditText.setEnabled(enable);
            mPasswordEditText.setEnabled(enable);
            mRePasswordEditText.setEnabled(enable);
            mGenderRadioGroup.setEnabled(enable);
            tiaokuan_check.setEnabled(enable);
            tiaokuan_html.setEnabled(enable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back goes straight to finish(), the same as tapping rl_finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
