/*
 * Shows one post with its replies, loaded page by page, and lets the user reply to the post or to
 * one reply, insert or delete emoji in the reply box, and toggle a bookmark. init reads the intent
 * extras and stops early when the id is empty. Otherwise initViews wires the views and getData
 * fetches page 1. Page 1 brings the post header and bookmark state, later pages append replies,
 * and the reply count decides whether scrolling to the end may fetch another page. The adapter
 * reports back through the handler, which can retry, target a reply, show all replies or lock
 * pull-to-refresh during a like.
 */
package com.jalvitix.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.StartActivity;
import com.jalvitix.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.jalvitix.forum.activity.Pai.adapter.Pai_detail_EmojiPagerAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiDetailsEntity;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;

/**
 * 拍详情页：动态内容、点赞、评论列表，底部回复框（可插入表情）
 * extras: "id"(String) 拍的id；"isGoToMain"(boolean) 从推送/启动页打开，返回时回到首页；
 * "position"(int) 打开本页的列表位置
 */
public class PaiDetailActivity extends BaseActivity {

    /** 评论每页条数，少于该数即没有更多 */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout rl_finish;
    private RelativeLayout rl_collect;
    private ImageView imv_collect;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private EditText et_reply;
    private ImageView imv_emoji;
    private Button btn_send;
    private LinearLayout ll_emoji;
    private ViewPager emoji_viewpager;

    private PaiDetailsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private PaiApi<PaiDetailsEntity> detailApi;
    private PaiApi<ResultEntity> replyApi;

    /**
     * Post id exactly as given in the intent; it is sent as a string to the detail and bookmark
     * requests and parsed to an int for replies.
     */
    private String sideId;
    private int position;
    private boolean isGoToMain = false;
    /**
     * Next reply page for getData to request; pull-to-refresh, "all replies" and a successful
     * reply reset it to 1, and scrolling to the end increments it.
     */
    private int page = 1;
    private int replyId = 0; //只看某条评论时的评论id，0为全部
    /**
     * Starts true so the scroll listener cannot ask for page 2 before page 1 has answered; a
     * response sets it false only when a full page arrived.
     */
    private boolean isloadingmore = true;
    /**
     * Becomes true once a page-1 response carries the post. Until then the adapter is not
     * attached, and page-1 errors show the full-screen failure view instead of the footer.
     */
    private boolean isLoadedHead = false;
    /**
     * 1 when bookmarked; seeded from page 1 and flipped locally after each successful bookmark
     * request.
     */
    private int is_collected = 0;

