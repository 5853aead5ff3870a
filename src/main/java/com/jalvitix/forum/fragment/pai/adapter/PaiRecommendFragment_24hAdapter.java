/*
 * Feeds a horizontal strip of active users. Each item is built in code as a vertical LinearLayout
 * with a circular avatar above a one-line name. Tapping an item opens that user's home page with
 * their id. The adapter keeps its own list, filled from the constructor argument and wholly
 * replaced by addData.
 */
package com.jalvitix.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 派推荐页头部的 24 小时活跃用户，横排：圆头像加昵称，点一个人打开他的个人主页。
 */
public class PaiRecommendFragment_24hAdapter extends RecyclerView.Adapter<PaiRecommendFragment_24hAdapter.UserViewHolder> {
	private Context mContext;
	/**
	 * 自己的一份拷贝，addData 每次整体替换
	 */
	private List<PaiRecommendEntity.DataEntity.UsersEntity> infos = new ArrayList<>();

	/**
	 * Entries are copied into the adapter's own list, so later changes to the caller's list do not
	 * reach it. A null list gives an empty strip.
	 */
	public PaiRecommendFragment_24hAdapter(Context context, List<PaiRecommendEntity.DataEntity.UsersEntity> infos) {
		mContext = context;
		if (infos != null) {
			this.infos.addAll(infos);
		}
	}

	/**
	 * Despite its name, this replaces all contents. A null argument clears the strip.
	 */
	public void addData(List<PaiRecommendEntity.DataEntity.UsersEntity> data) {
		infos.clear();
		if (data != null) {
			infos.addAll(data);
		}
		// A full refresh is needed, since any position may now hold a different user.
		notifyDataSetChanged();
	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Sizes are in dp converted to pixels for the screen: a 50 dp square avatar and 6 dp
		// padding on each side.
		int avatarSize = Utils.dp2px(mContext, 50);
		int padding = Utils.dp2px(mContext, 6);
		LinearLayout itemView = new LinearLayout(mContext);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL);
		itemView.setPadding(padding, padding, padding, padding);
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		SimpleDraweeView sdv_avatar = new SimpleDraweeView(mContext);
		sdv_avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
		itemView.addView(sdv_avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

		TextView tv_name = new TextView(mContext);
		tv_name.setTextSize(12);
		tv_name.setTextColor(Color.parseColor("#666666"));
		tv_name.setSingleLine(true);
		tv_name.setEllipsize(TextUtils.TruncateAt.END);
		tv_name.setGravity(Gravity.CENTER);
		// The name is exactly as wide as the avatar plus both paddings (50 + 2 × 6 = 62 dp), so
		// long names are cut with an ellipsis instead of widening the item.
		itemView.addView(tv_name, new LinearLayout.LayoutParams(
				avatarSize + padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new UserViewHolder(itemView, sdv_avatar, tv_name);
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		final PaiRecommendEntity.DataEntity.UsersEntity info = infos.get(position);
		// Concatenating with "" keeps null away from Uri.parse and setText; a missing value
		// becomes the text "null".
		holder.sdv_avatar.setImageURI(Uri.parse("" + info.getAvatar()));
		holder.tv_name.setText("" + info.getNickname());
		// The listener is set again on every bind, because a recycled holder must open the user
		// now at this position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonHomeActivity.class);
				// The user id is passed as a string.
				intent.putExtra(PersonHomeActivity.USER_ID, "" + info.getUser_id());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return infos.size();
	}

	/**
	 * Keeps the views created in onCreateViewHolder, so binding needs no lookups.
	 */
	static class UserViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView sdv_avatar;
		TextView tv_name;

		UserViewHolder(View itemView, SimpleDraweeView sdv_avatar, TextView tv_name) {
			super(itemView);
			this.sdv_avatar = sdv_avatar;
			this.tv_name = tv_name;
		}
	}
}
