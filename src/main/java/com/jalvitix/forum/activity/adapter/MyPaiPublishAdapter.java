/*
 * Binds a user's own posts into a RecyclerView and appends one footer row after the last post,
 * which shows load-more progress, an end-of-list note or a retry prompt. The host supplies posts
 * through addAllData, addItem, removeItem and clearData, and drives the footer through
 * setFooterState. Tapping retry only posts a Loading_Progress message to the host's Handler, so
 * the host must start the load and then set the footer state itself. Rows are grouped by calendar
 * day: a post published on the same day as the row above hides its date and gets a narrow divider.
 * Row 0 has no counts and opens the publish screen instead of a post's detail page.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.entity.my.MyPublishPaiEntity;
import com.jalvitix.forum.util.DateUtil;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

public class MyPaiPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states passed to setFooterState; Loading_Progress is also the message code sent to
     * the host Handler when retry is tapped.
     */
    public static final int Loading_Progress = 1;
    public static final int NOMORE = 2;
    public static final int REQUEST_FAILED = 3;
    /**
     * View types: getItemViewType returns the footer type only for the last adapter position.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Current footer state. -1, or any value other than the three public constants, hides the
     * footer, so nothing shows there until the host sets a state.
     */
    private int state = -1;
    private Context mContext;
    private List<MyPublishPaiEntity> myPublishPaiEntityList;
    private LayoutInflater inflater;
    /**
     * Receives the retry message; the adapter sends it but never handles it.
     */
    private Handler mHandler;


    public MyPaiPublishAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        myPublishPaiEntityList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
            RecyclerView.ViewHolder holder2 = new PaiPublishViewHoler(view);
            holder = holder2;
        } else if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, so the root's XML layout params are not applied;
            // full-width, wrap-content params are set explicitly instead.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PaiPublishViewHoler) {
            PaiPublishViewHoler holder = (PaiPublishViewHoler) viewHolder;
            // Every position below the footer's maps directly to a list index, because the footer
            // is only ever appended after the posts.
            final MyPublishPaiEntity myPublishPaiEntity = myPublishPaiEntityList.get(position);

            holder.day.getPaint().setFakeBoldText(true);

            // Dateline is seconds held as text, and appending three zeros makes milliseconds. For
            // example, "1500000000" becomes 1500000000000, the same value the month calculation
            // gets by multiplying by 1000. A non-numeric dateline makes Long.valueOf throw
            // NumberFormatException.
            Long long_day = Long.valueOf(myPublishPaiEntity.getDateline() + "000");
            holder.day.setText("" + DateUtil.getDay(long_day));

            Long long_month = Long.valueOf(myPublishPaiEntity.getDateline()) * 1000;
            holder.month.setText("" + DateUtil.getChineseMonth(long_month));


            holder.square.setDatas(myPublishPaiEntity.getImages());
            holder.content.setText(MatcherStringUtils.getQianFanContent(mContext, holder.content, myPublishPaiEntity.getContent()));


            // Set visible on every bind because row 0 hides it, and the same holder may later be
            // reused for an ordinary row.
            holder.replyLayout.setVisibility(View.VISIBLE);
            // Row 0 gets no reply/like counts and no click listener here. Because holders are
            // recycled, row 0 clears any listener left from an earlier binding below, and other
            // rows clear the images' publish listener left from row 0.
            if (position != 0) {
                holder.reply_num.setText("" + myPublishPaiEntity.getComment_count());
                holder.like_num.setText("" + myPublishPaiEntity.getPraise_num());
                holder.square.setOnClickListener(null);
                holder.square.setClickable(false);


                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", "" + myPublishPaiEntity.getId());
                        mContext.startActivity(intent);
                    }
                });
            }

            // Row 0 has its counts hidden and a 5dp divider, and a tap on its image grid opens the
            // publish screen.
            if (position == 0) {
                holder.replyLayout.setVisibility(View.GONE);
                holder.divier.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.dp2px(mContext, 5)));
                holder.relativeLayout.setOnClickListener(null);

                holder.square.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiPublishActivity.class);
                        mContext.startActivity(intent);
                    }
                });

            } else if (Utils.isTheSameDay(Long.valueOf(myPublishPaiEntity.getDateline()) * 1000, Long.valueOf(myPublishPaiEntityList.get(position - 1).getDateline()) * 1000)) {
                //跟上一条是同一天发布的
                holder.divier.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.dp2px(mContext, 5)));
                // Same day as the row above, so the date labels filled in earlier in this bind are
                // blanked; only the first post of each day shows a date.
                holder.day.setText("");
                holder.month.setText("");
            } else {
                // This post starts a new day, so a 30dp divider separates it from the previous
                // day's group.
                holder.divier.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.dp2px(mContext, 30)));
            }
        } else {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Made visible first so that only the default branch hides it; this undoes a hide left
            // on a reused footer.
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
            // is called again.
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
        // The last position is the footer. With 3 posts the count is 4 and position 3 is the
        // footer; with no posts, position 0 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1.
        return (myPublishPaiEntityList.size() + 1);
    }

    /**
     * 更新footerView的显示状态
     *
     * @param type
     */
    public void setFooterState(int type) {
        this.state = type;
        // A full refresh rebinds every row, not just the footer, because the footer's position is
        // not notified separately.
        notifyDataSetChanged();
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

    public class PaiPublishViewHoler extends RecyclerView.ViewHolder {
        View mView;
        View divier;
        TextView day;
        TextView month;
        RelativeLayout relativeLayout;
        AutoSquaredUpFour square;
        TextView content;

        LinearLayout replyLayout;
        TextView reply_num;
        TextView like_num;

        public PaiPublishViewHoler(View view) {
            super(view);
            mView = view;

            divier = view.findViewById(R.id.divier);
            day = (TextView) view.findViewById(R.id.day);
            month = (TextView) view.findViewById(R.id.month);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
            square = (AutoSquaredUpFour) view.findViewById(R.id.squareupfour);
            content = (TextView) view.findViewById(R.id.content);
            replyLayout = (LinearLayout) view.findViewById(R.id.reply_layout);
            reply_num = (TextView) view.findViewById(R.id.reply_num);
            like_num = (TextView) view.findViewById(R.id.like_num);
        }
    }


    /**
     * 添加全部数据
     *
     * @param data
     */
    public void addAllData(List<MyPublishPaiEntity> data) {
        // Appends after the existing posts, so paging keeps earlier pages; call clearData first
        // when reloading from the start.
        this.myPublishPaiEntityList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 清空数据
     */
    public void clearData() {
        this.myPublishPaiEntityList.clear();
        notifyDataSetChanged();
    }


    /**
     * 根据位置删除数据
     */
    public void removeItem(int position) {
        // Position is a list index; the removal shifts the footer up by one.
        myPublishPaiEntityList.remove(position);
        notifyItemRemoved(position);

    }

    public void addItem(MyPublishPaiEntity entity, int position) {
        // Position must be between 0 and the list size, or the list throws
        // IndexOutOfBoundsException.
        myPublishPaiEntityList.add(position, entity);
        notifyItemInserted(position);
    }

    public void addItem(MyPublishPaiEntity entity) {
        myPublishPaiEntityList.add(entity);
        // indexOf returns the first element equal to the entity; for a newly appended distinct
        // entity that is the last index, size minus one.
        int position = myPublishPaiEntityList.indexOf(entity);
        notifyItemInserted(position);
    }


}
