/*
 * Shows forum threads in a RecyclerView, one row per MyForumEntity followed by a single footer row
 * that reports paging status. The adapter owns its list, created empty in the constructor. Callers
 * fill it through addAllData or addItem and empty it with clearData, and each change notifies the
 * view. Tapping a thread row starts PostActivity for that thread. The footer follows the state
 * passed to setFooterState, one of the public Loading_Progress, NOMORE and REQUEST_FAILED values,
 * and its retry text posts Loading_Progress to the Handler from the constructor.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.entity.my.MyForumEntity;
import com.jalvitix.forum.wedgit.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class MyPublishForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyForumEntity> myForumEntityList;
    private Context mContext;
    private LayoutInflater inflater;
    private Handler mHandler;
    /**
     * Footer states accepted by setFooterState. Loading_Progress is also the what code sent to
     * mHandler when retry is tapped.
     */
    public static final int Loading_Progress = 1;
    public static final int NOMORE = 2;
    public static final int REQUEST_FAILED = 3;
    /**
     * -1 matches no footer state, so until setFooterState is called the footer row is bound as
     * GONE.
     */
    private int state = -1;

    //定义两种item类型
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    public MyPublishForumAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        myForumEntityList = new ArrayList<>();
        mContext = context;
        mHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_my_publish_forum_detail, parent, false);
            holder = new MyPublishForumAdapter.PublishViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // Inflated with no parent, so the XML root's layout params are dropped. Explicit
            // MATCH_PARENT width and WRAP_CONTENT height are set in their place.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        // holder would stay null only for an unknown type, and getItemViewType returns just
        // TYPE_ITEM or TYPE_FOOTER.
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //根据类型来展示图片
        if (viewHolder instanceof PublishViewHolder) {
            PublishViewHolder holder = (PublishViewHolder) viewHolder;
            final MyForumEntity myForumEntity = myForumEntityList.get(position);

            int forumType = myForumEntity.getThreadtype();
            // Thread types 1 to 5 each choose an icon drawn with the subject; any other type
            // passes 0 as the icon resource.
            switch (forumType) {
                case 1:
                    holder.forumTitle.setText(R.mipmap.icon_ding, myForumEntity.getSubject());
                    break;
                case 2:
                    holder.forumTitle.setText(R.mipmap.icon_toupiao, myForumEntity.getSubject());
                    break;
                case 3:
                    holder.forumTitle.setText(R.mipmap.icon_bian, myForumEntity.getSubject());
                    break;
                case 4:
                    holder.forumTitle.setText(R.mipmap.icon_jing, myForumEntity.getSubject());
                    break;
                case 5:
                    holder.forumTitle.setText(R.mipmap.icon_tu, myForumEntity.getSubject());
                    break;
                default:
                    holder.forumTitle.setText(0, myForumEntity.getSubject());
                    break;
            }
            holder.publishTime.setText(myForumEntity.getDateline());
            // Counts are concatenated with an empty string so setText gets a String rather than an
            // int, which TextView would take as a resource id.
            holder.tv_read_num.setText(myForumEntity.getHits() + "");
            holder.tv_reply_num.setText(myForumEntity.getReplies() + "");

            // The listener captures this row's entity, so a tap opens that thread. The tid goes as
            // a String extra named tid, so tid 42 becomes "42".
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tid = myForumEntity.getTid();
                    Intent intent = new Intent(mContext, PostActivity.class);
                    intent.putExtra("tid", tid + "");
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Made visible first because the default case may have hidden this footer on an
            // earlier bind, and holders are recycled.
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
                    //隐藏该item
                    holder.mView.setVisibility(View.GONE);
                    break;
            }
            // Retry only posts a message; the footer keeps showing retry until the caller calls
            // setFooterState.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(Loading_Progress);
                }
            });
        }

    }

    /**
     * Only the last position, equal to the list size, is the footer. With an empty list, position
     * 0 is the footer and it is the only row.
     */
    @Override
    public int getItemViewType(int position) {
        // 在这里进行判断，如果是最后一个item，返回TYPE_FOOTER类型
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setFooterState(int state) {
        this.state = state;
        // notifyDataSetChanged rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return myForumEntityList.size() + 1;
    }

    public void addAllData(List<MyForumEntity> list) {
        myForumEntityList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        myForumEntityList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        myForumEntityList.remove(position);
        // position must be below the list size; the footer's position has no list entry.
        notifyItemRemoved(position);
    }

    public void addItem(MyForumEntity myForumEntity, int position) {
        myForumEntityList.add(position, myForumEntity);
        // position may run from 0 to the list size; at the list size the item lands just above the
        // footer.
        notifyItemInserted(position);
    }

    public void addItem(MyForumEntity myForumEntity) {
        myForumEntityList.add(myForumEntity);
        // indexOf matches by equals and returns the first hit. If an equal entity is already
        // present, the notified position is that earlier index, not the new last one.
        int index = myForumEntityList.indexOf(myForumEntity);
        notifyItemInserted(index);
    }


    //发布的帖子展示的ViewHolder
    public static class PublishViewHolder extends RecyclerView.ViewHolder {
        View mView;
        IconTextView forumTitle;
        TextView publishTime;
        TextView tv_read_num;
        TextView tv_reply_num;

        /**
         * Child views are found once per holder, so binding only fills stored references.
         */
        public PublishViewHolder(View view) {
            super(view);
            mView = view;
            forumTitle = (IconTextView) view.findViewById(R.id.forum_title);
            publishTime = (TextView) view.findViewById(R.id.publish_time);
            tv_read_num = (TextView) view.findViewById(R.id.tv_read_num);
            tv_reply_num = (TextView) view.findViewById(R.id.tv_reply_num);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        public FooterViewHolder(View view) {
            super(view);
            mView = view;
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }

}
