/*
 * Lists private-message conversations in a RecyclerView, followed by one footer row for load-more
 * state. Each row shows the other user's avatar, name, friendly date and last message summary.
 * Tapping a row opens the message history screen with the other user's name, uid and avatar URL
 * and the conversation's plid as string extras. The host loads pages through addAllData and the
 * item methods and sets the footer with setFooterState. It receives a Loading_Progress message on
 * its Handler when retry is tapped.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.jalvitix.forum.entity.my.PrivateMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int Loading_Progress = 1;
    public static final int NOMORE = 2;
    public static final int REQUEST_FAILED = 3;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer state; -1 or any value other than the three constants hides the footer.
     */
    private int state = -1;

    private Context mContext;
    private List<PrivateMsgEntity> privateMsgEntityList;
    private LayoutInflater inflater;
    /**
     * Receives the retry message; the adapter never handles it.
     */
    private Handler mHandler;

    public MyPrivateMsgAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        privateMsgEntityList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_private_msg_detail, parent, false);
            RecyclerView.ViewHolder holder2 = new MyPrivateMsgViewHolder(view);
            holder = holder2;
        } else if (viewType == TYPE_FOOTER) {
            // Inflated against the parent without attaching it, so the layout params declared in
            // the footer XML are kept.
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyPrivateMsgViewHolder) {
            MyPrivateMsgViewHolder holder = (MyPrivateMsgViewHolder) viewHolder;
            // Positions before the footer map one-to-one to list indices.
            final PrivateMsgEntity privateMsgEntity = privateMsgEntityList.get(position);

            // A null icon becomes the text "null" before parsing, so Uri.parse is never given
            // null.
            Uri uri = Uri.parse("" + privateMsgEntity.getIcon());

            holder.img_user_head.setImageURI(uri);
            holder.sendMessageUsername.setText("" + privateMsgEntity.getTousername());
            holder.sendMessageTime.setText("" + privateMsgEntity.getFriendlyDate());

            holder.tv_message.setText("" + privateMsgEntity.getLastsummary());

            // Every extra is concatenated with "", so the history screen receives all four as
            // strings.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyPrivateMsgHistoryActivity.class);
                    intent.putExtra("username", "" + privateMsgEntity.getTousername());
                    intent.putExtra("touid", "" + privateMsgEntity.getTouid());
                    intent.putExtra("icon", "" + privateMsgEntity.getIcon());
                    intent.putExtra("plid", "" + privateMsgEntity.getPlid());
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Made visible first so that only the default branch hides it, undoing a hide on a
            // reused footer.
            holder.mView.setVisibility(View.VISIBLE);
            switch (state) {
                case Loading_Progress:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case NOMORE:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_FAILED:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                default:
                    holder.mView.setVisibility(View.GONE);
                    break;
            }

            // Retry only notifies the host; the footer keeps its failed look until setFooterState
            // is called.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(Loading_Progress);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 5 conversations the count is 6 and position 5 is
        // the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so the count is never zero.
        return (privateMsgEntityList.size() + 1);
    }

    /**
     * 更新footerView的显示状态
     *
     * @param type
     */
    public void setFooterState(int type) {
        this.state = type;
        // Rebinds every row so that the footer shows the new state.
        notifyDataSetChanged();
    }


    public class MyPrivateMsgViewHolder extends RecyclerView.ViewHolder {

        View mView;
        SimpleDraweeView img_user_head;
        TextView sendMessageUsername;
        TextView sendMessageTime;
        TextView tv_message;

        public MyPrivateMsgViewHolder(View view) {
            super(view);
            mView = view;
            img_user_head = (SimpleDraweeView) view.findViewById(R.id.img_user_head);

            sendMessageUsername = (TextView) view.findViewById(R.id.send_msg_username);
            sendMessageTime = (TextView) view.findViewById(R.id.send_msg_time);

            tv_message = (TextView) view.findViewById(R.id.tv_message);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        View mView;

        public FooterViewHolder(View view) {
            super(view);
            mView = view;
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }


    /**
     * 添加全部数据
     *
     * @param data
     */
    public void addAllData(List<PrivateMsgEntity> data) {
        // Appends to the existing conversations; call clearData first to reload from the start.
        this.privateMsgEntityList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Returns the first conversation, whatever the position; throws IndexOutOfBoundsException when
     * the list is empty.
     */
    public PrivateMsgEntity getItem() {
        return this.privateMsgEntityList.get(0);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        this.privateMsgEntityList.clear();
        notifyDataSetChanged();
    }


    /**
     * 根据位置删除数据
     */
    public void removeItem(int position) {
        // Position is a list index; the footer shifts up by one after removal.
        privateMsgEntityList.remove(position);
        notifyItemRemoved(position);

    }

    public void addItem(PrivateMsgEntity entity, int position) {
        // Position must be between 0 and the list size, or the list throws
        // IndexOutOfBoundsException.
        privateMsgEntityList.add(position, entity);
        notifyItemInserted(position);
    }

    public void addItem(PrivateMsgEntity entity) {
        privateMsgEntityList.add(entity);
        // indexOf returns the first equal element; for a newly appended distinct entity that is
        // the last index.
        int position = privateMsgEntityList.indexOf(entity);
        notifyItemInserted(position);
    }


}
