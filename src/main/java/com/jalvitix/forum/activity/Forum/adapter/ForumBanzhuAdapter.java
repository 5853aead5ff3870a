/*
 * Lists moderators, each row showing a round avatar and a name, and opens the tapped moderator's
 * home page. The adapter keeps its own copy of the list, filled in the constructor and replaced by
 * addData. It builds each row in code rather than inflating a layout.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.forum.ForumResultEntity;
import com.jalvitix.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块详情底部的版主列表：头像加名字，点一行打开版主的个人主页。
 */
public class ForumBanzhuAdapter extends RecyclerView.Adapter<ForumBanzhuAdapter.BanzhuViewHolder> {

    private Context mContext;
    /**
     * 自己的一份拷贝：调用方传进来的列表就是外层 adapter 的列表，不能在这里清空它
     */
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> infos = new ArrayList<>();

    public ForumBanzhuAdapter(Context context, List<ForumResultEntity.ForumThreadEntity.MasterEntity> infos) {
        this.mContext = context;
        // A null list leaves the adapter empty.
        if (infos != null) {
            this.infos.addAll(infos);
        }
    }

    /**
     * 用给定的版主列表替换当前内容
     */
    public void addData(List<ForumResultEntity.ForumThreadEntity.MasterEntity> data) {
        // Clears before adding, so each call replaces the contents rather than appending; null
        // data empties the list.
        infos.clear();
        if (data != null) {
            infos.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public BanzhuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use 12dp padding on the sides and 8dp at top and bottom; the same 12dp separates
        // the name from the avatar.
        int padding = Utils.dp2px(mContext, 12);
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setPadding(padding, Utils.dp2px(mContext, 8), padding, Utils.dp2px(mContext, 8));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        SimpleDraweeView sdv_avatar = new SimpleDraweeView(mContext);
        sdv_avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int avatarSize = Utils.dp2px(mContext, 36);
        // The avatar is a fixed 36dp square, drawn as a circle by RoundingParams.asCircle().
        itemView.addView(sdv_avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        TextView tv_name = new TextView(mContext);
        tv_name.setTextSize(15);
        tv_name.setTextColor(Color.parseColor("#333333"));
        tv_name.setPadding(padding, 0, 0, 0);
        itemView.addView(tv_name, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The views are handed to the holder directly because they have no ids to look up.
        return new BanzhuViewHolder(itemView, sdv_avatar, tv_name);
    }

    @Override
    public void onBindViewHolder(BanzhuViewHolder holder, int position) {
        final ForumResultEntity.ForumThreadEntity.MasterEntity info = infos.get(position);
        // The "" + prefix turns a null avatar or name into the text "null" instead of failing.
        holder.sdv_avatar.setImageURI(Uri.parse("" + info.getAvatar()));
        holder.tv_name.setText("" + info.getUsername());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                // uid is sent as a string to PersonHomeActivity.
                intent.putExtra("uid", "" + info.getUid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Holds the avatar and name views that onCreateViewHolder creates.
     */
    static class BanzhuViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_avatar;
        TextView tv_name;

        BanzhuViewHolder(View itemView, SimpleDraweeView sdv_avatar, TextView tv_name) {
            super(itemView);
            this.sdv_avatar = sdv_avatar;
            this.tv_name = tv_name;
        }
    }
}
