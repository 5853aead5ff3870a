/*
 * Login screen that takes a user name and password, or hands off to QQ, Weibo or WeChat sign-in
 * through a web page or through ThirdPlatLogin. init inflates the layout, binds the views and
 * registers on the application bus. initViews then sets listeners and shows or hides the
 * forgot-password link and each third-party button from string resources. A password login goes
 * through getData, while a web third-party login arrives as a Webview_ThirdWebLoginEvent and goes
 * through requestThirdLogin. On ret 0, both paths store the user in MyApplication, save it, post a
 * LoginEvent and finish. setEnabled locks and unlocks the form around requests, and onDestroy
 * undoes the bus registration.
 */
package com.jalvitix.forum.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.login.RegistIdentifyPhoneActivity;
import com.jalvitix.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.UsersEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_ThirdWebLoginEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.ThirdPlatLogin;
import com.jalvitix.forum.util.Utils;

/**
 * 登陆界面 分为直接登陆与第三方登录(qq,微信,微博)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with equals against the has_find_password string resource, so only the exact text
     * "true" shows the forgot-password link.
     */
    public static final String HAS_FIND_PASSWORD = "true";//是否可以找回密码 此处配置不需要修改

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;//最左侧返回键

    @Bind(R.id.ll_third)
    LinearLayout ll_third;//qq ,微信 ,新浪微博 三个按钮父类

    @Bind(R.id.con)
    RelativeLayout rl_thirdlogin_tip;//第三方登录 布局 包着第三方登录的 头部(包括分钟线...第三方登录) 跟 下部的按钮部分

    @Bind(R.id.btn_login)
    ActionProcessButton btnLogin;//确定登录按钮

    @Bind(R.id.btn_qq)
    Button btnQq;//qq登录按钮

    @Bind(R.id.btn_weibo)
    Button btnWeibo;//微博登录按钮

    @Bind(R.id.btn_weixin)
    Button btnWeixin;//微信登录按钮

    @Bind(R.id.username)
    EditText username;//用户名 编辑框

    @Bind(R.id.password)
    EditText password;//密码 编辑框

    @Bind(R.id.regist)
    TextView regist;//快速注册 按钮

    @Bind(R.id.forget)
    TextView forget;//忘记密码 按钮
    /**
     * Spinner shown while requestThirdLogin waits on the server and dismissed in that request's
     * onAfter.
     */
    private ProgressDialog thirdLoginDialog;
    /**
     * Created once in initViews and reused for every web third-party login request; getData builds
     * its own LoginApi instead.
     */
    private LoginApi<UsersEntity> thirdLoginApi;
    /**
     * Shown when a Webview_ThirdWebLoginEvent arrives and cancelled in requestThirdLogin's
     * onAfter.
     */
    private Toast authorizeToast;//其他应用授权登录成功


    /**
     * Left empty, so this screen sets no theme through the BaseActivity hook.
     */
    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setSlidrCanBack();//可滑动返回
        // Needs the layout from setContentView above, because binding looks up every bound id in
        // it and throws on a missing one.
        ButterKnife.bind(this);
        // Registers the onEvent methods below. onDestroy unregisters, otherwise the bus would keep
        // this activity registered after it is destroyed.
        MyApplication.getBus().register(this);

        initViews();
    }

    private void initViews() {
        // The API, dialog and toast are built once here, so later callbacks only show, dismiss or
        // cancel them.
        thirdLoginApi=new LoginApi<UsersEntity>();
        thirdLoginDialog=new ProgressDialog(mContext);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        authorizeToast = Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT);
        //为登录按钮设置监听事件
        btnLogin.setOnClickListener(this);

        //为快速注册设置监听事件
        regist.setOnClickListener(this);

        //登录按钮的模式设置不确定性的
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);

        //toolbar
        toolbar.setTitle("");
        // The title is emptied and hidden so no title text appears, and zero content insets remove
        // the toolbar's default start and end padding.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        //返回
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //找回密码按钮（xml文件中有字符串）
        if(getResources().getString(R.string.has_find_password).equals(HAS_FIND_PASSWORD)){
            // The click listener is attached only in this visible branch, so the hidden link never
            // gets one.
            forget.setVisibility(View.VISIBLE);
            forget.setOnClickListener(this);
        }else{
            forget.setVisibility(View.GONE);
        }

        /* 第三方登录监听设置 */
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);

        /*对于三种第三方登录模式具体支持类型进行配置*/
        boolean hasQQLogin= com.jalvitix.forum.util.Utils.getBooleanFromConfig(R.string.has_qq);
        // Each third-party switch is read from its own string resource through
        // Utils.getBooleanFromConfig.
        boolean hasWechatLogin= Utils.getBooleanFromConfig(R.string.has_weixin);
        boolean hasWeiboLogin=Utils.getBooleanFromConfig(R.string.has_weibo);


        // The non-short-circuit | is harmless because all three flags are already computed. With
        // QQ on and the others off, the tip and the row are shown and only btnQq stays visible.
        // With all three off, the whole section is hidden and the per-button visibilities are left
        // untouched.
        if(hasQQLogin|hasWechatLogin|hasWeiboLogin){//只要其中之一为true则显示第三方登录
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            //分别设置每一种方式是否可见
            if(!hasQQLogin){
                btnQq.setVisibility(View.GONE);
            }else{
                btnQq.setVisibility(View.VISIBLE);
            }

            if(!hasWechatLogin){
                btnWeixin.setVisibility(View.GONE);
            }else{
                btnWeixin.setVisibility(View.VISIBLE);
            }

            if(!hasWeiboLogin){
                btnWeibo.setVisibility(View.GONE);
            }else{
                btnWeibo.setVisibility(View.VISIBLE);
            }
        }else{//都是false 则 不显示
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }




    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from views without a case are ignored. Each
        // third-party case opens a configured web page in WebviewActivity when its *_web string is
        // exactly "true". Otherwise it starts ThirdPlatLogin with the SDK's platform name.
        switch (v.getId()) {
            case R.id.btn_login://登陆按钮 直接发起网络请求 验证用户数据
                String input_username = username.getText().toString().trim();
                String input_password = password.getText().toString().trim();
                // Emptiness is checked on trimmed text, so input of only spaces is rejected, but
                // getData below receives the untrimmed field text.
                if (StringUtils.isEmpty(input_username)) {
                    Toast.makeText(mContext, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(input_password)) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    //网络请求
                    setEnabled(false);
                    // The form is locked before the request. getData's error path and its non-zero
                    // ret path unlock it, and the success path finishes the activity instead.
                    getData(username.getText().toString(), password.getText().toString());
                }
                break;
            case R.id.regist: //点击快速注册 跳转到 手机验证注册界面
                Intent intent = new Intent(this, RegistIdentifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.forget: //忘记密码按钮 跳转至忘记密码的webview
                Bundle bundle = new Bundle();
                // WebviewActivity gets the page under the key "url" in the extras bundle, plus the
                // boolean type_find_password set to true.
                bundle.putString("url",getResources().getString(R.string.find_password_url));
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra("type_find_password",true);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.btn_qq:
                if(getString(R.string.qq_web).equals("true")){
                    String weburl=mContext.getString(R.string.qq_web_url);
                    Intent intent1=new Intent(mContext, WebviewActivity.class);
                    intent1.putExtra("url",weburl);
                    startActivity(intent1);
                }else{
                    String qq_sso=getString(R.string.support_sso_qq);
                    // The third argument negates support_sso_qq as parsed by Boolean.valueOf:
                    // "true" in any letter case gives false, and any other text gives true. Weibo
                    // and WeChat below follow the same pattern.
                    ThirdPlatLogin qqLogin=new ThirdPlatLogin(QZone.NAME,mContext,!Boolean.valueOf(qq_sso),this);
                    qqLogin.thirdPlatLogin();
                }
                break;
            case R.id.btn_weibo:
                if(getString(R.string.weibo_web).equals("true")){
                    String weburl=mContext.getString(R.string.weibo_web_url);
                    Intent intent1=new Intent(mContext, WebviewActivity.class);
                    intent1.putExtra("url",weburl);
                    startActivity(intent1);
                }else{
                    String weibo_sso=getString(R.string.support_sso_weibo);
                    ThirdPlatLogin weiboLogin=new ThirdPlatLogin(SinaWeibo.NAME,mContext,!Boolean.valueOf(weibo_sso),this);
                    weiboLogin.thirdPlatLogin();
                }
                break;
            case R.id.btn_weixin:
                if(getString(R.string.weixin_web).equals("true")){
                    String weburl=mContext.getString(R.string.weixin_web_url);
                    Intent intent1=new Intent(mContext, WebviewActivity.class);
                    intent1.putExtra("url",weburl);
                    startActivity(intent1);
                }else{
                    String wechat_sso=getString(R.string.support_sso_weixin);
                    ThirdPlatLogin wechatLogin=new ThirdPlatLogin(Wechat.NAME,mContext,!Boolean.valueOf(wechat_sso),this);
                    wechatLogin.thirdPlatLogin();
                }
                break;
        }
    }

    /**
     * 通过post请求来检验是否该用户信息是否存在
     */
    private void getData(String username, String password) {

        // Each password login builds a fresh LoginApi rather than reusing thirdLoginApi.
        LoginApi<UsersEntity> account = new LoginApi<UsersEntity>();
        account.login(username, password, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter only log here; onClick has already locked the form.
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                // A network failure only shows a toast and unlocks the form, so the fields keep
                // their input for a retry.
                Toast.makeText(LoginActivity.this, "网络请求失败..", Toast.LENGTH_SHORT).show();
                setEnabled(true);
                Log.d("QfResultCallback", "onerror");
            }

            @Override
            public void onResponse(final UsersEntity response) {
                // The result is handled on btnLogin's message queue 1000 ms later, so the button's
                // progress animation stays up for that extra second after the reply arrives.
                super.onResponse(response);

                //延迟1000ms再处理返回结果
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // ret 0 means the server accepted the credentials. response.getData() must
                        // then be non-null, since every following line dereferences it.
                        if (response.getRet() == 0) {//数据返回正常
                            // Clears any third-party token, then sets MyApplication's login flag,
                            // user entity, uid and name. It also empties the cached parent forum
                            // list so nothing from an earlier session remains in it.
                            MyApplication.setThird_app_token(null);//清空第三方登录token
                            MyApplication.getInstance().setIsLogin(true);
                            MyApplication.getInstance().setUserDataEntity(response.getData());
                            MyApplication.getInstance().setUid(response.getData().getUid());
                            MyApplication.getInstance().setUserName(response.getData().getUsername() + "");
                            MyApplication.getInstance().getParentForumsList().clear();// 顺便清空一下以前的所有板块列表,跟find界面

                            //存取到数据持久对象
                            UserDataEntity userDataEntity = new UserDataEntity();
                            userDataEntity = response.getData();
                            // Saves the entity returned by the server. The LoginEvent posted next
                            // also reaches this activity's own onEvent, which calls finish too, so
                            // finish runs twice on this path.
                            userDataEntity.save();


                            //通知其他页面登录完成
                            MyApplication.getBus().post(new LoginEvent());
                            //关闭 登录页面
                            finish();

                        } else {//业务逻辑导致的返回错误 一般是数据不合法 跟网络请求失败不同

                            // A server-side rejection (ret other than 0) unlocks the form and
                            // shows the server's text in a long Snackbar anchored to the toolbar,
                            // with the text centered.
                            setEnabled(true);//不仅要重设button 还有其他控件

                            Snackbar snackbar = Snackbar.make(toolbar, response.getText() + "", Snackbar.LENGTH_LONG);
                            setSnackbarGravity(snackbar, Gravity.CENTER);
                            snackbar.show();
                        }


                    }
                }, 1000);


            }


        });
    }

    /**
     * Looks inside the Snackbar's view for the design library's snackbar_text TextView and sets
     * its gravity, so it depends on that id existing in the Snackbar layout.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        TextView tx = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tx.setGravity(gravity);
    }

    /**
     * Toggles the whole form at once. true sets btnLogin's progress to 0 and enables the toolbar,
     * fields, links and third-party buttons. false sets progress to 1, which in ENDLESS mode shows
     * the running animation, and disables them. btnLogin's own enabled state is not changed here.
     */
    private void setEnabled(boolean shouldEnabled) {
        if (shouldEnabled) {
            btnLogin.setProgress(0);
            toolbar.setEnabled(true);
            username.setEnabled(true);
            password.setEnabled(true);
            regist.setEnabled(true);
            forget.setEnabled(true);
            btnQq.setEnabled(true);
            btnWeibo.setEnabled(true);
            btnWeixin.setEnabled(true);
        } else {
            btnLogin.setProgress(1);
            toolbar.setEnabled(false);
            username.setEnabled(false);
            password.setEnabled(false);
            regist.setEnabled(false);
            forget.setEnabled(false);
            btnQq.setEnabled(false);
            btnWeibo.setEnabled(false);
            btnWeixin.setEnabled(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    //返回键点击时
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 登录成功后事件
     */
    public void onEvent(LoginEvent event) {
        // Any LoginEvent on the application bus closes this screen, whether this activity or
        // another screen posted it.
        finish();
    }

    /*第三方登录处理*/

    /**
     * 与webview进行js交互，webview刚登陆成功后，通过js回调后，第一时间就来执行这个方法
     * 从webview界面中拿到用户的openid之后，去本地服务器请求token（有，登录。没有，进入绑定手机页）
     */
    public void onEvent(Webview_ThirdWebLoginEvent webview_thirdWebLoginEvent){
        // Copies the platform type, open id, union id and username out of the event and logs them
        // before starting the server request.
        String thirdLoginPlatType=webview_thirdWebLoginEvent.getThirdLoginPlatType();
        String thirdLoginOpenId=webview_thirdWebLoginEvent.getThirdLoginOpenId();
        String thirdLoginUnionId=webview_thirdWebLoginEvent.getThirdLoginUnionId();
        String usernam=webview_thirdWebLoginEvent.getUsername();
        LogUtils.e("Webview_ThirdWebLoginEvent","type: "+thirdLoginPlatType+"; openid: "+thirdLoginOpenId+"; unionId: "+thirdLoginUnionId+"; username: "+usernam);
        // The toast stays up until requestThirdLogin's onAfter cancels it.
        authorizeToast.show();
        requestThirdLogin(thirdLoginPlatType,thirdLoginOpenId,thirdLoginUnionId,usernam);
    }

    /**
     * 请求自己服务器，发起token请求
     */
    private void requestThirdLogin(
                                 final String thirdLoginPlatType, final String thirdLoginOpenId,String thirdLoginUnionId,
    final String loginUsername) {
        // The API takes openId, platform type and unionId in that order, which differs from this
        // method's own parameter order.
        thirdLoginApi.requestThirdLogin(thirdLoginOpenId,thirdLoginPlatType,thirdLoginUnionId, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Locks the form and raises the spinner before the request goes out. onAfter
                // reverses both and also cancels the authorization toast.
                setEnabled(false);
                if(thirdLoginDialog!=null&& !thirdLoginDialog.isShowing()){
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                setEnabled(true);
                if(thirdLoginDialog!=null&&thirdLoginDialog.isShowing()){
                    thirdLoginDialog.dismiss();
                }
                authorizeToast.cancel();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed request shows the http_request_failed string; unlocking is left to
                // onAfter.
                String error=mContext.getString(R.string.http_request_failed);
                Toast.makeText(LoginActivity.this,error+"",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);
                // Uses the same session setup as the password path, but applies it at once,
                // without the 1000 ms delay.
                if(response.getRet()==0){//登录成功
                        MyApplication.setThird_app_token(null);//第三方登录成功后token置空
                        MyApplication.getInstance().setIsLogin(true);
                        MyApplication.getInstance().setUserDataEntity(response.getData());
                        MyApplication.getInstance().setUid(response.getData().getUid());
                        MyApplication.getInstance().setUserName(response.getData().getUsername() + "");
                        MyApplication.getInstance().getParentForumsList().clear();// 顺便清空一下以前的所有板块列表,跟find界面

                        //存取到数据持久对象
                        UserDataEntity userDataEntity = response.getData();
                        userDataEntity.save();

                        MyApplication.getBus().post(new LoginEvent());//通知所有的界面，完成登录
                        //关闭 登录页面
                        finish();

                }else if(response.getRet()==1008){//登录失败，去绑定登录页面

                    // ret 1008 sends the user to ThirdLoginBindPhoneActivity with the open id,
                    // platform type, username and union id as extras, shows the server's text and
                    // closes this screen. mContext is cast to Activity, so it must be one here.
                    Activity activity=(Activity)mContext;
                    Intent intent=new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                    intent.putExtra("third_login_open_id",thirdLoginOpenId);
                    intent.putExtra("third_login_type",thirdLoginPlatType);
                    intent.putExtra("third_login_username",loginUsername);
                    intent.putExtra("third_login_unionId",thirdLoginUnionId);
                    Toast.makeText(mContext,""+response.getText(),Toast.LENGTH_SHORT).show();
                    activity.startActivity(intent);
                    activity.finish();

                }else{
                    // Any other ret only shows the server's text and leaves the user on this
                    // screen.
                    Toast.makeText(mContext,response.getText()+"",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
