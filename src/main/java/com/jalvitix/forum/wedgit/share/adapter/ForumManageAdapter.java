/*
 * Builds the fixed menu of post actions in a share dialog: favourite, author-only filter, jump
 * page, report, sort order, refresh and copy link, with one RecyclerView cell per position.
 * onBindViewHolder picks the icon, title and click action by position. The clicks either act
 * directly (login screen, report screen, clipboard, favourite request through ForumApi) or post a
 * Message to the Handler supplied by the host. Toggle state for the author filter and sort order
 * lives in adapter fields, and each toggle rebinds its own cell so the icon and text follow the
 * new value. itemCount decides whether the copy-link cell at position 6 is bound.
 */
package com.jalvitix.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;

/**
 * 分享
 */
public class ForumManageAdapter extends RecyclerView.Adapter<ForumManageAdapter.ForumManageViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private Handler mHandler;
    private ForumShareEntity mForumManageEntity;
    /**
     * Set while binding position 0 to the opposite of the post's current favourite flag and read
     * by that cell's click, so the request asks for the other state; if the flag is neither 0 nor
     * 1 it keeps its previous value.
     */
    private int collectOperate = 0;  //收藏 1，取消收藏 0
    private ForumApi<ResultEntity> forumApi;
    /**
     * True while the full thread is offered as shown; the position 1 click flips it and reports
     * its old value to the handler as arg1.
     */
    private boolean viewMaster = true;  //是否显示只看楼主
    /**
     * Flipped by the position 4 click, which sends arg1 1 when it was true before the click and 0
     * otherwise.
     */
    private boolean orderDesc = true;  //排序

    /**
     * Number of cells: 7 (positions 0 to 6) with the copy-link cell, or 6 without it; changed only
     * by showCopyItem and hideCopoyItem.
     */
    private int itemCount = 7;

    /**
     * The handler receives every Message the cells post (what values 1 to 4), and the entity
     * supplies the post id, author id, link and favourite flag read at bind and click time.
     */
    public ForumManageAdapter(Context context, Handler handler, ForumShareEntity forumShareEntity) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        ShareSDK.initSDK(context,"");
        mHandler = handler;
        mForumManageEntity = forumShareEntity;
        // Used only by requestCollectThread for the favourite request.
        forumApi = new ForumApi<>();
    }

    @Override
    public ForumManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates the same layout; cells differ only in what onBindViewHolder puts
        // into them.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        ForumManageViewHolder viewHolder = new ForumManageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ForumManageViewHolder holder, final int position) {
        // The divider shows only on the last cell when that cell is not position 0: with itemCount
        // 7 that is position 6, after hideCopoyItem it is position 5.
        if( position != 0 && position+1 == itemCount ){
            LogUtils.e("onBindViewHolder","position: "+position+"; setVisible");
            holder.dialog_divier.setVisibility(View.VISIBLE);
        }else {
            holder.dialog_divier.setVisibility(View.GONE);
            LogUtils.e("onBindViewHolder","position: "+position+"; setGone");
        }
        // Reset to visible on each bind because position 2 hides ll_item, and a recycled holder
        // could carry that over to another position.
        holder.ll_item.setVisibility(View.VISIBLE);
        switch (position){
            case 0 :  //收藏
                // Icon and title show the current state while collectOperate holds the opposite
                // request: flag 1 shows the checked icon with the uncollect title and prepares a
                // request with 0.
                int isCollect = mForumManageEntity.getIsCollect();
                if( isCollect == 1 ){
                    collectOperate = 0;
                    Uri uri = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_collect_checked);
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_uncollect));
                }else if( isCollect == 0 ){
                    collectOperate = 1;
                    Uri uri = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_collect);
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_collect));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to the login screen instead of making the
                        // request.
                        if( MyApplication.getInstance().isLogin() ){
                            try{
                                // The post id is held as a string; a non-numeric one throws
                                // NumberFormatException and ends in a failure toast with no
                                // request sent.
                                int tid = Integer.valueOf(mForumManageEntity.getTid());
                                requestCollectThread(tid,collectOperate);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                Toast.makeText(mContext,"收藏失败",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1 :  //只看楼主/查看全部
                // When viewMaster is true the cell offers the author-only view; otherwise it
                // offers to show everything.
                if( viewMaster ){  //查看全部
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.ic_icon_share_view_user);
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_view_author));
                }else {
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.ic_icon_share_view_all);
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_view_all));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // arg1 carries the value viewMaster had before this click (1 for true, 0
                        // for false), then the field is flipped.
                        Message msg = new Message();
                        if( viewMaster ){
                            msg.arg1 = 1;
                            viewMaster = false;
                        }else {
                            viewMaster = true;
                            msg.arg1 = 0;
                        }
                        // Rebinding position 1 redraws its icon and title from the new viewMaster
                        // value.
                        notifyItemChanged(1);
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
                break;
            case 2 :  // 跳页
                // The whole item is hidden, so the icon, title and toast listener set below are
                // not visible to the user.
                holder.ll_item.setVisibility(View.GONE);
                Uri goPageUri = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_goto_page);
                holder.icon_share.setImageURI(goPageUri);
                holder.text_title.setText(mContext.getString(R.string.forum_to_page));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext,"点击了跳页",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3 :  // 举报
                Uri uri_report = Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.ic_ic_icon_share_report);
                holder.icon_share.setImageURI(uri_report);
                holder.text_title.setText(mContext.getString(R.string.forum_report));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 1 is sent before the login check, so it goes out whether the
                        // report screen, the login screen or an error toast follows.
                        mHandler.sendEmptyMessage(1);
                        if( !MyApplication.getInstance().isLogin() ){
                            Intent loginIntent = new Intent(mContext,LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        }else {
                            // An empty post id stops here with a toast; a non-empty but
                            // non-numeric one fails the parse below with a different toast.
                            if( StringUtils.isEmpty(mForumManageEntity.getTid()) ){
                                Toast.makeText(mContext,"举报举报帖子失败，请重新刷新该贴子...",Toast.LENGTH_SHORT).show();
                            }else {
                               try{
                                // ReportActivity gets the author id, belong_type 1, report type 1
                                // and the post id as an integer belong_id.
                                Intent intent = new Intent(mContext,ReportActivity.class);
                                intent.putExtra("user_id",mForumManageEntity.getAuthorId());
                                intent.putExtra("belong_type",1);  //所属社区
                                intent.putExtra("type",1);  //举报类型：举报帖子
                                intent.putExtra("belong_id",Integer.valueOf(mForumManageEntity.getTid()));
                                mContext.startActivity(intent);
                               }catch (NumberFormatException e){
                                   e.printStackTrace();
                                   Toast.makeText(mContext,"举报帖子失败，请重新加载...",Toast.LENGTH_SHORT).show();
                               }
                            }
                        }
                    }
                });
                break;
            case 4 :
                // While orderDesc is true the cell shows the ascending sort icon with the
                // descending-sort title; the other branch swaps both.
                if( orderDesc ){
                    Uri uri_orderAsc = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_sort_asc);
                    holder.icon_share.setImageURI(uri_orderAsc);
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_desc));
                }else {
                    Uri uri_orderDes = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_sort_desc);
                    holder.icon_share.setImageURI(uri_orderDes);
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_asc));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // what 4 goes to the handler with arg1 1 when orderDesc was true before
                        // this click, and the rebind of position 4 then shows the flipped state.
                        Message msg = new Message();
                        msg.what = 4;
                        if( orderDesc ){
                            msg.arg1 = 1;
                            orderDesc = false;
                        }else {
                            msg.arg1 = 0;
                            orderDesc = true;
                        }
                        notifyItemChanged(4);
                        mHandler.sendMessage(msg);
                    }
                });
                break;
            case 5 :
                Uri refresh = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_refresh);
                holder.icon_share.setImageURI(refresh);
                holder.text_title.setText(mContext.getString(R.string.forum_refresh));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh is left entirely to the host as message 2.
                        mHandler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                Uri uri_copy_url = Uri.parse("res://"+mContext.getPackageName()+"/"+R.drawable.ic_icon_share_copy_url);
                holder.icon_share.setImageURI(uri_copy_url);
                holder.text_title.setText(mContext.getString(R.string.forum_copy_url));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The post's link is used when present; otherwise the URL is built by
                        // appending the post id to AppUrls.FORUM_POST_DETAIL.
                        String forumUrl = mForumManageEntity.getLink();
                        if( StringUtils.isEmpty(forumUrl) ){
                            forumUrl = AppUrls.FORUM_POST_DETAIL+mForumManageEntity.getTid();
                        }
                        // Concatenating with "" yields a String even from a null value, which
                        // would become the text "null".
                        ClipData clipData = ClipData.newPlainText("label",""+forumUrl);
                        clipboardManager.setPrimaryClip(clipData);
                        // After copying, message 1 goes to the handler and a success toast is
                        // shown.
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(mContext,"拷贝链接成功",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * 收藏帖子
     * @param tid 帖子id
     * @param isCollect 是否收藏： 1 收藏，0 取消收藏
     */
    private void requestCollectThread(int tid,int isCollect){
        // The callbacks use the isCollect argument passed in, not whatever collectOperate holds
        // when the response arrives.
        forumApi.requestCollectThread(tid, isCollect, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Message 1 is sent as the request starts, before any result is known.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Request failures only show a toast; the stored favourite flag is unchanged.
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext,""+error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                // ret 0 means success: the entity's flag is set to the requested value and
                // position 0 is rebound, which redraws its icon and title and sets collectOperate
                // to the next opposite operation.
                if( response.getRet() == 0 ){
                    mForumManageEntity.setIsCollect(isCollect);
                    notifyItemChanged(0);
                    String text = "";
                    if( isCollect == 1 ){
                        text = "收藏帖子成功";
                    }else if( isCollect == 0 ){
                        text = "取消收藏帖子成功";
                    }
                    Toast.makeText(mContext,""+text,Toast.LENGTH_SHORT).show();
                }else {
                    // On any other ret the server's text is shown as a toast and the stored flag
                    // stays as it was.
                    String result = response.getText();
                    Toast.makeText(mContext,""+result,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the four views of item_share_dialog_detail that every position fills.
     */
    public class ForumManageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon_share;
        TextView text_title;
        View dialog_divier;
        LinearLayout ll_item;
        public ForumManageViewHolder(View view){
            super(view);
            dialog_divier = view.findViewById(R.id.dialog_divier);
            icon_share = (SimpleDraweeView) view.findViewById(R.id.icon_share);
            text_title = (TextView) view.findViewById(R.id.text_title);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Restores the seventh cell (copy link) and redraws all cells, which also moves the divider
     * back to position 6.
     */
    public void showCopyItem(){
        itemCount = 7;
        notifyDataSetChanged();
    }
    /**
     * Drops position 6 so the copy-link cell is not bound, and redraws all cells so the divider
     * moves to position 5.
     */
    public void hideCopoyItem(){
        itemCount = 6;
        notifyDataSetChanged();
    }
}
