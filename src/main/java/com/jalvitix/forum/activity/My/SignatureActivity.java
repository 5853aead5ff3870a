/*
 * Edits the signature text. The current signature, if given, fills the field with the cursor at
 * the end. The commit button trims the text and enforces MAX_LENGTH before commit sends it with
 * request_update_userinfo. The button is disabled while the request runs, and a failed or rejected
 * request leaves the screen open with the text unchanged, ready for another try.
 */
package com.jalvitix.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activeandroid.query.Update;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.event.SignatureEvent;

/**
 * 修改个性签名，extras: "signature"(String) 当前签名。
 * 保存成功后更新内存和数据库中的用户信息，并在总线上发出 SignatureEvent
 */
public class SignatureActivity extends BaseActivity {
    /** 签名最大长度 */
    private static final int MAX_LENGTH = 30;

    private EditText et_signature;
    private Button btn_commit;
    private UserApi<ResultEntity> api;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        setSlidrCanBack();
        et_signature = (EditText) findViewById(R.id.et_signature);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api = new UserApi<>();
        String signature = getIntent().getStringExtra("signature");
        if (signature != null) {
            et_signature.setText(signature);
            // Puts the cursor after the existing text instead of at the start.
            et_signature.setSelection(et_signature.getText().length());
        }
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so surrounding spaces neither count toward the limit nor get
                // saved; an empty value passes the check and is sent.
                String value = et_signature.getText().toString().trim();
                // String length counts UTF-16 units, so 31 units is rejected and 30 accepted, and
                // a character outside the basic plane counts as two.
                if (value.length() > MAX_LENGTH) {
                    Toast.makeText(SignatureActivity.this, "签名不能超过" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                commit(value);
            }
        });
    }

    /**
     * value is final so the callback stores exactly the text that was sent.
     */
    private void commit(final String value) {
        api.request_update_userinfo(3, value, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks repeated submits until onAfter re-enables the button.
                btn_commit.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after success and after error, so the button is always re-enabled.
                btn_commit.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(SignatureActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    UserDataEntity account = MyApplication.getInstance().getUserDataEntity();
                    // With no in-memory user record the local update is skipped, but the toast,
                    // event and finish still follow.
                    if (account != null) {
                        account.setSign(value);
                        try {
                            // A database failure is only printed; the server change and the
                            // success path go ahead.
                            new Update(UserDataEntity.class).set("sign = ? ", value).where("uid = ? ", account.getUid()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The application context stays valid after the finish below.
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new SignatureEvent());
                    finish();
                } else {
                    // Concatenating with "" prints a null text as "null".
                    Toast.makeText(SignatureActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
