/*
 * Shows the conversation with one user, loaded from the chat SDK under the uid extra, and sends
 * text messages to that user. init checks the extras and the login, wires the views, registers the
 * event listener and does a first refreshMessages. New messages from that uid, a successful send
 * and onResume all call refreshMessages again. It reloads the whole message list, scrolls to its
 * end and marks the conversation read. The adapter indexes straight into the activity's messages
 * list, which is only rewritten on the main thread and is each time followed by
 * notifyDataSetChanged.
 */
package com.jalvitix.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.event.chat.UpdateUnreadLabelEvent;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 和一个用户聊天：显示与他的会话中的消息，发送文字消息，进入即标为已读。
 * extras：uid(对方的id，也是会话名)、nickname、headimagename(对方头像)
 */
public class ChatActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private EditText et_message;
    private Button btn_send;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Peer uid from the extras, also the conversation key; an empty nickname falls back to the uid
     * for the title and for the "to" attribute.
     */
    private String toUid;
    private String toNickname;
    private String toHeadImage;
    private EMConversation conversation;
    /**
     * Snapshot of the conversation's messages, rebuilt whole by refreshMessages and read by index
     * in the adapter.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    /**
     * 收到对方新消息时刷新(回到主线程)
     */
    private EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            Object data = event.getData();
            // Non-message payloads, and messages whose sender is not toUid, are ignored, so chats
            // with other users never reload this page.
            if (data instanceof EMMessage && toUid.equals(((EMMessage) data).getFrom())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }
    };

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        toUid = getIntent().getStringExtra("uid");
        toNickname = getIntent().getStringExtra("nickname");
        toHeadImage = getIntent().getStringExtra("headimagename");
        // Without a uid there is no conversation to open, so the page closes before any view or
        // listener is set up.
        if (StringUtils.isEmpty(toUid)) {
            Toast.makeText(this, "uid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A logged-out user is sent to the login screen instead; this also returns before the
        // event listener is registered.
        if (!MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_send = (Button) findViewById(R.id.btn_send);

        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(StringUtils.isEmpty(toNickname) ? toUid : toNickname);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });

        conversation = EMChatManager.getInstance().getConversation(toUid);
        adapter = new MessageAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short history pinned to the bottom of the list instead of
        // the top.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Only new-message events are requested; the listener is removed again in onDestroy.
        EMChatManager.getInstance().registerEventListener(eventListener, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        refreshMessages();
    }

    /**
     * 重新读取会话中的消息，并标为已读
     */
    private void refreshMessages() {
        // The list is rebuilt rather than appended to, so a sent message and an incoming one both
        // show up simply by rereading the conversation.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Skipped when empty, since position -1 would not be a valid target.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        markRead();
    }

    private void markRead() {
        // The unread-label event is posted only when something was actually unread, so repeated
        // refreshes with nothing new do not post it again.
        if (conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            MyApplication.getBus().post(new UpdateUnreadLabelEvent());
        }
    }

    private void sendTextMessage() {
        // Surrounding whitespace is trimmed first, so a message of only spaces counts as empty and
        // is rejected.
        final String content = et_message.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toUid);
        // 会话列表用这些属性显示双方的名字和头像
        message.setAttribute("from", "" + MyApplication.getInstance().getUserName());
        message.setAttribute("fheadimg", "" + MyApplication.getInstance().getUserDataEntity().getFaceurl());
        message.setAttribute("to", StringUtils.isEmpty(toNickname) ? toUid : toNickname);
        // As with the attributes above, concatenation with "" turns a null avatar into the text
        // "null" rather than leaving the attribute out.
        message.setAttribute("theadimg", "" + toHeadImage);
        // The input is cleared only on success, so after a failed send the text stays in place for
        // another try; both callbacks switch to the UI thread before touching views.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_message.setText("");
                        refreshMessages();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "发送失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // conversation is still null when init returned early for a missing uid or a logged-out
        // user, so there is nothing to reload.
        if (conversation != null) {
            refreshMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    /**
     * 聊天消息：自己发的在右边，对方发的在左边
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private static final int TYPE_SEND = 0;
        private static final int TYPE_RECEIVED = 1;
        private Context context;
        private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the SEND direction uses the send layout; every other direction value counts as
            // received.
            return messages.get(position).direct == EMMessage.Direct.SEND ? TYPE_SEND : TYPE_RECEIVED;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_SEND) {
                View view = LayoutInflater.from(context).inflate(R.layout.private_msg_history_send, parent, false);
                // The holder is given the view ids to look up, so one holder class serves both
                // layouts.
                return new MessageViewHolder(view, R.id.pmsg_time_send, R.id.sdv_img_icon_send, R.id.pmsg_tv_content_send);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.private_msg_history_received, parent, false);
            return new MessageViewHolder(view, R.id.pmsg_time_received, R.id.sdv_img_icon_received, R.id.pmsg_tv_content_received);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            // Any non-text body renders as an empty string.
            String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
            holder.tv_content.setText(MatcherStringUtils.getQianFanContent(context, holder.tv_content, text));
            holder.tv_time.setText(format.format(new Date(message.getMsgTime())));
            String head;
            if (message.direct == EMMessage.Direct.SEND) {
                // Own avatar always comes from the current user's profile, not from the message.
                head = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
            } else {
                // A received message's avatar comes from the "fheadimg" attribute the sender
                // stored; when that is absent, the avatar passed in the extras is used.
                head = message.getStringAttribute("fheadimg", "" + toHeadImage);
            }
            holder.sdv_head.setImageURI(Uri.parse("" + head));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        SimpleDraweeView sdv_head;
        TextView tv_content;

        MessageViewHolder(View view, int timeId, int headId, int contentId) {
            super(view);
            tv_time = (TextView) view.findViewById(timeId);
            sdv_head = (SimpleDraweeView) view.findViewById(headId);
            tv_content = (TextView) view.findViewById(contentId);
        }
    }
}