    /** 回复某条评论时的评论id，0为回复动态本身 */
    private int toReplyId = 0;

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity; it is handed to the adapter, whose messages drive the cases below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //重新加载
                    // Retries with the current page, since page is not changed here.
                    adapter.setFooterState(1);
                    getData();
                    break;
                case 2: //回复某条评论
                    Bundle bundle = msg.getData();
                    // The id is read under the key "replay_id"; every later send goes to this
                    // reply until a successful send resets it to 0.
                    toReplyId = bundle.getInt("replay_id", 0);
                    et_reply.setHint("回复" + bundle.getString("user_name", "") + ":");
                    et_reply.requestFocus();
                    showKeyboard();
                    break;
                case 17: //查看全部评论
                    // Back to page 1 of all replies; page 1's response clears the old list.
                    replyId = 0;
                    page = 1;
                    getData();
                    break;
                case 2049: //点赞开始
                    swiperefreshlayout.setEnabled(false);
                    break;
                case 2048: //点赞结束
                    swiperefreshlayout.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        setSlidrCanBack();
        // Any exception while reading extras is only printed and leaves the defaults; a missing id
        // is then caught by the empty check below.
        try {
            sideId = getIntent().getStringExtra("id");
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            position = getIntent().getIntExtra("position", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before initViews, so every view field stays null; insertEmoji, deleteEmoji and
        // onBackPressed check for that.
        if (StringUtils.isEmpty(sideId)) {
            Toast.makeText(this, "数据不能为空", Toast.LENGTH_SHORT).show();
            back();
            return;
        }
        initViews();
        // The loading view covers the screen until a successful response dismisses it.
        mLoadingView.showLoading(false);
        getData();
    }

    private void initViews() {
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        imv_collect = (ImageView) findViewById(R.id.imv_collect);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_reply = (EditText) findViewById(R.id.et_reply);
        imv_emoji = (ImageView) findViewById(R.id.imv_emoji);
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
        emoji_viewpager = (ViewPager) findViewById(R.id.emoji_viewpager);

        // Separate api objects for details and replies; bookmark requests build a new one per
        // call.
        detailApi = new PaiApi<>();
        replyApi = new PaiApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty post and an empty reply list; getData adds the real post on page 1
        // and only then attaches this adapter to the list.
        adapter = new PaiDetailsAdapter(this, new PaiDetailsEntity.DataEntity.SideEntity(),
                new ArrayList<PaiDetailsEntity.DataEntity.RepliesEntity>(), handler);
        // lastVisibleItem is updated while scrolling and checked when scrolling stops. If the last
        // adapter item is visible and no load is pending, the next page is fetched. For example,
        // with 12 items, a lastVisibleItem of 11 triggers a load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore) {
                    // Set before the request so repeated idle events cannot fetch the same page
                    // twice.
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login page instead of bookmarking.
                if (MyApplication.getInstance().isLogin()) {
                    requestCollect();
                } else {
                    startActivity(new Intent(PaiDetailActivity.this, LoginActivity.class));
                }
            }
        });

        emoji_viewpager.setAdapter(new Pai_detail_EmojiPagerAdapter(getSupportFragmentManager()));
        ll_emoji.setVisibility(View.GONE);
        imv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji panel and the keyboard replace each other: closing the panel shows the
                // keyboard, and opening it hides the keyboard first.
                if (ll_emoji.getVisibility() == View.VISIBLE) {
                    ll_emoji.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    hideKeyboard();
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
                // Login is checked before content, so a logged-out tap never sends. Content is
                // trimmed, so whitespace-only input counts as empty.
                if (!MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(PaiDetailActivity.this, LoginActivity.class));
                    return;
                }
                String content = et_reply.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(PaiDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestReply(content);
            }
        });
    }

    /**
     * 表情页点击表情时插入到回复框光标处
     */
    public void insertEmoji(String emojiName) {
        if (et_reply == null || emojiName == null) {
            return;
        }
        // getSelectionStart returns -1 when the box has no selection, so it is clamped to 0 and
        // the emoji then goes to the start.
        int start = Math.max(et_reply.getSelectionStart(), 0);
        et_reply.getText().insert(start, emojiName);
    }

    /**
     * 表情页的删除键
     */
    public void deleteEmoji() {
        if (et_reply == null) {
            return;
        }
        // Deletes backwards from the cursor; at position 0 there is nothing before it.
        int end = et_reply.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String text = et_reply.getText().toString().substring(0, end);
        int start = end - 1;
        // 表情形如[xxx]，整体删除
        if (text.endsWith("]")) {
            // For example, if the text before the cursor is "hi[ok]", it ends with ']' and its
            // last '[' is at 2, so characters 2 to 6 go. With no '[' only the ']' itself is
            // removed.
            int open = text.lastIndexOf("[");
            if (open >= 0) {
                start = open;
            }
        }
        et_reply.getText().delete(start, end);
    }

    private void getData() {
        // The page is captured because page may change through refresh, scroll or reply before
        // this callback runs; every page-1 decision below uses this copy.
        final int nowPage = page;
        detailApi.getPaiDetail(nowPage, sideId, replyId, new QfResultCallback<PaiDetailsEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success and failure alike, ending any pull-to-refresh spinner.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Only a failed first load with no post yet gets the full-screen retry; otherwise
                // the list stays and the footer shows state 3.
                if (nowPage == 1 && !isLoadedHead) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(PaiDetailsEntity response) {
                super.onResponse(response);
                try {
                    // ret 0 with data is the only success path. Any exception while filling the
                    // list is printed and leaves the current state.
                    if (response.getRet() == 0 && response.getData() != null) {
                        mLoadingView.dismissLoadingView();
                        PaiDetailsEntity.DataEntity data = response.getData();
                        if (nowPage == 1) {
                            if (data.getSide() != null) {
                                is_collected = data.getSide().getIs_collected();
                                setCollectIcon();
                                adapter.addHeadItem(data.getSide());
                                // 记入浏览历史（设置 -> 浏览历史）
                                com.jalvitix.forum.util.ViewHistoryUtil.save(com.jalvitix.forum.util.ViewHistoryUtil.TYPE_PAI,
                                        data.getSide().getId(), data.getSide().getContent(), data.getSide().getNickname(),
                                        data.getSide().getCreated_at(), data.getSide().getReplies_count(), data.getSide().getLike_num());
                                if (!isLoadedHead) {
                                    // 动态内容到达后才挂上适配器，避免空的头部被绑定
                                    recyclerView.setAdapter(adapter);
                                }
                                isLoadedHead = true;
                            }
                            // Page 1 replaces the reply list, which covers refresh, "all replies"
                            // and the reload after a reply.
                            adapter.clear();
                        }
                        int size = data.getReplies() == null ? 0 : data.getReplies().size();
                        if (size > 0) {
                            // Inserts at the current item count, that is, after everything already
                            // shown.
                            adapter.addItem(data.getReplies(), adapter.getItemCount());
                        }
                        // While a single reply is targeted, paging stops whatever the size;
                        // otherwise a short page ends paging. For example, 10 replies keeps paging
                        // open with footer 1, while 7 replies sets footer 2 and leaves
                        // isloadingmore true, so scrolling no longer loads.
                        if (replyId != 0) {
                            isloadingmore = true;
                            adapter.setFooterState(4);
                        } else if (size < PAGE_SIZE) {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        } else {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        }
                    } else {
                        Toast.makeText(PaiDetailActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        // A server-side failure is split the same way as a network error: empty
                        // view before the post is shown, footer state 3 after.
                        if (nowPage == 1 && !isLoadedHead) {
                            mLoadingView.showEmpty("" + response.getText(), false);
                        } else {
                            adapter.setFooterState(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestReply(String content) {
        int side_id;
        try {
            // The reply request takes a numeric id; a non-numeric sideId makes send return without
            // any message.
            side_id = Integer.valueOf(sideId);
        } catch (Exception e) {
            return;
        }
        replyApi.requestReply(side_id, toReplyId, content, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Stays disabled until onAfter, so a second tap cannot submit the same text while
                // the first request runs.
                btn_send.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                btn_send.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(PaiDetailActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    Toast.makeText(PaiDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    et_reply.setText("");
                    et_reply.setHint("说点什么吧");
                    // Resets the reply target and the hint so the next reply goes to the post
                    // itself.
                    toReplyId = 0;
                    ll_emoji.setVisibility(View.GONE);
                    hideKeyboard();
                    // 重新加载第一页，显示新评论
                    replyId = 0;
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(PaiDetailActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestCollect() {
        // A new api object per tap; rl_collect is disabled between onBefore and onAfter so toggles
        // cannot overlap.
        PaiApi<ResultEntity> collectApi = new PaiApi<>();
        collectApi.requestPaiCollect(sideId, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                rl_collect.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rl_collect.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(PaiDetailActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The new state is flipped from the local value, not read from the response;
                    // for example, 0 becomes 1 and the toast reports a bookmark.
                    is_collected = is_collected == 1 ? 0 : 1;
                    Toast.makeText(PaiDetailActivity.this, is_collected == 1 ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                    setCollectIcon();
                } else {
                    Toast.makeText(PaiDetailActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setCollectIcon() {
        imv_collect.setSelected(is_collected == 1);
    }

    private void showKeyboard() {
        try {
            // Any exception from the input method service is only printed.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_reply, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void back() {
        // With isGoToMain set, StartActivity is launched in a new task first; either way this
        // activity finishes.
        if (isGoToMain) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel, and only a second press leaves the page. The null
        // check covers init returning before initViews.
        if (ll_emoji != null && ll_emoji.getVisibility() == View.VISIBLE) {
            ll_emoji.setVisibility(View.GONE);
            return;
        }
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so none reach the adapter or views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
