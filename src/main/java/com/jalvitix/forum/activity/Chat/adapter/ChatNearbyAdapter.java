/*
 * Binds a list of nearby users followed by a single footer row whose look is driven by footState.
 * Callers append pages with addData, empty the list with clear and report loading progress with
 * setFootState. A tap on a user opens that user's profile page. A tap on the footer's retry text
 * only sends a message to the Handler passed in the constructor, leaving the reload itself to
 * whoever handles it.
 */
package com.jalvitix.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.NearbyActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.chat.NearbyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人列表，最后一行是footer。
 * footer状态：5 正在加载，6 加载完成(还可以加载更多)，7 没有更多，8 加载失败(点击重试)
 */
public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * FOOT_LOADED and any unknown value fall to the default case in onBindViewHolder, which hides
     * all three footer views.
     */
    public static final int FOOT_LOADING = 5;
    public static final int FOOT_LOADED = 6;
    public static final int FOOT_NOMORE = 7;
    public static final int FOOT_FAILED = 8;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    /**
     * Receives the footer's retry request and nothing else in this class.
     */
    private Handler mHandler;
    private LayoutInflater mInflater;
    private List<NearbyEntity.DataEntity> infos = new ArrayList<>();
    /**
     * Starts as FOOT_LOADING, so the footer shows a spinner before any data or state arrives.
     */
    private int footState = FOOT_LOADING;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even an empty list has one row: the footer at position
        // 0.
        return infos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; e.g. with 3 users the count is 4, positions 0 to 2
        // are items and position 3 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_chat_nearby, parent, false));
        }
        return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Item positions are always below infos.size(), because the footer takes the last
            // slot.
            final NearbyEntity.DataEntity info = infos.get(position);
            itemHolder.sdv_head.setImageURI(Uri.parse("" + info.getUser_icon()));
            itemHolder.tv_name.setText("" + info.getUser_name());
            itemHolder.tv_sign.setText(info.getSign() == null ? "" : info.getSign());
            itemHolder.tv_distance.setText(info.getDistance() == null ? "" : info.getDistance());
            itemHolder.tv_time.setText(info.getTime() == null ? "" : info.getTime());
            // 1 男  2 女，其他不显示
            if (info.getUser_gender() == 1) {
                itemHolder.imv_gender.setVisibility(View.VISIBLE);
                itemHolder.imv_gender.setImageResource(R.mipmap.icon_male);
            } else if (info.getUser_gender() == 2) {
                itemHolder.imv_gender.setVisibility(View.VISIBLE);
                itemHolder.imv_gender.setImageResource(R.mipmap.icon_female);
            } else {
                itemHolder.imv_gender.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row opens the profile of the
            // user now bound to it.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + info.getUser_id());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.itemView.setVisibility(View.VISIBLE);
            switch (footState) {
                case FOOT_LOADING:
                    footer.pro_footer.setVisibility(View.VISIBLE);
                    footer.tv_footer_nomore.setVisibility(View.GONE);
                    footer.tv_footer_again.setVisibility(View.GONE);
                    break;
                case FOOT_NOMORE:
                    footer.pro_footer.setVisibility(View.GONE);
                    footer.tv_footer_nomore.setVisibility(View.VISIBLE);
                    footer.tv_footer_again.setVisibility(View.GONE);
                    break;
                case FOOT_FAILED:
                    footer.pro_footer.setVisibility(View.GONE);
                    footer.tv_footer_nomore.setVisibility(View.GONE);
                    footer.tv_footer_again.setVisibility(View.VISIBLE);
                    break;
                default: // 加载完成，等待上拉
                    footer.pro_footer.setVisibility(View.GONE);
                    footer.tv_footer_nomore.setVisibility(View.GONE);
                    footer.tv_footer_again.setVisibility(View.GONE);
                    break;
            }
            // The retry click only posts NearbyActivity.FootView_GET_DATA_AGAIN; the handler's
            // owner decides what to reload.
            footer.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(NearbyActivity.FootView_GET_DATA_AGAIN);
                }
            });
        }
    }

    /**
     * Only the footer row is rebound, found through the current count, so a state change does not
     * redraw the user rows.
     */
    public void setFootState(int state) {
        this.footState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null page is ignored; otherwise the rows are appended and the whole list is redrawn,
     * footer included.
     */
    public void addData(List<NearbyEntity.DataEntity> data) {
        if (data == null) {
            return;
        }
        infos.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the user rows but keeps the footer and its current state.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_head;
        TextView tv_name;
        ImageView imv_gender;
        TextView tv_sign;
        TextView tv_distance;
        TextView tv_time;

        ItemViewHolder(View view) {
            super(view);
            sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            imv_gender = (ImageView) view.findViewById(R.id.imv_gender);
            tv_sign = (TextView) view.findViewById(R.id.tv_sign);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        FooterViewHolder(View view) {
            super(view);
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }
}
