/*
 * Shows browsing history entries in a RecyclerView and opens the matching detail screen when a row
 * is tapped. addData replaces the list. clean and removeItem also delete the matching
 * ViewHistoryItemEntity rows from the ActiveAndroid table before updating the list, so the screen
 * and the stored history change together. Each row inflates item_view_history, and its holder
 * binds its views in its constructor.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.entity.ViewHistoryItemEntity;
import com.jalvitix.forum.util.MatcherStringUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 before addData is called. addData stores the
     * caller's list itself, so clean and removeItem change that same list object.
     */
    List<ViewHistoryItemEntity> datas = new ArrayList<>();

    Context mContext;

    public ViewHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder i = (ItemViewHolder) holder;
        final ViewHistoryItemEntity entity = datas.get(position);
        i.content.setText(MatcherStringUtils.getQianFanContent(mContext, i.content, entity.getContent()));
        i.numComment.setText(entity.getNum_replay() + "");
        // A like count of -1 marks an entry with no like count, and the view is then hidden with
        // GONE so it takes no space. It is set back to VISIBLE otherwise, because a recycled
        // holder may still be hidden from an earlier entry.
        if (entity.getNum_like() != -1) {
            i.numLike.setVisibility(View.VISIBLE);
            i.numLike.setText(entity.getNum_like() + "");
        } else {
            i.numLike.setVisibility(View.GONE);
        }
        i.time.setText(entity.getTime());
        i.userName.setText(entity.getUser_name());

        // The listener is replaced on every bind and captures this entry, so a recycled row opens
        // the entry it currently shows. Type 0 opens PaiDetailActivity with side_id under "id".
        // Type 1 opens PostActivity with side_id under "tid". Both pass the id as a string, and
        // any other type does nothing.
        i.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (entity.getType()) {
                    case 0:
                        Intent intent_side = new Intent(mContext, PaiDetailActivity.class);
                        intent_side.putExtra("id", "" + entity.getSide_id());
                        mContext.startActivity(intent_side);
                        break;
                    case 1:
                        //加载论坛的帖子详情
                        Intent intent_forum = new Intent(mContext, PostActivity.class);
                        intent_forum.putExtra("tid", "" + entity.getSide_id());
                        mContext.startActivity(intent_forum);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void addData(List<ViewHistoryItemEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Deletes every stored history row, not only the ones this list shows, and then redraws the
     * whole list.
     */
    public void clean() {
        datas.clear();
        new Delete().from(ViewHistoryItemEntity.class).execute();
        notifyDataSetChanged();
    }

    /**
     * The side_id is read before datas.remove shifts later positions. The delete matches on
     * side_id alone, so every stored entry sharing that id is removed, even though only one row
     * leaves the list.
     */
    public void removeItem(int position) {
        new Delete().from(ViewHistoryItemEntity.class).where("side_id=?", datas.get(position).getSide_id()).execute();
        datas.remove(position);
        notifyItemRemoved(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.num_like)
        TextView numLike;
        @Bind(R.id.num_comment)
        TextView numComment;
        @Bind(R.id.container)
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
