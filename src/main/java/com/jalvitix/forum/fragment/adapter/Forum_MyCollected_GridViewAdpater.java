/*
 * Grid adapter for the user's collected boards: each cell shows a board logo and name from the
 * given list, and tapping a cell opens ForumListActivity for that board. The list is held by
 * reference, so the caller's changes to it show after notifyDataSetChanged.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity.HotPlateEntity;

import java.util.List;

/**
 * 我收藏的板块，一页里的网格；点一个板块打开它的帖子列表。
 */
public class Forum_MyCollected_GridViewAdpater extends BaseAdapter {
	private List<HotPlateEntity.AttentionEntity> infos;
	private LayoutInflater inflater;
	private Context mContext;

	public Forum_MyCollected_GridViewAdpater(Context context,
			List<HotPlateEntity.AttentionEntity> infos) {
		mContext = context;
		this.infos = infos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given; the child views are looked up again on every
		// call because no view holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_plate_detail, parent, false);
		}
		SimpleDraweeView img_plate = (SimpleDraweeView) convertView.findViewById(R.id.img_plate);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		final HotPlateEntity.AttentionEntity entity = infos.get(position);
		// Concatenating with an empty string turns a null logo into the text "null" instead of
		// passing null to Uri.parse.
		img_plate.setImageURI(Uri.parse("" + entity.getLogo()));
		title.setText("" + entity.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ForumListActivity.class);
				// The board id is sent as a String extra even when the entity holds it as a
				// number.
				intent.putExtra("fid", "" + entity.getFid());
				intent.putExtra("FNAME", "" + entity.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
