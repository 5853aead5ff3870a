/*
 * Fills a grid with recommended boards, one cell per entry showing its logo and name, and opens a
 * screen when a cell is tapped. The list is kept by reference exactly as passed in, and each tap
 * reads its entry again by position. A board id of zero opens the all-boards screen; any other id
 * opens that board's post list, with the id and name sent as string extras.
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
import com.jalvitix.forum.activity.Forum.Forum_AllActivity;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity;

import java.util.List;

public class Forum_HotPlate_GridViewAdpater extends BaseAdapter {
	private List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity> infos;
	private LayoutInflater inflater;
	private Context mContext;

	public Forum_HotPlate_GridViewAdpater(Context context,
			List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity> infos) {
		mContext = context;
		this.infos = infos;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		int size = 0;
		// A null list makes size() throw; that is caught here, so the grid shows no cells instead
		// of failing.
		try {
			size = infos.size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;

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
		// A new row is inflated on every call, so nothing from a recycled view carries over.
		convertView = inflater.inflate(R.layout.item_plate_detail, parent,
				false);
		SimpleDraweeView img_plate = (SimpleDraweeView) convertView
				.findViewById(R.id.img_plate);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Joining with an empty string turns a null logo or name into the text "null" instead of
		// throwing.
		img_plate.setImageURI(Uri.parse(""
				+ infos.get(position).getLogo()));
		title.setText("" + infos.get(position).getName());
		// The id is read once at bind time to choose the branch, while the extras below read the
		// entry again at tap time.
		final int fid = infos.get(position).getFid();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fid == 0) {// 全部板块.
					Intent intent = new Intent(mContext,Forum_AllActivity.class);
					mContext.startActivity(intent);
				}else{//具体板块.
					Intent intent = new Intent(mContext, ForumListActivity.class);
					intent.putExtra("fid", ""+ infos.get(position).getFid());
					intent.putExtra("FNAME", ""+ infos.get(position).getName());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
