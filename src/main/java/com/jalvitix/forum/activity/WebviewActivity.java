/*
 * Shows a web page in an X5 WebView and bridges it to the native app. init takes the URL from a
 * deep-link Uri or from extras. It then builds the view straight away, or waits for the QbSdk core
 * through preInit and a 500 ms polling loop on a main-looper handler; the construction message
 * runs initView and then initWebview. Every page load goes through setCookieAndLoadUrl, which
 * checks the host against the app-wide host list or asks the server, syncs cookies only for
 * allowed hosts, then loads. Page scripts reach native code through QFNative and the event bus,
 * and the onEvent handlers answer through stored JsCallback objects while the share fields feed
 * the share dialog.
 */
package com.jalvitix.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.HomeApi;
import com.jalvitix.forum.api.WebviewApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.BaiduEntity;
import com.jalvitix.forum.entity.home.BaseSettingEntity;
import com.jalvitix.forum.entity.webview.DomainEntity;
import com.jalvitix.forum.event.CaptureEvent;
import com.jalvitix.forum.event.upload.UploadForumFailedlEvent;
import com.jalvitix.forum.event.upload.UploadPaiFailedEvent;
import com.jalvitix.forum.event.upload.UploadPaiSuccessEvent;
import com.jalvitix.forum.event.upload.UploadPublishForumSuccessEvent;
import com.jalvitix.forum.event.webview.QfH5_HideMenuEvent;
import com.jalvitix.forum.event.webview.QfH5_JsCallBackEvent;
import com.jalvitix.forum.event.webview.QfH5_JumpBindMobileEvent;
import com.jalvitix.forum.event.webview.QfH5_JumpPostThread_CancelEvent;
import com.jalvitix.forum.event.webview.QfH5_OpenShareDialogEvent;
import com.jalvitix.forum.event.webview.QfH5_OpenShareEvent;
import com.jalvitix.forum.event.webview.QfH5_RefreshEvent;
import com.jalvitix.forum.event.webview.QfH5_SetOutOpenEvent;
import com.jalvitix.forum.event.webview.QfH5_SetSharableEvent;
import com.jalvitix.forum.event.webview.QfH5_SetShareInfoEvent;
import com.jalvitix.forum.event.webview.QfH5_ShareFailedEvent;
import com.jalvitix.forum.event.webview.QfH5_ShareSuccessEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_StartOtherAppEvent;
import com.jalvitix.forum.event.webview.oldwebview.Webview_getLocationEvent;
import com.jalvitix.forum.js.CookieUtil;
import com.jalvitix.forum.js.InjectedChromeClient;
import com.jalvitix.forum.js.JsCallback;
import com.jalvitix.forum.js.QfH5JsScope;
import com.jalvitix.forum.js.UrlHandler;
import com.jalvitix.forum.util.BaiduLBSUtils;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.ShareUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.share.WebviewShareDialog;

import java.net.MalformedURLException;
import java.net.URL;

public class WebviewActivity extends BaseActivity {
    /**
     * Request codes for the two chooser paths: 1 answers the single-Uri openFileChooser callback
     * and 2 answers the Uri-array onShowFileChooser callback; onActivityResult routes results by
     * these values.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int NEWFILECHOOSER_RESULTCODE = 2;
    /**
     * Pending callbacks from the page's file input. Each is held until onActivityResult answers it
     * and is then set back to null, which lets the next chooser open.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mfilePathCallback;

    @Bind(R.id.tool_bar) Toolbar tool_bar;
    @Bind(R.id.tv_title) TextView tv_title;
    /**
     * Overrides the base activity's theme hook: translucent pixel format, no title bar, not forced
     * fullscreen, and a keyboard that starts hidden and resizes the layout when it shows.
     */
    @Override protected void setAppTheme() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The page currently shown. Followed links replace it, as does the real address after each
     * page finishes, and every reload, share default and cookie sync reads it.
     */
    private String url = null;
    private boolean typeFindPassword = false;
    /**
     * When true, leaving the last page opens StartActivity in a new task before finishing, so
     * closing a deep-link launch lands in the app's start screen.
     */
    private boolean isGoToMain = false;

