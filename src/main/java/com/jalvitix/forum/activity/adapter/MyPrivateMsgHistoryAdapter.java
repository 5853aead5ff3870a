/*
 * Binds a private-message conversation to a RecyclerView. Every position before the last is a
 * message row: it uses the sent layout when the message's author id equals MyApplication's current
 * uid, and the received layout otherwise. The last position is always a footer. The message list
 * is the one passed to the constructor, so addItem, removeItem, addData and clear change that
 * caller-owned list before notifying the view. The footer's look follows the state field set by
 * setFooterState, and its retry text only posts message 1 to the supplied Handler.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.my.RequestPrivateMsgContentEntity;
import com.jalvitix.forum.util.MatcherStringUtils;

import java.util.List;

public class MyPrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> mInfos;
    private LayoutInflater mInflater;
    private static final int TYPE_ITEM_SEND = 0;
    private static final int TYPE_ITEM_RECEIVED = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Footer mode read when the footer binds: 1 shows the progress bar, 2 the no-more text and 3
     * the retry text. It starts at 1, so a new adapter's footer shows loading.
     */
    private int state = 1;
    /**
     * Gets an empty message with what = 1 each time the footer retry text is tapped.
     */
    private Handler mHandler;


    public MyPrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos, Handler handler) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mHandler = handler;
        // The list is kept by reference, not copied, so the caller and this adapter share one
        // list. Any change made outside still needs a notify call before the view reflects it.
        mInfos = infos;
    }

    /**
     * 返回position位置item的类型---0为发送方，1为接受方
     */
    @Override
    public int getItemViewType(int position) {
        //做一次判断，如果是最后一项就加一个footerview
        return position + 1 == getItemCount() ? TYPE_FOOTER : mInfos.get(position).getAuthorid() == MyApplication.getInstance().getUid() ? TYPE_ITEM_SEND : TYPE_ITEM_RECEIVED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //根据不同的类型来绑不同的viewholder
        if (viewType == TYPE_ITEM_SEND) {
            View privateMsgView = mInflater.inflate(R.layout.private_msg_history_send, parent, false);
            holder = new MyPrivateMsgHistorySendViewHolder(privateMsgView);
        } else if (viewType == TYPE_ITEM_RECEIVED) {
            View privateMsgView = mInflater.inflate(R.layout.private_msg_history_received, parent, false);
            holder = new MyPrivateMsgHistoryReceivedViewHolder(privateMsgView);
        } else {
            View footerView = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new MyPrivateMsgHistoryAdapter.FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof MyPrivateMsgHistorySendViewHolder) {
            MyPrivateMsgHistorySendViewHolder holder = (MyPrivateMsgHistorySendViewHolder) viewholder;
            // Message holders are only bound at positions below mInfos.size(), since the last
            // position is the footer, so this get stays in range.
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity info = mInfos.get(position);
            // Concatenating with an empty string turns a null icon into the text null, so
            // Uri.parse always receives a String.
            holder.sdv_img_icon_send.setImageURI(Uri.parse(info.getIcon() + ""));

            SpannableString temp = MatcherStringUtils.getQianFanContent(mContext, holder.pmsg_tv_content_send, info.getMessage());
            holder.pmsg_tv_content_send.setText(temp);

            // The timestamp is hidden with GONE when getFriendlyDate is null or empty. A recycled
            // row therefore never keeps a previous message's time and takes no space for it.
            if (!TextUtils.isEmpty(info.getFriendlyDate())) {
                SpannableString time = MatcherStringUtils.getQianFanContent(mContext, holder.pmsg_tv_content_send, info.getFriendlyDate());
                holder.pmsg_time_send.setText(time);
                holder.pmsg_time_send.setVisibility(View.VISIBLE);
            } else {
                holder.pmsg_time_send.setVisibility(View.GONE);
            }

        } else if (viewholder instanceof MyPrivateMsgHistoryReceivedViewHolder) {
            MyPrivateMsgHistoryReceivedViewHolder holder = (MyPrivateMsgHistoryReceivedViewHolder) viewholder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity info = mInfos.get(position);
            // Received rows repeat the sent branch's avatar, text and optional time steps on the
            // received layout's views.
            holder.sdv_img_icon_received.setImageURI(Uri.parse(info.getIcon() + ""));

            SpannableString temp = MatcherStringUtils.getQianFanContent(mContext, holder.pmsg_tv_content_received, info.getMessage());
            holder.pmsg_tv_content_received.setText(temp);

            if (!TextUtils.isEmpty(info.getFriendlyDate())) {
                SpannableString time = MatcherStringUtils.getQianFanContent(mContext, holder.pmsg_time_received, info.getFriendlyDate());
                holder.pmsg_time_received.setText(time);
                holder.pmsg_time_received.setVisibility(View.VISIBLE);
            } else {
                holder.pmsg_time_received.setVisibility(View.GONE);
            }
        } else {
            // States 1 to 3 each set all three footer views so that exactly one shows. Any other
            // state touches none of them, leaving whatever the layout or an earlier bind set.
            switch (state) {
                case 1:
                    ((FooterViewHolder) viewholder).pro_footer.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) viewholder).tv_footer_again.setVisibility(View.GONE);
                    ((FooterViewHolder) viewholder).tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) viewholder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) viewholder).tv_footer_again.setVisibility(View.GONE);
                    ((FooterViewHolder) viewholder).tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) viewholder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) viewholder).tv_footer_again.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) viewholder).tv_footer_nomore.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            ((FooterViewHolder) viewholder).tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 底部footer的展示状态，网络发生错误时展示footer并显示加载失败
     */
    public void setFooterState(int type) {
        this.state = type;
        // The footer is the last row, at index mInfos.size(), so only it is rebound. Example: with
        // 20 messages getItemCount is 21 and row 20 is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        //footerview算一个item
        return mInfos.size() + 1;
    }

    public void addItem(RequestPrivateMsgContentEntity.PrivateMsgContentEntity PrivateMsgContentEntity, int position) {
        // position may run from 0 to mInfos.size(). Inserting at mInfos.size() places the message
        // just above the footer, which shifts down one row.
        mInfos.add(position, PrivateMsgContentEntity);
        notifyItemInserted(position);
    }

    /**
     * position must be at least 1 and at most mInfos.size() + 1, or addAll throws. Example:
     * position 1 puts the batch at index 0, the top of the conversation.
     */
    public void addItem(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> PrivateMsgContentEntitys, int position) {
        // The list is inserted at position - 1, and every inserted row is reported there.
        mInfos.addAll(position - 1, PrivateMsgContentEntitys);
        notifyItemRangeInserted(position - 1, PrivateMsgContentEntitys.size());
    }

    public void removeItem(int position) {
        // position must be a message index below mInfos.size(); the footer's position has no list
        // entry.
        mInfos.remove(position);
        notifyItemRemoved(position);
    }

    public void addData(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> PrivateMsgContentEntitys) {
        // Appends after the last message and rebinds every row, footer included, instead of
        // reporting the new range.
        mInfos.addAll(PrivateMsgContentEntitys);
        notifyDataSetChanged();
    }

    public void clear() {
        // Afterwards getItemCount is 1, so only the footer row remains.
        mInfos.clear();
        notifyDataSetChanged();
    }


    /**
     * 当前用户发送的消息所在的ViewHolder
     */
    public class MyPrivateMsgHistorySendViewHolder extends RecyclerView.ViewHolder {
        TextView pmsg_time_send;
        SimpleDraweeView sdv_img_icon_send;
        TextView pmsg_tv_content_send;

        /**
         * Each child view is looked up once here, so onBindViewHolder only sets content on the
         * stored references.
         */
        public MyPrivateMsgHistorySendViewHolder(View itemView) {
            super(itemView);
            pmsg_time_send = (TextView) itemView.findViewById(R.id.pmsg_time_send);
            sdv_img_icon_send = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_send);
            pmsg_tv_content_send = (TextView) itemView.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    /**
     * 当前用户收到的消息所在的ViewHolder
     */
    public class MyPrivateMsgHistoryReceivedViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_img_icon_received;
        TextView pmsg_time_received;
        TextView pmsg_tv_content_received;

        public MyPrivateMsgHistoryReceivedViewHolder(View itemView) {
            super(itemView);
            sdv_img_icon_received = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_received);
            pmsg_time_received = (TextView) itemView.findViewById(R.id.pmsg_time_received);
            pmsg_tv_content_received = (TextView) itemView.findViewById(R.id.pmsg_tv_content_received);
        }
    }

    /**
     * 尾布局--网络异常反馈的ViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        /**
         * Keeps the progress bar, no-more text and retry text, whose visibility onBindViewHolder
         * switches by state.
         */
        public FooterViewHolder(View view) {
            super(view);
            mView = view;
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }
}
