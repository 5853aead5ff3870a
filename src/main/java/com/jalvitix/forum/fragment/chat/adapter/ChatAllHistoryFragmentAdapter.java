/*
 * Lists chat conversations in a RecyclerView, optionally topped by one summary row for
 * conversations from unfollowed users. Whether that row shows, its unread badge and its text live
 * in static fields set through static setters, so every instance shares them and they persist
 * until set again. Row count and view type read those fields at call time, so a change appears
 * only after the next notify. Each conversation row shows the peer's name and avatar taken from
 * the last message's attributes, plus a digest with smileys, the time and the unread count; a tap
 * opens the comment/like notice page or a chat, and a long press offers deletion.
 */
package com.jalvitix.forum.fragment.chat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.My.mypai.PaiMessageActivity;
import com.jalvitix.forum.event.chat.UpdateUnreadLabelEvent;
import com.jalvitix.forum.util.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天会话列表。有未关注的人发来的会话时，第一行是它们的汇总(文字由ChatAllHistoryFragment通过静态方法设置)。
 * "comment"、"like" 两个会话是评论和点赞提醒，点击进入提醒消息页；其他会话进入聊天页；长按删除会话。
 */
public class ChatAllHistoryFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the summary row; both types share one layout and holder, and only the binding
     * differs.
     */
    private static final int TYPE_UNFOLLOW = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * When true, getItemCount adds one row and every conversation moves down one position.
     */
    private static boolean isHasUnFollorw = false;
    private static boolean isHasUnFollowCount = false;
    /**
     * May be null, in which case the summary row shows empty text.
     */
    private static Spannable unFollowText;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<EMConversation> conversationList;

    public ChatAllHistoryFragmentAdapter(Context context, List<EMConversation> conversationList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.conversationList = conversationList;
    }

    /**
     * 是否有未关注的人发来的会话
     */
    public static void setIsHasUnFollorw(boolean hasUnFollow) {
        isHasUnFollorw = hasUnFollow;
    }

    /**
     * 未关注的人发来的会话中是否有未读消息
     */
    public static void setIsHasUnFollowCount(boolean hasUnFollowCount) {
        isHasUnFollowCount = hasUnFollowCount;
    }

    /**
     * 未关注的人的最新一条消息摘要
     */
    public static void setUnFollowText(Spannable text) {
        unFollowText = text;
    }

    /**
     * Returns 0 or 1, the offset between adapter positions and list indexes; with the header on,
     * position 3 binds conversation 2.
     */
    private int headCount() {
        return isHasUnFollorw ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // conversationList is used without a null check, so it must be non-null.
        return conversationList.size() + headCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? TYPE_UNFOLLOW : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(mInflater.inflate(R.layout.item_chat_all_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConversationViewHolder holder = (ConversationViewHolder) viewHolder;
        // The summary row gets a fixed default avatar and label and no time. Its listeners are
        // cleared so a recycled holder does not keep a conversation's click or long-press handler.
        if (getItemViewType(position) == TYPE_UNFOLLOW) {
            holder.sdv_head.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_default_avatar));
            holder.tv_name.setText(mContext.getString(R.string.chat_unfollow_message));
            holder.tv_message.setText(unFollowText == null ? "" : unFollowText);
            holder.tv_time.setText("");
            // The unread badge on this row carries no number; it is only shown or hidden.
            holder.tv_unread.setText("");
            holder.tv_unread.setVisibility(isHasUnFollowCount ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        // Subtract the header offset to turn the adapter position into the list index.
        final EMConversation conversation = conversationList.get(position - headCount());
        final String userName = conversation.getUserName();
        EMMessage lastMessage = conversation.getLastMessage();
        // Concatenation yields a String whatever getUid returns, so it can be compared with the
        // sender id.
        String myUid = "" + MyApplication.getInstance().getUid();
        String nickname = userName;
        String head = "";
        // Peer name and avatar come from the last message's extra attributes. If the current user
        // sent it, the to and theadimg attributes describe the peer; otherwise from and fheadimg
        // do. A missing attribute falls back to the conversation user name or an empty avatar.
        if (lastMessage != null) {
            if (myUid.equals(lastMessage.getFrom())) {
                nickname = lastMessage.getStringAttribute("to", userName);
                head = lastMessage.getStringAttribute("theadimg", "");
            } else {
                nickname = lastMessage.getStringAttribute("from", userName);
                head = lastMessage.getStringAttribute("fheadimg", "");
            }
            holder.tv_message.setText(SmileUtils.getSmiledText(mContext, getDigest(lastMessage)));
            // Shown as two-digit month and day followed by 24-hour time in a fixed Chinese locale;
            // a new formatter is built on every bind.
            holder.tv_time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastMessage.getMsgTime())));
        } else {
            holder.tv_message.setText("");
            holder.tv_time.setText("");
        }
        // With no last message, head stays empty and the avatar gets an empty URI.
        holder.sdv_head.setImageURI(Uri.parse("" + head));
        holder.tv_name.setText("" + nickname);

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.tv_unread.setVisibility(View.VISIBLE);
            // Counts are capped: 150 unread shows 99+, while 7 shows 7.
            holder.tv_unread.setText(unread > 99 ? "99+" : "" + unread);
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }

        // Final copies are needed because nickname and head are reassigned above, and an anonymous
        // listener can capture only final or effectively final locals.
        final String finalNickname = nickname;
        final String finalHead = head;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user names comment and like stand for the notice conversations rather than
                // real chat peers.
                if ("comment".equals(userName) || "like".equals(userName)) {
                    // 提醒会话：读过即清掉未读，进入评论(1)或点赞(2)提醒
                    conversation.markAllMessagesAsRead();
                    // Redraws the list so the cleared unread badge disappears.
                    notifyDataSetChanged();
                    Intent intent = new Intent(mContext, PaiMessageActivity.class);
                    intent.putExtra("type", "comment".equals(userName) ? 1 : 2);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // Extras are Strings under uid, nickname and headimagename; the avatar may be
                    // empty when the last message carried none.
                    intent.putExtra("uid", "" + userName);
                    intent.putExtra("nickname", "" + finalNickname);
                    intent.putExtra("headimagename", "" + finalHead);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(conversation);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    /**
     * 长按删除会话：从聊天里删掉，列表和未读数跟着变
     */
    private void showDeleteDialog(final EMConversation conversation) {
        new AlertDialog.Builder(mContext)
                .setItems(new String[]{mContext.getString(R.string.chat_delete_conversation)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order: the conversation is deleted from the chat SDK first, then removed
                        // from this list and redrawn, then UpdateUnreadLabelEvent is posted on the
                        // app bus so unread counts elsewhere can update.
                        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
                        // Removes from the list the adapter holds, which is the same list object
                        // passed to the constructor.
                        conversationList.remove(conversation);
                        notifyDataSetChanged();
                        MyApplication.getBus().post(new UpdateUnreadLabelEvent());
                    }
                })
                .show();
    }

    private String getDigest(EMMessage message) {
        // Text messages return their raw text, which the caller passes through SmileUtils for
        // emoji. Other kinds return a localized label, and any unlisted kind returns a single
        // space.
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody) {
            return ((TextMessageBody) message.getBody()).getMessage();
        }
        switch (message.getType()) {
            case IMAGE:
                return mContext.getString(R.string.picture);
            case VOICE:
                return mContext.getString(R.string.voice);
            case VIDEO:
                return mContext.getString(R.string.video);
            case FILE:
                return mContext.getString(R.string.file);
            default:
                return " ";
        }
    }

    /**
     * 换成新的会话列表(可以是同一个list)
     */
    public void refresh(List<EMConversation> list) {
        // When handed the held list itself, the adapter only redraws. Otherwise the held list's
        // content is replaced in place, so the list object passed at construction stays the one in
        // use. The copy is taken before clear so the new items survive even when list is backed by
        // the held list.
        if (list != conversationList) {
            List<EMConversation> copy = new ArrayList<>(list);
            conversationList.clear();
            conversationList.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the five views of item_chat_all_history, looked up once per created row.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_head;
        TextView tv_name;
        TextView tv_message;
        TextView tv_time;
        TextView tv_unread;

        ConversationViewHolder(View view) {
            super(view);
            sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_unread = (TextView) view.findViewById(R.id.tv_unread);
        }
    }
}
