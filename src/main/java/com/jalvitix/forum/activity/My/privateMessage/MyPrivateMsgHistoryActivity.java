/*
 * Shows the messages of one private conversation, named by the plid and touid extras, as a paged
 * list. getData fetches a page into the adapter, while page, isLoading and hasMore coordinate
 * scroll paging and the footer retry. The clear icon opens a dialog whose confirm button sends the
 * clear request and empties the list on success. The reply button opens the chat screen with the
 * other user's details.
 */
package com.jalvitix.forum.activity.My.privateMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.adapter.MyPrivateMsgHistoryAdapter;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.my.RequestPrivateMsgContentEntity;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.DialogClearMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个私信会话的消息，按页加载；右上角清空消息(DialogClearMsg)；"回复"进入与对方的聊天。
 * extras：username、touid、icon、plid
 */
public class MyPrivateMsgHistoryActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ImageView imv_clear;
    private RecyclerView recyclerView;
    private Button btn_reply;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Copied from the intent extras in init; each one is null if the caller left it out.
     */
    private String username;
    private String touid;
    private String icon;
    private String plid;
    private MyPrivateMsgHistoryAdapter adapter;
    /**
     * Passed to the adapter's constructor. The activity never reads or writes it after that; the
     * rows shown change only through the adapter's clear and addData.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos = new ArrayList<>();
    private UserApi<RequestPrivateMsgContentEntity> api;
    private int page = 1;
    private boolean isLoading = false;
    /**
     * Turned off by an empty page or by a successful clear, which stops scroll paging.
     */
    private boolean hasMore = true;
    /**
     * Created on the first tap on the clear icon and reused after that.
     */
    private DialogClearMsg dialogClearMsg;

    /**
     * footer的"重新加载"发来1
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Retry after a failed later page: page was decremented on failure, so this increment
            // requests the same page again.
            if (msg.what == 1) {
                adapter.setFooterState(1);
                page++;
                getData();
            }
            return true;
        }
    });

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_msg_history);
        username = getIntent().getStringExtra("username");
        touid = getIntent().getStringExtra("touid");
        icon = getIntent().getStringExtra("icon");
        plid = getIntent().getStringExtra("plid");
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_clear = (ImageView) findViewById(R.id.imv_clear);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        toolbar.setContentInsetsAbsolute(0, 0);
        // A null or empty username gives an empty title instead of the text null.
        tv_title.setText(StringUtils.isEmpty(username) ? "" : username);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 私信没有发送接口，给对方发消息走聊天
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The chat screen gets uid, nickname and headimagename. The "" + prefix turns each
                // value into a String, so a missing extra becomes the text null.
                intent.putExtra("uid", "" + touid);
                intent.putExtra("nickname", "" + username);
                intent.putExtra("headimagename", "" + icon);
                startActivity(intent);
            }
        });

        api = new UserApi<>();
        adapter = new MyPrivateMsgHistoryAdapter(this, infos, handler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Unlike the conversation list, no footer state is set before this request; the
                // footer changes only when the response or the error arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && hasMore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    getData();
                }
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // isLoading is reset in onAfter. This screen has no pull-to-refresh, so onAfter has no
        // spinner to stop.
        isLoading = true;
        final int nowPage = page;
        // plid and touid are sent as text with every page request, and nowPage picks the page.
        api.requestPrivateMsgContent("" + plid, "" + touid, nowPage, new QfResultCallback<RequestPrivateMsgContentEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // Only a first-page network failure shows the full-screen failure view, and its
                // retry reloads page 1.
                if (nowPage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                } else {
                    page--;
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(RequestPrivateMsgContentEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data = response.getData();
                    // Page 1 clears the adapter so a reload does not duplicate rows.
                    if (nowPage == 1) {
                        adapter.clear();
                    }
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        adapter.addData(data);
                    }
                    // Any page with rows allows another scroll load, and an empty page ends
                    // paging. An empty conversation shows no empty view; the adapter only gets
                    // footer state 2.
                    hasMore = size > 0;
                    adapter.setFooterState(size > 0 ? 1 : 2);
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A server-side error rolls page back and sets footer state 3, the same as a
                    // later-page network failure, even for page 1.
                    page--;
                    adapter.setFooterState(3);
                }
            }
        });
    }

    private void showClearDialog() {
        // The listener is attached only once, inside this null check, so repeated taps do not add
        // more handlers.
        if (dialogClearMsg == null) {
            dialogClearMsg = new DialogClearMsg(this);
            dialogClearMsg.getClearMsgButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request is sent, so a failure is reported only
                    // by a toast.
                    dialogClearMsg.dismiss();
                    clearMessages();
                }
            });
        }
        dialogClearMsg.show();
    }

    private void clearMessages() {
        // A new UserApi is used for this one-off call, separate from the paging api field.
        new UserApi<ResultEntity>().requestClearPrivateMsg("" + plid, "" + touid, new QfResultCallback<ResultEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The list is emptied locally only after the server returns ret 0. page is not
                    // reset, and hasMore set to false keeps scrolling from loading more of the
                    // cleared conversation.
                    adapter.clear();
                    hasMore = false;
                    adapter.setFooterState(2);
                    Toast.makeText(mContext, "已清空消息", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
