/*
 * Shows one forum thread as a web page and lets the user reply to it. init reads the thread id
 * (tid), an optional fid and isGoToMain from the intent, and leaves at once if tid is empty.
 * Otherwise it registers on the application event bus, builds the views and loads getPostUrl()
 * into the WebView. The share dialog's refresh, author-only and order callbacks change onlyAuthor
 * and orderDesc and reload the same WebView. The page title feeds the toolbar, the view history,
 * the share text and the reply entity. Replies go to UpLoadService, and the ForumReplySuccessEvent
 * that follows clears the input and reloads the page.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.Forum_Post_EmojiPagerAdapter;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.entity.forum.ForumReplyEntity;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.event.post.ForumReplySuccessEvent;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.share.ForumShareDialog;

/**
 * 帖子详情：帖子页面(AppUrls.FORUM_POST_DETAIL + tid)显示在WebView中，底部回复栏(文字+表情)，
 * 右上角分享/管理弹窗(ForumShareDialog)。回复交给UpLoadService(type 1)发送。
 */
public class PostActivity extends BaseActivity {
    private static final String TAG = "PostActivity";

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ImageView imv_share;
    private WebView webview;
    private ProgressBar progressbar;
    private EditText et_reply;
    private ImageView imv_emoji;
    private Button btn_send;
    private LinearLayout ll_emoji;
    private ViewPager emoji_viewpager;

