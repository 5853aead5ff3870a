/*
 * Shows the app's name and version on an about screen, a channel-entry panel and a disclaimer
 * link. Tapping the logo asks the server whether this is a new install and, if it is, shows the
 * content panel. The send button submits the typed channel through the same OtherApi instance and
 * hides that panel on success. The disclaimer opens a web view with fixed rules text, and both the
 * back button and system back simply finish the screen.
 */
package com.jalvitix.forum.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.OtherApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.IsNewInstallEntity;
import com.jalvitix.forum.util.StringUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by the generated binder when ButterKnife.bind runs in init, so none of these can be
     * used before that call.
     */
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.name_and_version)
    TextView nameAndVersion;
    @Bind(R.id.ll_logo)
    LinearLayout llLogo;
    @Bind(R.id.chanel)
    EditText chanel;
    @Bind(R.id.send)
    Button send;
    @Bind(R.id.version)
    RelativeLayout version;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.disclaimer)
    TextView disclaimer;
    @Bind(R.id.bottom)
    LinearLayout bottom;

    /**
     * Created once in init and shared by both the install check and the channel submission.
     */
    OtherApi<IsNewInstallEntity> api;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before binding, because the binder finds the views in it, and
        // toolbar is used only after bind.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Zero insets drop the toolbar's default start padding, so the custom back button sits at
        // the edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        api = new OtherApi<>();

        try {
            // Joins name and version with a bare "v", so name "Forum" and version "2.1" give
            // "Forumv2.1". If the package lookup fails, the exception is only printed and the
            // layout's default text stays.
            nameAndVersion.setText(getString(R.string.app_name) + "v" + getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(),
                    0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initListener();
    }

    /**
     * All four clickable views go to onClick; the other bound views get no listener.
     */
    private void initListener() {
        btnBack.setOnClickListener(this);
        llLogo.setOnClickListener(this);
        send.setOnClickListener(this);
        disclaimer.setOnClickListener(this);
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_logo:
                requestIsNewInstall();
                break;
            case R.id.send:
                String s = chanel.getText().toString();
                // Empty input shows a prompt asking for a channel number and sends nothing.
                if (!StringUtils.isEmpty(s)) {
                    requestFillChannel(s);
                } else {
                    Toast.makeText(this, "请输入渠道号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.disclaimer:
                Intent intent = new Intent(AboutUsActivity.this, WebviewActivity.class);
                // The "url" extra carries inline HTML for the forum rules, not an address.
                intent.putExtra("url", "<p>   当您申请用户时，表示您已经同意遵守本规章。 欢迎您加入本站点参加交流和讨论，本站点为公共论坛，为维护网上公共秩序和社会稳定，请您自觉遵守以下条款：</p><p><b>一、</b>不得利用本站危害国家安全、泄露国家秘密，不得侵犯国家社会集体的和公民的合法权益，不得利用本站制作、复制和传播下列信息：<br>　（一）煽动抗拒、破坏宪法和法律、行政法规实施的；<br>　（二）煽动颠覆国家政权，推翻社会主义制度的；<br>　（三）煽动分裂国家、破坏国家统一的；<br>　（四）煽动民族仇恨、民族歧视，破坏民族团结的；<br>　（五）捏造或者歪曲事实，散布谣言，扰乱社会秩序的；<br>　（六）宣扬封建迷信、淫秽、色情、赌博、暴力、凶杀、恐怖、教唆犯罪的；<br>　（七）公然侮辱他人或者捏造事实诽谤他人的，或者进行其他恶意攻击的；<br>　（八）损害国家机关信誉的；<br>　（九）其他违反宪法和法律行政法规的；<br>　（十）进行商业广告行为的。<br></p><p>二、互相尊重，对自己的言论和行为负责。</p><p>三、禁止在申请用户时使用相关本站的词汇，或是带有侮辱、毁谤、造谣类的或是有其含义的各种语言进行注册用户，否则我们会将其删除。四、禁止以任何方式对本站进行各种破坏行为。五、如果您有违反国家相关法律法规的行为，本站概不负责，您的登录论坛信息均被记录无疑，必要时，我们会向相关的国家管理部门提供此类信息。</p>\n");
                startActivity(intent);
                break;
        }
    }

    /**
     * 填写渠道
     */
    private void requestFillChannel(String s) {
        // onBefore and onAfter only delegate; onError and a non-zero ret both show the same
        // failure toast.
        api.request_fillChannel(s, new QfResultCallback<IsNewInstallEntity>() {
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
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IsNewInstallEntity response) {
                super.onResponse(response);
                // A ret of 0 counts as success and hides the content panel. It shows again only
                // after another positive install check.
                if (response.getRet() == 0) {
                    Toast.makeText(AboutUsActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
                    content.setVisibility(View.GONE);
                } else {
                    Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断是否是首次安装
     */
    private void requestIsNewInstall() {
        // Triggered by tapping the logo, and the only place that makes the content panel visible.
        api.requset_isNewInstall(new QfResultCallback<IsNewInstallEntity>() {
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
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IsNewInstallEntity response) {
                super.onResponse(response);
                // Three outcomes: ret 0 with is_new_install 1 shows the panel; ret 0 with any
                // other value shows a "not first install" toast; any non-zero ret shows the
                // failure toast.
                if (response.getRet() == 0) {
                    if (response.getData().getIs_new_install() == 1) {
                        content.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(AboutUsActivity.this, "您不是第一次安装", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finishes directly, so the back button and system back behave the same.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
