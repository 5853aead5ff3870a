/*
 * RecyclerView adapter for a paged list of topics, followed by one trailing footer row for load
 * state. Each topic row shows an icon, the name wrapped in # marks and a join-count string. Hosts
 * append pages with addAllData, reset with clear and move the footer through setFooterState.
 * Tapping a topic opens PaiTagActivity with its id and name, and tapping the footer's retry text
 * sends message 1 to the host's Handler.
 */
package com.jalvitix.forum.activity.Pai.adapter;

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
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表，点击进入话题详情页；最后一行为加载更多的footer
 */
public class PaiTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the two view types. The footer is always the last row because getItemCount is
     * always infos.size() + 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private Handler mHandler;
    private List<PaiMyTopicActivity_AdapterEntity> infos = new ArrayList<>();
    /** 1:加载中 2:没有更多 3:加载失败 */
    private int state = 1;

    public PaiTopicListAdapter(Context context, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mHandler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 topics there are 6 rows, and position 5 is the footer. With an empty
        // list the only row, position 0, is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    /**
     * New topics go after the existing ones, at the footer's old index. Example: with 10 topics,
     * adding 10 more inserts rows 10..19 and pushes the footer to 20. data must not be null.
     */
    public void addAllData(List<PaiMyTopicActivity_AdapterEntity> data) {
        int index = infos.size();
        infos.addAll(data);
        notifyItemRangeInserted(index, data.size());
    }

    /**
     * Leaves only the footer row. The footer state keeps its last value until setFooterState is
     * called.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the footer row, at index infos.size(), is rebound after the state change.
     */
    public void setFooterState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new TopicViewHolder(mInflater.inflate(R.layout.item_pai_topic_list, parent, false));
        }
        return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            // Topic rows occupy positions 0..infos.size()-1, so the position is used directly as
            // the list index.
            final PaiMyTopicActivity_AdapterEntity topic = infos.get(position);
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            // A null icon becomes the text "null" through concatenation before it is parsed as a
            // URI.
            topicHolder.sdv_icon.setImageURI(Uri.parse("" + topic.getIcon()));
            // Example: the name travel is shown as #travel#. A null name is shown as #null#.
            topicHolder.tv_name.setText("#" + topic.getName() + "#");
            // A null join-count string shows as empty text rather than "null".
            topicHolder.tv_num.setText(topic.getJoin_img_numStr() == null ? "" : topic.getJoin_img_numStr());
            topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaiTagActivity.class);
                    // Both extras are Strings keyed by PaiTagActivity's constants, and a null id
                    // or name is sent as "null".
                    intent.putExtra(PaiTagActivity.TAG_ID, "" + topic.getId());
                    intent.putExtra(PaiTagActivity.TAG_NAME, "" + topic.getName());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // States 1, 2 and 3 each show exactly one footer view. Any other value hides all of
            // them.
            footer.pro_footer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            footer.tv_footer_nomore.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            footer.tv_footer_again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
            // The listener is reattached on each bind. Message 1 carries no payload, so the host
            // keeps track of what to reload.
            footer.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1：请求宿主重新加载
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_icon;
        TextView tv_name;
        TextView tv_num;

        TopicViewHolder(View view) {
            super(view);
            sdv_icon = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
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
