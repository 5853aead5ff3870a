/*
 * Lists recommended topics as rows built in code, each a 44 dp cover beside the name wrapped in #
 * marks. Tapping a row opens PaiTagActivity with the topic's id and name. The adapter holds a
 * private copy of the list, filled by the constructor and replaced wholesale by addData.
 */
package com.jalvitix.forum.fragment.pai.adapter;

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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 派推荐页头部的推荐话题：封面加 #话题名#，点一行打开这个话题。
 */
public class PaiRecommendFragment_RemAdapter extends RecyclerView.Adapter<PaiRecommendFragment_RemAdapter.RemViewHolder> {
	private Context mContext;
	/**
	 * 自己的一份拷贝，addData 每次整体替换
	 */
	private List<PaiRecommendEntity.DataEntity.TopicsEntity> infos = new ArrayList<>();

	/**
	 * The caller's entries are copied. A null list gives no rows.
	 */
	public PaiRecommendFragment_RemAdapter(Context context, List<PaiRecommendEntity.DataEntity.TopicsEntity> infos) {
		mContext = context;
		if (infos != null) {
			this.infos.addAll(infos);
		}
	}

	/**
	 * Replaces every row rather than appending. A null argument clears the list.
	 */
	public void addData(List<PaiRecommendEntity.DataEntity.TopicsEntity> data) {
		infos.clear();
		if (data != null) {
			infos.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public RemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 12 dp horizontal padding and 6 dp top and bottom. The row spans the parent's width.
		int padding = Utils.dp2px(mContext, 12);
		LinearLayout itemView = new LinearLayout(mContext);
		itemView.setOrientation(LinearLayout.HORIZONTAL);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setPadding(padding, Utils.dp2px(mContext, 6), padding, Utils.dp2px(mContext, 6));
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		SimpleDraweeView sdv_cover = new SimpleDraweeView(mContext);
		sdv_cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		// The cover is a 44 dp square, center-cropped so that any image fills it.
		int coverSize = Utils.dp2px(mContext, 44);
		itemView.addView(sdv_cover, new LinearLayout.LayoutParams(coverSize, coverSize));

		TextView tv_name = new TextView(mContext);
		tv_name.setTextSize(15);
		tv_name.setTextColor(Color.parseColor("#333333"));
		// The left padding reuses the 12 dp value to separate the name from the cover.
		tv_name.setPadding(padding, 0, 0, 0);
		itemView.addView(tv_name, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RemViewHolder(itemView, sdv_cover, tv_name);
	}

	@Override
	public void onBindViewHolder(RemViewHolder holder, int position) {
		final PaiRecommendEntity.DataEntity.TopicsEntity info = infos.get(position);
		holder.sdv_cover.setImageURI(Uri.parse("" + info.getCover()));
		// A null name shows as "#null#" because of string concatenation.
		holder.tv_name.setText("#" + info.getName() + "#");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PaiTagActivity.class);
				// The id and the name are both passed as strings, so the opened topic page has a
				// title without waiting for data.
				intent.putExtra(PaiTagActivity.TAG_ID, "" + info.getId());
				intent.putExtra(PaiTagActivity.TAG_NAME, "" + info.getName());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return infos.size();
	}

	/**
	 * Keeps the cover and name views made in onCreateViewHolder, so binding needs no lookups.
	 */
	static class RemViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView sdv_cover;
		TextView tv_name;

		RemViewHolder(View itemView, SimpleDraweeView sdv_cover, TextView tv_name) {
			super(itemView);
			this.sdv_cover = sdv_cover;
			this.tv_name = tv_name;
		}
	}
}
