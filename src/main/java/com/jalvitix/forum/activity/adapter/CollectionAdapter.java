/*
 * Feeds a RecyclerView with collection entries followed by one footer row. Each entry shows its
 * subject formatted through MatcherStringUtils, an icon when getIfupload is 1, and reply and like
 * counts. A tap opens PostActivity or PaiDetailActivity depending on the entry's source. The
 * footer's visible view follows the mode set by setFooterState, and its retry text sends message 1
 * to the Handler from the constructor. The entry list is shared with the caller and changed in
 * place by the add, remove and clear methods.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.entity.collection.CollectionEntity;
import com.jalvitix.forum.util.MatcherStringUtils;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * Footer mode: 1 shows the progress bar, 2 the no-more text, 3 the retry text. It starts at 1.
	 */
	private int state = 1;

	private Context mContext;
	/**
	 * Stored as given, so changes made here are seen by the caller and the other way round.
	 */
	private List<CollectionEntity.DataEntity> mInfos;
	private LayoutInflater mInflater;
	private Handler mHandler;

	public CollectionAdapter(Context context, List<CollectionEntity.DataEntity> infos, Handler handler)
	{
		mContext = context;
		mInfos = infos;
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position)
	{
		// The last position is the footer. An empty list still shows the footer at position 0.
		if (position + 1 == getItemCount())
		{
			return TYPE_FOOTER;
		} else
		{
			return TYPE_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_ITEM)
		{
			View view = mInflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
			holder = new ItemViewHolder(view);
		} else
		{
			View view = mInflater.inflate(R.layout.item_footer, parent, false);
			holder = new FooterViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Any holder that is not an ItemViewHolder is treated as the footer.
		if (holder instanceof ItemViewHolder)
		{
			final CollectionEntity.DataEntity info = mInfos.get(position);
			SpannableString temp=null;
			// An ifupload of 1 prefixes the subject with an ideographic space and two spaces and
			// shows coll_ic_tu; 0 uses the plain subject and hides the icon. Other values leave
			// temp null, so the text is set to null.
			if (info.getIfupload() == 1){
				 temp = MatcherStringUtils.getQianFanContent(mContext, ((ItemViewHolder) holder).coll_tv_text ,"\u3000  "+info.getSubject());
				((ItemViewHolder) holder).coll_ic_tu.setVisibility(View.VISIBLE);
			}
			else if(info.getIfupload()==0){
				temp = MatcherStringUtils.getQianFanContent(mContext, ((ItemViewHolder) holder).coll_tv_text ,info.getSubject());
				((ItemViewHolder) holder).coll_ic_tu.setVisibility(View.GONE);
			}
			((ItemViewHolder) holder).coll_tv_text.setText(temp);
			((ItemViewHolder) holder).coll_like_num.setText("" + info.getPingcount());
			((ItemViewHolder) holder).coll_comment_num.setText("" + info.getReplies());

			((ItemViewHolder) holder).coll_rl_layout.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					// Source 0 opens PostActivity with the id under the key tid; source 1 opens
					// PaiDetailActivity with it under the key id. Other sources do nothing.
					switch (info.getSource()){
						case 0:
							Bundle mBundle = new Bundle();
							mBundle.putString("tid", "" + info.getTid());
							Intent intent = new Intent(mContext, PostActivity.class);
							intent.putExtras(mBundle);
							mContext.startActivity(intent);
							break;
						case 1:
							Bundle mBundle2 = new Bundle();
							mBundle2.putString("id", "" + info.getTid());
							Intent intent2 = new Intent(mContext, PaiDetailActivity.class);
							intent2.putExtras(mBundle2);
							mContext.startActivity(intent2);
							break;
					}
				}
			});

		} else
		{
			// Each known mode shows one footer view and hides the other two.
			switch (state)
			{
				case 1:
					((FooterViewHolder) holder).pro_footer.setVisibility(View.VISIBLE);
					((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
					((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
					break;
				case 2:
					((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
					((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
					((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.VISIBLE);
					break;
				case 3:
					((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
					((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
					((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
					break;
			}
			((FooterViewHolder) holder).tv_footer_again.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The owner's Handler decides what message 1 does.
					mHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	@Override
	public int getItemCount()
	{
		// Adds one row for the footer.
		return mInfos.size() + 1;
	}


	public void addItem(CollectionEntity.DataEntity dataEntity, int position)
	{
		// Unlike the list form below, this inserts at the exact position given, which may range
		// from 0 to the list size.
		mInfos.add(position, dataEntity);
		notifyItemInserted(position);
	}

	public void addItem(List<CollectionEntity.DataEntity> dataEntitys, int position)
	{
		// Inserts at position - 1, and notifies every inserted row there.
		mInfos.addAll(position - 1, dataEntitys);
		notifyItemRangeInserted(position - 1, dataEntitys.size());
	}

	public void removeItem(int position)
	{
		// position must be a list index, not the footer's position, or remove throws.
		mInfos.remove(position);
		notifyItemRemoved(position);
	}

	public void addData(List<CollectionEntity.DataEntity> dataEntitys)
	{
		// Appends after the current entries and rebinds everything, the footer included.
		mInfos.addAll(dataEntitys);
		notifyDataSetChanged();
	}

	public void clear()
	{
		mInfos.clear();
		notifyDataSetChanged();
	}

	//item中显示
	static class ItemViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Holds a collection row's views, found once per holder.
		 */
		RelativeLayout coll_rl_layout;
		TextView coll_tv_text, coll_comment_num,coll_like_num;
		ImageView coll_ic_tu;

		public ItemViewHolder(View view)
		{
			super(view);
			coll_rl_layout = (RelativeLayout) view.findViewById(R.id.coll_rl_layout);
			coll_tv_text = (TextView) view.findViewById(R.id.coll_tv_text);
			coll_comment_num = (TextView) view.findViewById(R.id.coll_comment_num);
			coll_like_num = (TextView) view.findViewById(R.id.coll_like_num);
			coll_ic_tu = (ImageView) view.findViewById(R.id.coll_ic_tu);
		}
	}

	//更新状态
	public void setFooterState(int type)
	{
		// Only the footer row is rebound; item rows keep their current binding.
		state = type;
		// the footer is the last item
		notifyItemChanged(getItemCount() - 1);
	}

	static class FooterViewHolder extends RecyclerView.ViewHolder
	{

		TextView tv_footer_nomore, tv_footer_again;
		ProgressBar pro_footer;

		public FooterViewHolder(View view)
		{
			super(view);
			tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
			tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
			pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
		}
	}
}
