/*
 * Lists the accounts the user follows in a RecyclerView, each row showing name, avatar and level
 * and opening the profile on tap, with a trailing footer for paging state. getItemCount adds one
 * to the list size and getItemViewType gives the last position the footer type, so list indexes
 * equal adapter positions for every edit method. setFooterState picks the spinner, the no-more
 * text or the retry text. The retry text sends message 1 to the Handler passed to the constructor.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.entity.FriendsEntity;
import com.jalvitix.forum.entity.ResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的关注适配器
 */
public class MyFollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Footer states for setFooterState; with no default case in the bind switch, any other value
     * leaves the footer as it was last bound.
     */
    public static final int Loading_Progress=1;
    public static final int NOMORE=2;
    public static final int REQUEST_FAILED=3;

    private Context mContext;
    private List<FriendsEntity> friendsEntityList;
    private LayoutInflater inflater;
    private Handler mHandler;
    private UserApi<ResultEntity> followApi;

    //脚布局类型
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Starts at Loading_Progress, so the spinner shows before the first setFooterState call.
     */
    private int state=1;

    public MyFollowsAdapter(Context context,Handler handler){
        mContext=context;
        inflater=LayoutInflater.from(context);
        friendsEntityList=new ArrayList<>();
        followApi=new UserApi<>();
        mHandler=handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view=inflater.inflate(R.layout.item_follows_detail,parent,false);
            holder = new FansViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // With a null parent the XML layout_* attributes are dropped, so full-width,
            // wrap-height params are set by hand.
            View view=inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            FooterViewHolder footerViewHolder=new FooterViewHolder(view);
            holder = footerViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof FansViewHolder) {
            // Every position in this branch is below the list size, since only the last one is the
            // footer.
            final FriendsEntity friendsEntity=friendsEntityList.get(position);
            final FansViewHolder holder=(FansViewHolder)viewHolder;
            holder.tv_username.setText(""+friendsEntity.getUsername());

            holder.img_head.setImageURI(Uri.parse(""+friendsEntity.getFace()));

            holder.tv_level.setText(""+friendsEntity.getLevel());

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看联系人
                    Intent intent=new Intent(mContext, PersonHomeActivity.class);
                    // The uid is turned into a string before it goes into the profile extra.
                    intent.putExtra("uid",""+friendsEntity.getUid());
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder=(FooterViewHolder)viewHolder;
            // Example: REQUEST_FAILED, that is 3, hides the spinner and the no-more text and shows
            // only the retry text.
            switch (state){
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
            }

            // The listener is reattached on each bind and can only be reached while the retry text
            // is visible.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask the host to load more
                    mHandler.sendEmptyMessage(1);
                }
            });

        }
    }

    /**
     * Rebinds all rows through notifyDataSetChanged, not only the footer.
     */
    public void setFooterState(int i){
        state=i;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Add an Item for the Footer View
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return friendsEntityList.size() + 1;
    }

    public void addAllData(List<FriendsEntity> data){
        friendsEntityList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        friendsEntityList.clear();
        notifyDataSetChanged();
    }

    /**
     * The adapter position equals the list index because the footer comes after every row.
     */
    public void removeItem(int position){
        friendsEntityList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position must be in 0..size; size puts the row just before the footer.
     */
    public void addItem(FriendsEntity entity,int position){
        friendsEntityList.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(FriendsEntity entity){
        friendsEntityList.add(entity);
        // indexOf after appending gives size - 1 for an entity not already in the list.
        int position=friendsEntityList.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Row views are found once per holder; tv_level holds the level text shown with the name and
     * avatar.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView tv_username;
        SimpleDraweeView img_head;
        TextView tv_level;
        public FansViewHolder(View view){
            super(view);
            mView=view;
            tv_level = (TextView) view.findViewById(R.id.tv_level);
            img_head=(SimpleDraweeView)view.findViewById(R.id.img_head);
            tv_username=(TextView)view.findViewById(R.id.tv_username);
        }
    }

    public class FooterViewHolder extends  RecyclerView.ViewHolder{
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;
        public FooterViewHolder(View view){
            super(view);
            pro_footer= (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore= (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again= (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }
}
