/*
 * Supplies a horizontal row of square cover images. Each one opens PaiDetailActivity with that
 * post's id. The list is a private copy, filled by the constructor and replaced wholesale by
 * addData.
 */
package com.jalvitix.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 派推荐页头部的"新帖广场/今日热门"一栏，横排封面图，点一张打开那条派的详情。
 */
public class PaiRecommendFragment_BarAdapter extends RecyclerView.Adapter<PaiRecommendFragment_BarAdapter.BarViewHolder> {
	private Context mContext;
	/**
	 * 自己的一份拷贝，addData 每次整体替换
	 */
	private List<PaiRecommendEntity.DataEntity.BarEntity> infos = new ArrayList<>();

	/**
	 * The caller's entries are copied. A null list gives an empty row.
	 */
	public PaiRecommendFragment_BarAdapter(Context context, List<PaiRecommendEntity.DataEntity.BarEntity> infos) {
		mContext = context;
		if (infos != null) {
			this.infos.addAll(infos);
		}
	}

	/**
	 * Replaces the whole list rather than appending to it. A null argument clears the row.
	 */
	public void addData(List<PaiRecommendEntity.DataEntity.BarEntity> data) {
		infos.clear();
		if (data != null) {
			infos.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each cover is 90 dp square with a 3 dp margin on every side, so it takes 96 dp of the
		// row.
		int size = Utils.dp2px(mContext, 90);
		int margin = Utils.dp2px(mContext, 3);
		SimpleDraweeView sdv_cover = new SimpleDraweeView(mContext);
		// Center-crop fills the square without distorting images whose aspect ratio differs.
		sdv_cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		params.setMargins(margin, margin, margin, margin);
		sdv_cover.setLayoutParams(params);
		return new BarViewHolder(sdv_cover);
	}

	@Override
	public void onBindViewHolder(BarViewHolder holder, int position) {
		final PaiRecommendEntity.DataEntity.BarEntity info = infos.get(position);
		// The "" prefix keeps null away from Uri.parse; a missing cover becomes the string "null".
		holder.sdv_cover.setImageURI(Uri.parse("" + info.getCover()));
		// The image is the entire item view, so the listener goes on it directly. It is replaced
		// on each bind for the recycled holder.
		holder.sdv_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PaiDetailActivity.class);
				// The post id is passed under the key "id" as a string.
				intent.putExtra("id", "" + info.getId());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return infos.size();
	}

	static class BarViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView sdv_cover;

		BarViewHolder(SimpleDraweeView itemView) {
			super(itemView);
			this.sdv_cover = itemView;
		}
	}
}