    /**
     * Reads the start URL and title, then starts building the web view. With an empty URL nothing
     * is built and only a toast is shown, so the later view fields stay unset.
     */
    @Override protected void init(Bundle savedInstanceState) {
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                url
                    = "" + uri.toString()
                    .replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                // Targets that are not http or https are blanked, which sends init to the
                // empty-URL toast below instead of loading them.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "";
                }
                isGoToMain = true;
            } else {
                url = "" + getIntent().getExtras().getString("url", "");
                title = "" + getIntent().getStringExtra("title");
            }
        } else {
            // Ordinary launches take isGoToMain from the extra, defaulting to false, and read url
            // with an empty default.
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getExtras().getString("url", "");
            title = "" + getIntent().getStringExtra("title");
        }
        typeFindPassword = getIntent().getBooleanExtra("type_find_password", false);

        if (StringUtils.isEmpty(url)) {
            Toast.makeText(mContext, "url不能为null", Toast.LENGTH_SHORT).show();
        } else {
            // Start time for measuring how long QbSdk takes to get ready; onViewInitFinished logs
            // the difference.
            timerCounter = System.currentTimeMillis();
            // If the QbSdk core is not ready, preInit runs and its callback starts polling;
            // otherwise construction is posted directly. Either way initView and initWebview run
            // from the main-looper handler, never inline here.
            if (!QbSdk.isTbsCoreInited()) {
                QbSdk.preInit(this, myCallback);
            } else {
                handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
            }
        }
    }
    @Bind(R.id.progressbar) ProgressBar progressbar;
    @Bind(R.id.rel_root) LinearLayout rel_root;

    @Bind(R.id.icon_share) RelativeLayout icon_share;
    /**
     * Found by id in initView rather than bound, and only once the QbSdk core is ready; it stays
     * null until MSG_WEBVIEW_CONSTRUCTOR has been handled.
     */
    WebView x5_webview;
    @Bind(R.id.rl_finish) RelativeLayout rl_finish;
    @Bind(R.id.imv_close) ImageButton imv_close;
    private WebviewShareDialog shareDialog; // 分享
    /**
     * Snapshot of the web view's drawing cache, used as the share image when the page gives no
     * image URL; refreshed at each page finish and in initShareInfo.
     */
    private Bitmap screenPic_bitMap;

    /**
     * Initializes ShareSDK and the share dialog, and makes the share icon open the dialog with the
     * current share fields. It runs at the end of initView, so shareDialog is null until
     * construction completes.
     */
    private void initLisnter() {
        ShareSDK.initSDK(this);

        shareDialog = new WebviewShareDialog(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Blanks must be filled before showing, because the dialog receives the field
                // values at this moment.
                initShareInfo();
                shareDialog.showDialog(null, url, title, shareLink, content, shareImageUrl,
                    shareFrom, screenPic_bitMap);
                // The dialog's refresh button reloads through the cookie path, giving the page the
                // same host check and cookies as its first load.
                shareDialog.getRefreshButton().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        setCookieAndLoadUrl();
                        shareDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Fills blank share fields from what is on screen: the link falls back to url, the title to a
     * phrase with the app name plus the toolbar title, and the content to the toolbar title.
     * Example: with no share info and toolbar text "News", shareLink becomes url and content
     * becomes "News".
     */
    private void initShareInfo() {
        //分享前准备,补全缺省的分享信息
        if (StringUtils.isEmpty(shareLink)) shareLink = url;
        if (StringUtils.isEmpty(title)) title = "来自" + mContext.getString(R.string.app_name) + "的" + tv_title.getText().toString();
        if (StringUtils.isEmpty(content)) content = "" + tv_title.getText().toString();
        // Without an image URL the dialog gets an empty string plus a bitmap from the web view's
        // drawing cache instead.
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
            screenPic_bitMap = x5_webview.getDrawingCache();
        }
        // The bitmap is still taken when an image URL exists but no snapshot has been captured
        // yet.
        if (screenPic_bitMap == null) screenPic_bitMap = x5_webview.getDrawingCache();
    }

    /**
     * Creates the two API clients, configures the settings, installs the bridge and both clients,
     * and then performs the first load. It needs x5_webview and the bound views, which is why the
     * handler runs initView first.
     */
    private void initWebview() {
        domainapi = new WebviewApi<>();
        homeApi = new HomeApi<>();

        WebSettings webSettings = x5_webview.getSettings();
        // The app's marker string is appended to the engine's default user agent rather than
        // replacing it, so pages see both parts.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+AppConfig.USERAGENT);
        LogUtils.e("USERAGENT", "useragent==>" + AppConfig.USERAGENT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Appcache is enabled with no size limit, while LOAD_NO_CACHE below makes ordinary loads
        // fetch from the network.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebAppInterface to page scripts as window.QFNative; the script injected in
        // onPageFinished wraps it as QF.callNative.
        x5_webview.addJavascriptInterface(new WebAppInterface(this), "QFNative");
        // Drawing cache must be on for the getDrawingCache snapshots used as share images.
        x5_webview.getView().setDrawingCacheEnabled(true);
        x5_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String thisurl) {
                LogUtils.e("shouldOverrideUrlLoading", "" + thisurl);
                imv_close.setVisibility(View.VISIBLE);
                if (thisurl.startsWith("tel:")) {
                    Uri uri = Uri.parse(thisurl);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (thisurl.startsWith("http")) {
                    url = thisurl;
                    setCookieAndLoadUrl();
                }
                return true;
            }

            @Override public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            }

            @Override
            public void onDetectedBlankScreen(String url, int type) {
                super.onDetectedBlankScreen(url, type);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                //判断是否是ajax异步请求,如果是则进行设置cookie操作
                if (webResourceRequest.getRequestHeaders().toString().contains("XMLHttpRequest")) {
                    setCookieAndUnLoadUrl(webResourceRequest.getUrl().toString());
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // After each page the bridge script defines QF.callNative, which turns its
                // argument into JSON and passes it to QFNative. The page hooks QFH5ready and
                // QF.ready are called next, in that order, so they run once the bridge exists.
                webView.loadUrl("javascript:var QF = QF || {};"
                    + "QF.callNative=function("
                    + "json)"
                    + "{var message = JSON.stringify(json);"
                    + "window.QFNative.callNative(message);};");
                webView.loadUrl("javascript:QFH5ready();");
                webView.loadUrl("javascript:QF.ready();");
                // Refresh the share snapshot and record the final address, so later reloads and
                // shares use the URL after redirects.
                screenPic_bitMap = webView.getView().getDrawingCache();
                //获取当前真实的Url
                if (webView.getUrl() != null) WebviewActivity.this.url = webView.getUrl();
            }
        });
        // The chrome client injects QfH5JsScope under the name QFH5; the first load starts only
        // after both clients are set.
        x5_webview.setWebChromeClient(new CustomChromeCLient("QFH5", QfH5JsScope.class));
        setCookieAndLoadUrl();
    }

    /**
     * Chrome client that adds file choosers, geolocation granted without a prompt, progress and
     * title display and native alert dialogs on top of InjectedChromeClient.
     */
    public class CustomChromeCLient extends InjectedChromeClient {

        public CustomChromeCLient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean userGesture, Message message) {
            LogUtils.e("onCreateWindow", "执行了onCreateWindow");
            // Script and popup permission are enabled on the opener's settings before the
            // superclass handles the new window.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            return super.onCreateWindow(webView, isDialog, userGesture, message);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // Geolocation is granted to every origin, with retain false so the grant is not
            // remembered.
            geolocationPermissionsCallback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtils.e("onShowFileChooser==>", "执行了");
            // Callback used to notify the web view that the file chooser
            // was dismissed.
            if (mfilePathCallback != null) mfilePathCallback.onReceiveValue(null);
            mfilePathCallback = filePathCallback;

            // Only images are offered on this path, while the legacy path accepts any file type.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), NEWFILECHOOSER_RESULTCODE);
            return true;
        }

        /**
         * Three-argument legacy signature; it delegates to the two-argument form and ignores
         * captureType.
         */
        @Override public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooser(uploadFile, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A legacy chooser opens only when none is pending; a second request while one is open
            // is ignored.
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
                LogUtils.e("openFileChooser==>", "执行了");
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // 允许选择任意类型的文件
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "choose files"),
                    FILECHOOSER_RESULTCODE);
            }
        }

        /**
         * One-argument legacy signature, passing an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * The bar follows loading progress and hides at 100; the null check covers calls made
         * before the views are bound.
         */
        @Override public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    progressbar.setProgress(newProgress);
                    if (newProgress == 100) {

                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The toolbar shows the page's title, or a fixed fallback text when the page has none.
         */
        @Override public void onReceivedTitle(WebView webView, String receivedTitle) {
            LogUtils.i("onReceivedTitle", "" + receivedTitle);
            if (!StringUtils.isEmpty(receivedTitle)) {
                tv_title.setText("" + receivedTitle);
            } else {
                tv_title.setText("详情");
            }
            super.onReceivedTitle(webView, receivedTitle);
        }

        @Override public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
            LogUtils.e("onJsBeforeUnload", "onJsBeforeUnload");
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            LogUtils.e("onJsConfirm", "onJsConfirm");
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Alerts appear as a non-cancelable native dialog; the page's script waits until the
         * button calls result.confirm(), and returning true tells the engine the alert was
         * handled.
         */
        @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtils.e("onJsAlert", "onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this).setTitle("提示")
                .setMessage(message)
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtils.e("onJsPrompt", "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    // 普通JS接口类
    public class WebAppInterface {
        /**
         * Context passed at construction; callNative itself works through the outer activity.
         */
        private final Context mContext;

        WebAppInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Called by page scripts via QF.callNative with a JSON string; UrlHandler dispatches it
         * with this activity and the web view.
         */
        @JavascriptInterface public void callNative(String json) {
            LogUtils.e("callNative==>", json);
            UrlHandler.handleMethod(WebviewActivity.this, x5_webview, json);
        }
    }

    /**
     * Handler message codes: build the web view, check the QbSdk core again, and run a location
     * result script.
     */
    private static final int MSG_WEBVIEW_CONSTRUCTOR = 1;
    private static final int MSG_WEBVIEW_POLLING = 2;
    private static final int MSG_WEBVIEW_LOCATION = 3;
    /**
     * Set from the last share-info event; decides whether share results go to shareInfoCallback or
     * to the page's QF.shareCallback function.
     */
    private boolean fromNewJs;

    /**
     * Bound to the main looper, so construction, polling and location scripts run on the UI thread
     * whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WEBVIEW_CONSTRUCTOR:
                    initView();
                    initWebview();
                    break;

                case MSG_WEBVIEW_POLLING:
                    polling();
                    break;
                case MSG_WEBVIEW_LOCATION:
                    // msg.obj holds a javascript: URL built in the location event handler.
                    String locationUrl = (String) msg.obj;
                    LogUtils.e("location_handler", "locationUrl; " + locationUrl);
                    x5_webview.loadUrl(locationUrl);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callback for QbSdk.preInit; when the view side finishes it starts polling, which builds the
     * view once the core also reports ready.
     */
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished() {
            float costTime = (System.currentTimeMillis() - timerCounter) / 1000;
            Log.i("wangjing", "x5初始化使用了" + costTime + "秒");

            polling();
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("wangjing", "onCoreInitFinished");
        }
    };

    private long timerCounter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set in onDestroy so a poll already under way stops rescheduling itself.
     */
    private boolean destroyed = false;

    /**
     * Posts construction when the core is ready, otherwise checks again in 500 ms. Example: with
     * the core ready 1.2 s after the first poll, the checks at 0, 0.5 and 1.0 s reschedule and the
     * one at 1.5 s posts construction.
     */
    private void polling() {
        Log.i("wangjing", "polling");
        if (destroyed) return;
        //判断x5Sdk加载完毕没有
        if (QbSdk.isTbsCoreInited()) {
            handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
        } else {
            handler.sendEmptyMessageDelayed(MSG_WEBVIEW_POLLING, 500);
        }
    }

    /**
     * Sets the layout and binds the views; it must run before initWebview, which uses x5_webview
     * and the bound fields. It also registers this activity on the event bus, so onEvent handlers
     * can fire only after construction.
     */
    private void initView() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setSlidrCanBack();
        x5_webview = (WebView) findViewById(R.id.x5_webview);
        // 设置沉浸式状态栏
        setSupportActionBar(tool_bar);
        rel_root.setFitsSystemWindows(true);
        rel_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Registration here pairs with the unregister in onDestroy.
        MyApplication.getBus().register(this);

        if (!StringUtils.isEmpty(title)) {
            tv_title.setText("" + title);
        }
        setSupportActionBar(tool_bar);
        // The close button starts hidden; shouldOverrideUrlLoading reveals it on the first
        // followed link.
        imv_close.setVisibility(View.GONE);
        // Close leaves the activity at once, whatever the web history holds.
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (isGoToMain) {
                    Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // The back arrow steps back in web history first and leaves only when there is none,
        // matching onBackPressed.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (x5_webview != null && x5_webview.canGoBack()) {
                    x5_webview.goBack();
                } else {
                    if (isGoToMain) {
                        Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
        tool_bar.setContentInsetsAbsolute(0, 0);

        if (!typeFindPassword) {
            icon_share.setVisibility(View.VISIBLE);
        } else {
            icon_share.setVisibility(View.INVISIBLE);
        }
        initLisnter();
    }

    /**
     * Loads url after deciding whether its host is allowed. A host already in the app-wide list
     * loads with cookies at once; any other host is checked through getDomain and the answer
     * updates that list. An error or a non-zero ret loads without cookies.
     */
    private void setCookieAndLoadUrl() {
        LogUtils.e("setCookieAndLoadUrl", "执行了setCookieAndLoadUrl,uri==>" + url);
        String host = "";
        try {
            // If the host cannot be read, host stays empty and goes on to the server check.
            host = "" + getHost(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyApplication.getmHosts().contains(host)) {
            setCookie(true);
        } else {
            final String finalHost = host;
            domainapi.getDomain(finalHost, new QfResultCallback<DomainEntity>() {

                @Override public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override public void onAfter() {
                    super.onAfter();
                }
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    try {
                        setCookie(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(DomainEntity response) {
                    super.onResponse(response);
                    // A host counts as allowed only when ret is 0 and allow is 1; a refused host
                    // is also removed from the shared list.
                    if (response.getRet() == 0) {
                        if (response.getData().getAllow() == 1) {
                            setCookie(true);
                            //判断将link URL根域名加入到Hosts中
                            if (!MyApplication.getmHosts().contains(finalHost)) {
                                MyApplication.getmHosts().add(finalHost);
                            }
                        } else {
                            setCookie(false);
                            MyApplication.getmHosts().remove(finalHost);
                        }
                    } else {
                        setCookie(false);
                    }
                }
            });
        }
    }

    /**
     * Same host check as setCookieAndLoadUrl, but for an ajax request URL: it only syncs cookies
     * for cookieurl and never loads anything, since the request is already on its way.
     */
    private void setCookieAndUnLoadUrl(final String cookieurl) {
        LogUtils.e("setCookieAndLoadUrl", "执行了setCookieAndLoadUrl,uri==>" + url);
        String host = "";
        try {
            host = "" + getHost(cookieurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyApplication.getmHosts().contains(host)) {
            setCookieUnLoad(true, cookieurl);
        } else {
            final String finalHost = host;
            domainapi.getDomain(finalHost, new QfResultCallback<DomainEntity>() {

                @Override public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    try {
                        setCookieUnLoad(false, cookieurl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(DomainEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        if (response.getData().getAllow() == 1) {
                            setCookieUnLoad(true, cookieurl);
                            //判断将link URL根域名加入到Hosts中
                            if (!MyApplication.getmHosts().contains(finalHost)) {
                                MyApplication.getmHosts().add(finalHost);
                            }
                        } else {
                            setCookieUnLoad(false, cookieurl);
                            MyApplication.getmHosts().remove(finalHost);
                        }
                    } else {
                        setCookieUnLoad(false, cookieurl);
                    }
                }
            });
        }
    }

    /**
     * For an allowed host, syncs cookies for url and loads it. The sync needs the third-party app
     * token, so an empty token is first fetched from the home settings API and stored app-wide. A
     * refused host loads without any cookie sync.
     */
    private void setCookie(final boolean domain_isok) {
        if (domain_isok) {
            //判断MyApplication.getThird_app_token()是否有值,有值,直接进行cookie设置
            if (!StringUtils.isEmpty(MyApplication.getThird_app_token())) {
                try {
                    //设置Cookie
                    CookieUtil.syncBBSCookie(WebviewActivity.this, url, domain_isok);
                    // 加载url
                    x5_webview.loadUrl("" + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //判断MyApplication.getThird_app_token()是否有值,没有值,请求网络
                homeApi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {

                    @Override public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Even when the settings request fails, cookies are synced with whatever
                        // token exists and the page is loaded, posted to the UI thread.
                        super.onError(request, e);
                        try {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    //设置Cookie
                                    CookieUtil.syncBBSCookie(WebviewActivity.this, url, domain_isok);
                                    // 加载url
                                    if (url.startsWith("http") || url.startsWith("file")) {
                                        x5_webview.loadUrl("" + url);
                                    } else {
                                        x5_webview.loadData(""+url,"text/html; charset=UTF-8", null);
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(BaseSettingEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            try {
                                // The token is stored app-wide, so later calls take the direct
                                // branch above and skip this request.
                                MyApplication.setThird_app_token(""
                                    + response.getData().getThird_app_token());

                                //设置Cookie
                                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + url, domain_isok);
                                //加载url
                                if (url.startsWith("http") || url.startsWith("file")) {
                                    x5_webview.loadUrl("" + url);
                                } else {
                                    x5_webview.loadData(""+url,"text/html; charset=UTF-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                //设置Cookie
                                CookieUtil.syncBBSCookie(WebviewActivity.this, url, domain_isok);
                                // 加载url
                                if (url.startsWith("http") || url.startsWith("file")){
                                x5_webview.loadUrl(url);
                                }else{
                                    x5_webview.loadData(url,
                                        "text/html; charset=UTF-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else {
            try {
                // An empty url loads nothing.
                if (!StringUtils.isEmpty(url)) {
                    // 加载url
                    if (url.startsWith("http") || url.startsWith("file")){
                        x5_webview.loadUrl(url);
                    }else{
                        x5_webview.loadData(url,
                            "text/html; charset=UTF-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ajax异步请求的时候,调用
     *
     * @param domain_isok 域名是否允许访问
     * @param cookieurl 请求的url
     */

    private void setCookieUnLoad(final boolean domain_isok, final String cookieurl) {
        // Cookie half of setCookie for ajax requests: it syncs cookies for cookieurl only when the
        // host is allowed, fetching the token first if needed, and does nothing for a refused
        // host.
        if (domain_isok) {
            //判断MyApplication.getThird_app_token()是否有值,有值,直接进行cookie设置
            if (!StringUtils.isEmpty(MyApplication.getThird_app_token())) {
                try {
                    //设置Cookie
                    CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, domain_isok);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //判断MyApplication.getThird_app_token()是否有值,没有值,请求网络
                homeApi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {

                    @Override public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        try {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    //设置Cookie
                                    CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, domain_isok);
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(BaseSettingEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            try {
                                MyApplication.setThird_app_token(""
                                        + response.getData().getThird_app_token());

                                //设置Cookie
                                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + cookieurl, domain_isok);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                //设置Cookie
                                CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, domain_isok);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    // Get URI and <input type="file" /> 里选择的文件路径
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Routes chooser results to the pending callback by request code and clears it afterwards,
        // so the next chooser can open; a cancel or missing data passes null. Any other code goes
        // to the superclass.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A legacy result with no pending callback is dropped.
            if (this.mUploadMessage == null) return;

            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            this.mUploadMessage.onReceiveValue(result);
            LogUtils.e("onActivityResult==>", "" + result);
            this.mUploadMessage = null;
        } else if (requestCode == NEWFILECHOOSER_RESULTCODE && this.mfilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        // The Uri from the intent's data string is returned as a one-element
                        // array.
                        results = new Uri[] { Uri.parse(dataString) };
                    }
                }
            }
            mfilePathCallback.onReceiveValue(results);
            mfilePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private String getHost(String url) {
        URL myUrl;
        String host = "";
        try {
            myUrl = new URL(url);
            host = myUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        LogUtils.e("getHost", "host==>" + host);
        return host;
    }

    /**
     * Stops polling and drops pending messages first, so no construction or location script runs
     * after teardown; then unregisters from the bus, calls CookieUtil.removeCookie and releases
     * the web view. Errors are caught so super.onDestroy always runs.
     */
    @Override protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        try {

            MyApplication.getBus().unregister(this);
            CookieUtil.removeCookie(WebviewActivity.this);
            rel_root.removeView(x5_webview);
            x5_webview.removeAllViews();
            if (x5_webview != null) x5_webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Created in initWebview and used to fetch the third-party app token when it is empty.
     */
    private HomeApi<BaseSettingEntity> homeApi;
    /**
     * 刷新webview
     */
    public void onEvent(QfH5_RefreshEvent event) {
        // A page refresh request reloads the current url through the full host and cookie check.
        LogUtils.e("onEvent", "收到QfH5_RefreshEvent");
        setCookieAndLoadUrl();
    }

    /**
     * 判断域名是否允许访问
     */
    private WebviewApi<DomainEntity> domainapi;
    /**
     * JscallBack
     */
    JsCallback jsCallBack;
    /**
     * Stores the callback that the later result events answer; each new event replaces it, so
     * results go to the most recent page request. It stays null until such an event arrives.
     */
    public void onEvent(QfH5_JsCallBackEvent event) {
        LogUtils.e("onEvent", "收到QfH5_JsCallBackEvent");
        jsCallBack = event.getJsCallback();
    }

    /**
     * 扫一扫
     *
     * @param event CaptureEvent
     */

    public void onEvent(CaptureEvent event) {
        // Any scan result other than the fixed sentinel string is sent as status 1 with the URL;
        // the sentinel means the scan was cancelled and sends status 2 with an error object.
        LogUtils.e("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());
        try {
            if (!event.getUrl().equals("qianfan##1024")) {
                jsCallBack.apply(1, event.getUrl());
            } else {
                JSONObject errorobj = new JSONObject();
                errorobj.put("error", "取消了扫一扫");
                try {
                    jsCallBack.apply(2, errorobj);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到绑定手机页面后,回调
     * 1:绑定成功回调
     * 0:取消或者绑定失败回调
     *
     * @param event QfH5_JumpBindMobileEvent
     */
    public void onEvent(QfH5_JumpBindMobileEvent event) {
        // Success sends "1" with uid, username, face URL, device id and phone, each turned into a
        // string; failure sends "0" with an error message.
        JSONObject jsonObject = new JSONObject();
        if (event.isBindSuccess()) {
            String uid = ""+MyApplication.getInstance().getUid();
            String username=""+MyApplication.getInstance().getUserName();
            String face=""+MyApplication.getInstance().getUserDataEntity().getFaceurl();
            String deviceid =""+ Utils.getDeviceId();
            String phone=""+MyApplication.getInstance().getUserDataEntity().getPhone();
            jsonObject.put("uid",uid);
            jsonObject.put("username",username);
            jsonObject.put("face",face);
            jsonObject.put("deviceid",deviceid);
            jsonObject.put("phone",phone);
            try {
                jsCallBack.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.e("QfH5_JumpBindMobileEvent", "bind success");
        } else {
            jsonObject.put("error","绑定手机失败");
            try {
                jsCallBack.apply("0",jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.e("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * 上传帖子失败后回调
     *
     * @param event UploadForumFailedlEvent
     */
    public void onEvent(UploadForumFailedlEvent event) {
        // A failed post reports "2" with an error object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error","帖子发布失败");
        try {
            jsCallBack.apply("2",jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * 上传帖子成功后回调
     *
     * @param event UploadPublishForumSuccessEvent
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        // Success reports "1" with the thread and forum ids, title and current uid, all as
        // strings.
        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        String title =""+ event.getForumTitle();
        String uid="" + MyApplication.getInstance().getUid();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        try {
            jsCallBack.apply("1", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * 取消发布帖子回调
     *
     * @param event QfH5_JumpPostThread_CancelEvent
     */
    public void onEvent(QfH5_JumpPostThread_CancelEvent event) {
        // Cancelling the post reports "0" with an error object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消发布帖子");
            jsCallBack.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    /**
     * 本地圈上传成功后回调
     *
     * @param event UploadPaiSuccessEvent
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        // Success reports "1" with the new item's id as sid and the current uid.
        String sid = "" + event.getId();
        String uid = "" + MyApplication.getInstance().getUid();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);
        try {
            jsCallBack.apply("1", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * 本地圈上传失败后回调
     *
     * @param event UploadPaiFailedEvent
     */
    public void onEvent(UploadPaiFailedEvent event) {
        // Failure reports "0" with the pai_name resource followed by a fixed failure text.
        try {
            JSONObject jsonObject = new JSONObject();
            String error=mContext.getString(R.string.pai_name)+"发布失败";
            jsonObject.put("error", "" + error);
            jsCallBack.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * 分享所需参数
     */
    private String title, shareImageUrl, shareLink, content;
    /**
     * Source value passed to the share dialog; nothing here changes it.
     */
    private int shareFrom = 3;
    /**
     * 设置分享信息
     */
    JsCallback shareInfoCallback;
    public void onEvent(QfH5_SetShareInfoEvent event) {
        // The page's values overwrite all four share fields; initShareInfo only fills blanks, so
        // these values are kept.
        title = "" + event.getTitle();
        shareImageUrl = "" + event.getImage();
        shareLink = "" + event.getUrl();
        content = "" + event.getDescription();
        shareInfoCallback = event.getShareInfoCallback();
        fromNewJs = event.isFromNewJS();
        LogUtils.e("QfH5_SetShareInfoEvent",
            "title: " + title + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + content);
    }

    /**
     *  隐藏自带分享列表
     *
     * @param event QfH5_HideMenuEvent
     */
    public void onEvent(QfH5_HideMenuEvent event) {
        LogUtils.e("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideMenu());
        // hideMenu 1 hides the share icon; any other value shows it.
        if (event.getHideMenu() == 1) {
            icon_share.setVisibility(View.INVISIBLE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 调用原生分享方法
     *
     * @param event  QfH5_OpenShareEvent
     */
    public void onEvent(QfH5_OpenShareEvent event) {
        LogUtils.e("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareSDK.initSDK(mContext);
        // Shares straight to platforms 1 to 5 with the current share fields and a fresh
        // drawing-cache bitmap; any other number reports "0" to shareInfoCallback.
        ShareUtil shareUtil = new ShareUtil(mContext, "0", "" + title, "" + shareLink, "" + content, "" + shareImageUrl, 3);
        shareUtil.setImage_bitMap(x5_webview.getDrawingCache());
        switch (event.getPlatform()) {
            case 1://朋友圈
                shareUtil.share2WechatMoment();
                break;
            case 2://微信好友
                shareUtil.share2Wechat();
                break;
            case 3://微博
                shareUtil.share2Weibo();
                break;
            case 4://QQ
                shareUtil.share2QQ();
                break;
            case 5://空间
                shareUtil.share2Qzone();
                break;
            default:
                /**
                 * 未找到分享的平台
                 */
                try {
                    JSONObject jsonObject = new JSONObject();
                    String error = "分享平台错误，platforum:0不存在";
                    jsonObject.put("error", "" + error);
                    shareInfoCallback.apply("0", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 调用原生分享窗口
     *
     * @param event QfH5_OpenShareDialogEvent
     */
    public void onEvent(QfH5_OpenShareDialogEvent event) {
        try {
            // Opens the dialog with the stored fields as they are, without the initShareInfo step
            // that the icon click runs first.
            shareDialog.showDialog(null, url, title, shareLink, content, shareImageUrl, shareFrom, screenPic_bitMap);
            shareDialog.getRefreshButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    setCookieAndLoadUrl();
                    shareDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制是否可以在外部打开
     *
     * @param event QfH5_SetOutOpenEvent
     */
    public void onEvent(QfH5_SetOutOpenEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHideOut());
        // hideOut 1 hides the dialog's open-in-browser item; any other value shows it.
        if (event.getHideOut() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideOpenInBrowser();
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showOpenInBrowser();
        }
    }

    /**
     * 设置是否可分享
     *
     * @param event QfH5_SetSharableEvent
     */
    public void onEvent(QfH5_SetSharableEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        // hide 1 hides the platform list and the copy button together; any other value shows both.
        if (event.getHide() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.hideSharePlat();
            shareDialog.getCopyButton().setVisibility(View.GONE);
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.showSharePalt();
            shareDialog.getCopyButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享成功回调
     *
     * @param event QfH5_ShareSuccessEvent
     */
    public void onEvent(QfH5_ShareSuccessEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getPlatType());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", event.getPlatType());
            // Pages that set share info through the new bridge get the result on
            // shareInfoCallback; others get a direct call to QF.shareCallback with the platform
            // type.
            if (fromNewJs) {
                shareInfoCallback.apply("1", jsonObject);
            } else {
                x5_webview.loadUrl("javascript:QF.shareCallback(" + event.getPlatType() + ")");
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享失败回调
     *
     * @param event QfH5_ShareFailedEvent
     */
    public void onEvent(QfH5_ShareFailedEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "" + event.getFailedReason());
            // Failures are reported only to new-bridge pages; other pages receive nothing.
            if (fromNewJs) {
                shareInfoCallback.apply("0", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到其他APP
     *
     * @param event Webview_StartOtherAppEvent
     */
    public void onEvent(Webview_StartOtherAppEvent event) {
        try {
            // Launches another app by package name; any exception is only logged.
            Utils.startOtherApp(mContext, event.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取定位,并加载定位的url
     *
     * @param event Webview_getLocationEvent
     */
    public void onEvent(Webview_getLocationEvent event) {
        // Gets a location fix. For the four listed error codes it builds {ret:"1", data:{lat, lon,
        // address}}; otherwise it shows a toast and builds {ret:"0", data:{}}.
        LocationClient locationClient = new LocationClient(this);
        BaiduLBSUtils utils = new BaiduLBSUtils();
        //定位完毕后的回调函数
        final String method = event.getMethod();
        utils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override public void response(BaiduEntity baiduEntity) {
                JSONObject objs = new JSONObject();
                JSONObject locationobj = new JSONObject();
                if (baiduEntity.getErrorCode() == 161 || baiduEntity.getErrorCode() == 66
                    || baiduEntity.getErrorCode() == 65 || baiduEntity.getErrorCode() == 61) {
                    objs.put("lat", "" + baiduEntity.getLatitude());
                    objs.put("lon", "" + baiduEntity.getLongitude());
                    objs.put("address", "" + baiduEntity.getAddress());
                    locationobj.put("data", objs);
                    locationobj.put("ret", "1");
                } else {
                    //定位失败
                    Toast.makeText(WebviewActivity.this.mContext, "定位失败,点击重试...",
                        Toast.LENGTH_LONG).show();

                    locationobj.put("data", objs);
                    locationobj.put("ret", "0");
                }
                // 组装新的URL,用于传递定位信息
                String url = "javascript:QF." + method + "(" + locationobj.toString() + ")";
                LogUtils.e("webview_getLocation", "location url: " + url);
                Message msg = new Message();
                msg.what = MSG_WEBVIEW_LOCATION;
                msg.obj = url;
                // Posting to the handler runs the load on the main thread after 300 ms, whichever
                // thread runs the location callback.
                handler.sendMessageDelayed(msg, 300);
            }
        });
    }

    /**
     * Back steps through web history first; at the root it finishes, opening StartActivity first
     * when isGoToMain is set. Any exception still finishes the activity.
     */
    @Override public void onBackPressed() {
        try {
            if (x5_webview != null && x5_webview.canGoBack()) {
                x5_webview.goBack();
            } else {
                if (!isGoToMain) {
                    finish();
                } else {
                    Intent intent = new Intent(this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
