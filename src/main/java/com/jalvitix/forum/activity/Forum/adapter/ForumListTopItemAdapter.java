/*
 * Lists a board's pinned threads, with a toggle row that expands and collapses the list. The
 * visible row count is kept apart from the list and set by the data and the expand state. It is 0
 * when empty, the list size for up to three threads, and 4 (three threads plus the toggle) for
 * more than three. expandTopItem raises it to every thread plus the toggle, and collapseTopItem
 * sets it back to 4. Tapping a thread opens PostActivity with its thread id.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.entity.forum.ForumListActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：板块展开的置顶帖列表Adapter
 */
public class ForumListTopItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ForumListActivityEntity.DataEntity.Topped> topItemList;

    /**
     * The only source for getItemCount. addAllData, clearData, expandTopItem and collapseTopItem
     * set it, and it can be smaller than topItemList.
     */
    private int count = 0;//初始状态，item有0个
    public static final int TYPE_MORE = 0;
    public static final int TYPE_ITEM = 1;
    private Context mContext;
    /**
     * Picks the toggle's label and icon, and whether a tap collapses or expands the list.
     */
    private boolean expand = false;

    public ForumListTopItemAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        topItemList = new ArrayList<>();
        mContext = context;
    }

    /**
     * getItemViewType returns only TYPE_ITEM or TYPE_MORE, so these two branches cover every row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            holder = new TopItemViewHolder(view);
        } else if (viewType == TYPE_MORE) {
            View moreView = inflater.inflate(R.layout.item_more_top_item, parent, false);
            ViewMoreViewHolder moreViewHolder = new ViewMoreViewHolder(moreView);
            holder = moreViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof TopItemViewHolder) {

            final TopItemViewHolder holder = (TopItemViewHolder) viewHolder;
            // Thread rows use the position as a direct list index, because the toggle is always
            // last. With 5 threads collapsed, rows 0 to 2 read indexes 0 to 2.
            holder.tv_top_title.setText(topItemList.get(position).getSubject() + "");

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostActivity.class);
                    intent.putExtra("tid", topItemList.get(position).getTid() + "");
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof ViewMoreViewHolder) {

            final ViewMoreViewHolder holder = (ViewMoreViewHolder) viewHolder;


            // Only lists of more than three threads get a visible toggle; otherwise the row is
            // hidden.
            if (topItemList.size() > 3) {
                // 图标以资源id拼成res://地址
                String img_url = "res://" + mContext.getPackageName() + "/";
                // When expanded the toggle offers "collapse", and when collapsed it offers
                // "expand", each with its own icon.
                if (expand) {
                    holder.tv_view_more.setText(mContext.getString(R.string.plate_collapse));
                    img_url += "2130903281";
                } else {
                    holder.tv_view_more.setText(mContext.getString(R.string.plate_expand));
                    img_url += "2130903292";
                }
                holder.img_down.setImageURI(Uri.parse(img_url));

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each tap flips the state. Expanded goes back to 4 rows and collapsed
                        // grows to every thread plus the toggle, each through a full data-set
                        // notice.
                        if (expand) {//展开
                            collapseTopItem();
                        } else {//收起
                            expandTopItem();
                        }

                    }
                });
            } else {
                holder.mView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 5 threads collapsed the count is 4, so position 3 is the toggle; expanded
        // the count is 6, so position 5 is. With 3 threads every row is TYPE_ITEM.
        return topItemList.size() > 3 && (position + 1 == getItemCount()) ? TYPE_MORE : TYPE_ITEM;
    }

    public void clearData() {
        topItemList.clear();
        count = 0;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list rather than replacing it, then sets the collapsed count. For
     * example, 2 threads followed by 2 more gives 4, so count becomes 4.
     */
    public void addAllData(List<ForumListActivityEntity.DataEntity.Topped> data) {

        topItemList.addAll(data);
        if (topItemList.size() == 0) {//没有数据返回的时候
            count = 0;
        } else if (topItemList.size() > 3) {//当返回大于3条数据的时候

            count = 4;//初始化置顶帖列表
        } else {
            count = topItemList.size();//小于或者等于3条数据的时候
        }
        notifyDataSetChanged();

    }

    /**
     * Example: with 5 threads the count becomes 6, five thread rows plus the toggle as the last
     * row.
     */
    public void expandTopItem() {
        count = topItemList.size() + 1;
        expand = true;
        notifyDataSetChanged();
    }

    public void collapseTopItem() {
        count = 4;
        expand = false;
        notifyDataSetChanged();
    }


    public class TopItemViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tv_top_title;

        public TopItemViewHolder(View view) {
            super(view);
            mView = view;
            tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        }

    }


    /**
     * mView is kept so bind can set the toggle's click listener or hide the whole row.
     */
    public class ViewMoreViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tv_view_more;
        SimpleDraweeView img_down;

        public ViewMoreViewHolder(View view) {
            super(view);
            mView = view;
            tv_view_more = (TextView) view.findViewById(R.id.tv_view_more);
            img_down = (SimpleDraweeView) view.findViewById(R.id.img_down);

        }
    }
}
