/*
 * Lists the user's fans in a RecyclerView with a trailing footer that shows paging state, and lets
 * the user follow a fan or chat with one who is already followed. Data comes in through addAllData
 * and addItem; getItemCount adds one for the footer and getItemViewType gives it the last
 * position. Each row's button reads the fan's is_follow value: 1 opens ChatActivity, and anything
 * else sends a follow request through followApi while one ProgressDialog, shared by all rows, is
 * shown. A successful reply sets the entity to 1, so later binds and clicks treat the fan as
 * followed. The footer retry text sends message 1 to the host Handler.
 */
package com.jalvitix.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.FriendsEntity;
import com.jalvitix.forum.entity.ResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的粉丝适配器
 */
public class MyFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Footer states for setFooterState; because the bind switch has no default, any other value
     * leaves the footer views as the last bind set them.
     */
    public static final int Loading_Progress=1;
    public static final int NOMORE=2;
    public static final int REQUEST_FAILED=3;

    private Context mContext;
    private List<FriendsEntity> friendsEntityList;
    private LayoutInflater inflater;
    private Handler mHandler;
    /**
     * One request helper and one dialog, built once in the constructor, serve every row's follow
     * request.
     */
    private UserApi<ResultEntity> followApi;
    private ProgressDialog dialog;

    //脚布局类型
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Starts at Loading_Progress, so the footer shows the spinner before any state is set.
     */
    private int state=1;

    public MyFansAdapter(Context context,Handler handler){
        mContext=context;
        inflater=LayoutInflater.from(context);
        friendsEntityList=new ArrayList<>();
        followApi=new UserApi<>();
        mHandler=handler;
        // The dialog is built once from the constructor's Context and reused by every follow
        // request; its spinner style and message are fixed here.
        dialog=new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(""+mContext.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view=inflater.inflate(R.layout.item_fans_detail,parent,false);
            holder = new FansViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // Inflated with no parent, so the root's layout_* attributes from the XML are not
            // applied; the explicit MATCH_PARENT by WRAP_CONTENT params give the footer full width
            // and its natural height.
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
            // Positions that reach this branch are below the list size, because only the last
            // position is the footer.
            final FriendsEntity friendsEntity=friendsEntityList.get(position);
            final FansViewHolder holder=(FansViewHolder)viewHolder;
            holder.tv_username.setText(""+friendsEntity.getUsername());
            // Reset to VISIBLE on every bind because a recycled holder may have been hidden for
            // the current user's own row.
            holder.btn_gz.setVisibility(View.VISIBLE);
            if(MyApplication.getInstance().isLogin()){
                // Both ids are compared as strings; when they match the button is made INVISIBLE,
                // which keeps its space in the row, so the user cannot follow or chat with
                // themselves.
                if(friendsEntity.getUid().equals(""+MyApplication.getInstance().getUid())){
                    holder.btn_gz.setVisibility(View.INVISIBLE);
                }
            }
            // Only 0 and 1 change the background; any other value keeps whatever drawable the
            // recycled holder had.
            switch (friendsEntity.getIs_follow()){
                case 0://未互相关注
                    holder.btn_gz.setBackgroundResource(R.drawable.checkbox_follow_operation);
                    break;
                case 1://已互相关注 显示聊天
                    holder.btn_gz.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }

            holder.img_head.setImageURI(Uri.parse(""+friendsEntity.getFace()));

            holder.btn_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_follow is read at click time, not bind time, so a follow that succeeded
                    // earlier on this entity makes the same button open chat.
                    if(friendsEntity.getIs_follow()==1){
                        //跳转到聊天页面
                        Intent intent=new Intent(mContext, ChatActivity.class);
                        intent.putExtra("uid", "" + friendsEntity.getUid());
                        intent.putExtra("nickname", "" + friendsEntity.getUsername());
                        intent.putExtra("headimagename", "" + friendsEntity.getFace());
                        mContext.startActivity(intent);
                    }else{
                        // The shared dialog is shown in onBefore and dismissed in onAfter; the
                        // isShowing check in onAfter skips dismissing a dialog that is not on
                        // screen.
                        followApi.followUser(friendsEntity.getUid(), 1, new QfResultCallback<ResultEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (dialog != null
                                        && dialog.isShowing()
                                        ) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(ResultEntity response) {
                                super.onResponse(response);
                                // ret 0 means success: the entity is updated as well as the
                                // button, so the change survives rebinding; any other ret shows
                                // the server's text in a toast.
                                int retCode = response.getRet();
                                if (retCode == 0) {
                                    friendsEntity.setIs_follow(1);
                                    holder.btn_gz.setBackgroundResource(R.drawable.selector_btn_chat);
                                } else {
                                    Toast.makeText(mContext,response.getText(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                }
            });

            // Tapping anywhere else on the row opens the fan's profile, with the uid as a string
            // extra.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //联系人
                    Intent intent=new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid",""+friendsEntity.getUid());
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder=(FooterViewHolder)viewHolder;
            // Example: setFooterState(NOMORE), that is 2, rebinds everything and leaves only the
            // no-more text visible.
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

            // Set on every bind; it only has an effect while REQUEST_FAILED makes the retry text
            // visible.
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
     * Uses notifyDataSetChanged, so every row is rebound, not just the footer.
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
     * The list index equals the adapter position because the footer sits after every fan.
     */
    public void removeItem(int position){
        friendsEntityList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position must be in 0..size; size places the fan just before the footer.
     */
    public void addItem(FriendsEntity entity,int position){
        friendsEntityList.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(FriendsEntity entity){
        friendsEntityList.add(entity);
        // For an entity not already in the list, indexOf after appending gives size - 1.
        int position=friendsEntityList.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Holds one fan row's views; btn_gz is both the follow button and the chat button, told apart
     * only by its background and the entity's is_follow.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView tv_username;
        SimpleDraweeView img_head;
        Button btn_gz;
        public FansViewHolder(View view){
            super(view);
            mView=view;
            img_head=(SimpleDraweeView)view.findViewById(R.id.img_head);
            btn_gz=(Button)view.findViewById(R.id.btn_gz);
            tv_username=(TextView)view.findViewById(R.id.tv_username);
        }
    }

    /**
     * Footer views are found once here; onBindViewHolder switches each one's visibility by state.
     */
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
