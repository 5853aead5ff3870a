/*
 * Lists top-level forums as selectable rows. The owner changes parentForumList through addAllData,
 * clearData, and the addItem and removeItem methods, and each posts the matching change
 * notification. Each row styles itself from its entity's selected flag. A tap does not change
 * selection here: it sends message 0 with the row's current position to the owner's Handler, and
 * the row's look changes only when it is rebound after the flag changes.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

public class ParentForumAdapter extends RecyclerView.Adapter<ParentForumAdapter.ParentForumViewHolder>{

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter. addAllData copies element references in, so later changes to the
     * passed list do not show here.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumList;
    private Handler mHandler;

    public ParentForumAdapter(Context mContext,Handler handler){
        this.mContext = mContext;
        this.mHandler = handler;
        inflater = LayoutInflater.from(mContext);
        parentForumList = new ArrayList<>();
    }

    @Override
    public ParentForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_parent_forum,parent,false);
        ParentForumViewHolder viewHolder = new ParentForumViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ParentForumViewHolder holder, final int position) {
        ResultAllForumEntity.DataEntity.ForumsEntity entity = parentForumList.get(position);
        holder.tv_parent_title.setText(entity.getName());
        //如果条目被选中
        if(entity.isSelected()){
            holder.tv_parent_title.setTextSize(18);
            holder.tv_parent_title.setTextColor(ContextCompat.getColor(mContext,R.color.blue_01a6ff));
            holder.rl_parent_container.setBackgroundResource(R.drawable.bg_parent_forum_selected);
        }else{
            holder.tv_parent_title.setTextSize(16);
            holder.tv_parent_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
            holder.rl_parent_container.setBackgroundResource(R.drawable.bg_parent_forum_unselected);
        }

        holder.rl_parent_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends what 0 with arg1 set to the holder's current adapter position, so rows
                // shifted by removeItem or addItem report where they are now.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = currentPosition;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parentForumList.size();
    }

    /**
     * Appends to what is already there; call clearData first to replace the list.
     */
    public void addAllData(List<ResultAllForumEntity.DataEntity.ForumsEntity> data){
        parentForumList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        parentForumList.clear();
        notifyDataSetChanged();
    }

    /**
     * List.remove throws for a position outside 0 to size - 1, before any notification is sent.
     */
    public void removeItem(int position){
        parentForumList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may be 0 through size inclusive; passing size appends.
     */
    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity entity,int position){
        parentForumList.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity entity){
        parentForumList.add(entity);
        // For an entity not already in the list, indexOf returns the new last index. For example,
        // it returns 4 after appending to a list of 4.
        int index = parentForumList.indexOf(entity);
        notifyItemInserted(index);
    }

    /**
     * The container carries both the selection background and the click listener; the title
     * carries the forum name and selection styling.
     */
    public class ParentForumViewHolder extends RecyclerView.ViewHolder{
        TextView tv_parent_title;
        RelativeLayout rl_parent_container;
        View mView;
        public ParentForumViewHolder(View view) {
            super(view);
            mView = view;
            tv_parent_title = (TextView) view.findViewById(R.id.tv_parent_title);
            rl_parent_container = (RelativeLayout) view.findViewById(R.id.rl_parent_container);
        }
    }
}