    private String tid;
    /**
     * Defaults to "" so the reply entity gets an empty fid when the caller sent none.
     */
    private String fid = "";
    /**
     * When true, onBackPressed starts MainTabActivity in a new task before finishing.
     */
    private boolean isGoToMain = false;
    /**
     * 只看楼主
     */
    private boolean onlyAuthor = false;
    /**
     * 倒序查看
     */
    private boolean orderDesc = false;
    /**
     * Filled from the WebView's page title; it starts as "" so the share text and the reply entity
     * are never built from null.
     */
    private String threadTitle = "";
    private ForumShareEntity shareEntity;
    /**
     * 整个页面用同一个弹窗，只看楼主/倒序的切换状态保存在它的ForumManageAdapter里
     */
    private ForumShareDialog shareDialog;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);
        // Errors while reading extras are caught and logged; the empty-tid check below then closes
        // the page.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                tid = extras.getString("tid");
                fid = extras.getString("fid", "");
                isGoToMain = extras.getBoolean("isGoToMain", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before bus registration and view setup, so onDestroy must cope with an
        // unregistered bus and a null webview.
        if (StringUtils.isEmpty(tid)) {
            Toast.makeText(this, "tid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Registration lets onEventMainThread receive ForumReplySuccessEvent; onDestroy undoes it.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initViews();
        initListeners();
        loadPost();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_share = (ImageView) findViewById(R.id.imv_share);
        webview = (WebView) findViewById(R.id.webview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        et_reply = (EditText) findViewById(R.id.et_reply);
        imv_emoji = (ImageView) findViewById(R.id.imv_emoji);
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
        emoji_viewpager = (ViewPager) findViewById(R.id.emoji_viewpager);

        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("");

        WebSettings settings = webview.getSettings();
        // The thread page is loaded with JavaScript and DOM storage turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The progress bar is visible from page start to page finish, and its value follows
        // onProgressChanged.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the toolbar keeps the last non-empty title.
                if (!StringUtils.isEmpty(title)) {
                    threadTitle = title;
                    tv_title.setText(title);
                    // 记入浏览历史（设置 -> 浏览历史）；帖子没有点赞数
                    try {
                        // tid is trimmed and parsed as an int for the history entry. A non-numeric
                        // tid throws NumberFormatException, which is caught, so the title is still
                        // shown.
                        com.jalvitix.forum.util.ViewHistoryUtil.save(com.jalvitix.forum.util.ViewHistoryUtil.TYPE_FORUM,
                                Integer.parseInt(tid.trim()), title, "", null, 0, -1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
            }
        });

        emoji_viewpager.setAdapter(new Forum_Post_EmojiPagerAdapter(getSupportFragmentManager()));
        // The emoji panel starts hidden and is toggled by the emoji button.
        ll_emoji.setVisibility(View.GONE);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        imv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel first hides the soft keyboard, so the two are not open
                // together; tapping the text field closes the panel again.
                if (ll_emoji.getVisibility() == View.VISIBLE) {
                    ll_emoji.setVisibility(View.GONE);
                } else {
                    hideSoftInput();
                    ll_emoji.setVisibility(View.VISIBLE);
                }
            }
        });
        et_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_emoji.setVisibility(View.GONE);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    /**
     * 帖子地址，只看楼主与倒序作为参数带上
     */
    public String getPostUrl() {
        // The flags are appended in a fixed order. For example, tid "123" with both flags set
        // gives FORUM_POST_DETAIL + "123&onlyauthor=1&order=desc", and with neither set gives
        // FORUM_POST_DETAIL + "123".
        String url = AppUrls.FORUM_POST_DETAIL + tid;
        if (onlyAuthor) {
            url += "&onlyauthor=1";
        }
        if (orderDesc) {
            url += "&order=desc";
        }
        return url;
    }

    private void loadPost() {
        String url = getPostUrl();
        LogUtils.e(TAG, "load url: " + url);
        webview.loadUrl(url);
    }

    private void showShareDialog() {
        // Once built, the dialog is reused, so its author-only and order toggles persist; the
        // title is copied into shareEntity only on the first open.
        if (shareDialog != null) {
            shareDialog.show();
            return;
        }
        if (shareEntity == null) {
            // The share link is the plain thread address, without the onlyAuthor or orderDesc
            // parameters.
            shareEntity = new ForumShareEntity(tid, "", AppUrls.FORUM_POST_DETAIL + tid, "", "", 1);
            // 帖子页没有给分享图片时，用应用图标作分享图片
            shareEntity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        shareEntity.setTitle("" + threadTitle);
        shareEntity.setContent("" + threadTitle);
        shareDialog = new ForumShareDialog(this, shareEntity);
        shareDialog.addOnDialogCliclListener(new ForumShareDialog.OnDialogCliclListener() {
            @Override
            public void onRefresh() {
                loadPost();
            }

            @Override
            public void onViewMaster(int lzPosition) {
                // Position 1 turns the filter on and any other position turns it off; the page
                // then reloads with the new url.
                onlyAuthor = lzPosition == 1;
                loadPost();
            }

            @Override
            public void onOrderDesc(int orderPosition) {
                orderDesc = orderPosition == 1;
                loadPost();
            }
        });
    }

    /**
     * 回复帖子：未登录先登录；内容交给UpLoadService发送，成功后收到ForumReplySuccessEvent
     */
    private void sendReply() {
        // When not logged in, the login page opens and the typed text stays in the field.
        if (!MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Content is trimmed, so a reply made only of spaces fails the empty check.
        String content = et_reply.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ForumReplyEntity replyEntity = new ForumReplyEntity();
        replyEntity.setFid("" + fid);
        replyEntity.setTid("" + tid);
        replyEntity.setThreadtitle("" + threadTitle);
        // pid, touid and quoteuid are fixed to "0" for replies sent from this bar.
        replyEntity.setPid("0");
        replyEntity.setTouid("0");
        replyEntity.setQuoteuid("0");
        replyEntity.setContent(content);
        // 回复栏不带图片，清掉以前选择的图片，免得被当作回复图片上传
        MyApplication.removemSeletedImg();

        Intent intent = new Intent(this, UpLoadService.class);
        // type 1 selects the reply path in UpLoadService and reply_content carries the entity. The
        // outcome arrives later as ForumReplySuccessEvent, not here.
        intent.putExtra("type", 1);
        intent.putExtra("reply_content", replyEntity);
        startService(intent);

        // The input text is not cleared here; onEventMainThread clears it after success.
        ll_emoji.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * 表情页点击表情时调用，把表情文字插到光标处
     */
    public void insertEmoji(String emojiText) {
        if (et_reply == null || StringUtils.isEmpty(emojiText)) {
            return;
        }
        // getSelectionStart() can be -1 when the field has no cursor, so the insert point is
        // clamped to 0.
        int start = Math.max(et_reply.getSelectionStart(), 0);
        Editable editable = et_reply.getText();
        editable.insert(start, emojiText);
        String text = editable.toString();
        // The whole text is reformatted after the insert, so the cursor is placed after the
        // inserted text and clamped to the new length. For example, cursor 3 and a 7-character
        // "[smile]" give 10, or less if the new text is shorter.
        et_reply.setText(MatcherStringUtils.getQianFanContentEtidText(this, et_reply, text));
        et_reply.setSelection(Math.min(start + emojiText.length(), et_reply.getText().length()));
    }

    /**
     * 表情页的删除键：删除光标前的一个表情或字符
     */
    public void deleteEmoji() {
        if (et_reply == null) {
            return;
        }
        int end = et_reply.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = et_reply.getText();
        String before = editable.toString().substring(0, end);
        int start = end - 1;
        // Text ending in "]" is treated as an emoji code and deleted back to the last "[". For
        // example, "hi[smile]" with the cursor at 9 loses indexes 2 to 9 and leaves "hi". With no
        // "[" present, only the one character is removed.
        if (before.endsWith("]")) {
            int open = before.lastIndexOf("[");
            if (open >= 0) {
                start = open;
            }
        }
        editable.delete(start, end);
    }

    private void hideSoftInput() {
        try {
            // Exceptions from the input manager are caught and logged, so they do not stop a send
            // or a panel toggle.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event bus calls this on the main thread for a ForumReplySuccessEvent; it clears the
     * input and reloads the page to show the new reply.
     */
    public void onEventMainThread(ForumReplySuccessEvent event) {
        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        et_reply.setText("");
        loadPost();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel and stays on the page; the next back leaves.
        if (ll_emoji != null && ll_emoji.getVisibility() == View.VISIBLE) {
            ll_emoji.setVisibility(View.GONE);
            return;
        }
        if (isGoToMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the early return in init, where registration never happened.
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
        // webview is null when init returned before initViews.
        if (webview != null) {
            webview.destroy();
        }
    }
}
