/*
 * Drives a RecyclerView that shows one post in detail. Row 0 is the post, row 1 its like bar,
 * replies start at row 2, and the last row is a load-more footer. The post and the reply list are
 * held by reference and changed here when a like, follow or delete succeeds, and the affected rows
 * are then rebound. Actions the host screen must handle, such as picking a reply target, retrying
 * or loading all replies, go to the supplied handler as message codes. An optional
 * OnLikeClickListener is told before, after and on the outcome of each like toggle.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiLikeListActivity;
import com.jalvitix.forum.activity.Pai.Pai_NearDynamicActivity;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.dialog.ItemLongClickDialog;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiDetailsEntity.DataEntity;
import com.jalvitix.forum.entity.pai.SimpleReplyEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.AutoSudokuLinearLayout;
import com.jalvitix.forum.wedgit.PaiReplyDialog;

import java.util.List;

public class PaiDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * View type ids returned by getItemViewType. onCreateViewHolder inflates the head, reply or
	 * like-bar layout for three of them and treats any other id as the footer.
	 */
	private static final int TYPE_HEAD = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	private static final int TYPE_ZAN = 3;

	//底部FootView状态
	private int state = 1;

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The post shown in rows 0 and 1. The like and follow callbacks write their results back into
	 * this object before rebinding those rows.
	 */
	private DataEntity.SideEntity headinfos ;
	/**
	 * This is the same list object the caller passed in, not a copy, so addItem, addReply, clear
	 * and a successful delete all change the caller's list too. The reply at adapter position p is
	 * infos.get(p - 2).
	 */
	private List<DataEntity.RepliesEntity> infos ;
	/**
	 * Receives the adapter's message codes. Code 1 is a footer retry, 2 picks a reply target with
	 * bundle keys user_name and replay_id, 17 is load all, 2049 means a like tap was accepted, and
	 * 2048 is sent one second after a like request finishes. It also runs mDelayRun.
	 */
	private Handler handler;

	private PaiApi<ResultEntity> paiApi;
	/**
	 * Starts as a no-op so that getRunnable never returns null before the first like. Each
	 * finished like request replaces it with a runnable that clears isZanOperating and sends 2048.
	 */
	private Runnable mDelayRun;
	/**
	 * While this is true, every bind of row 1 disables the like button and like taps are ignored.
	 * It is set through setZanOperationStatus and cleared by mDelayRun.
	 */
	private boolean isZanOperating = false;
	/**
	 * May be null. Every call site checks for null before calling it.
	 */
	OnLikeClickListener onLikeClickListener;
	private UserApi<ResultEntity> folllowApi;
	/**
	 * Progress dialog shown while a follow request is running. It is built once in the constructor
	 * and reused for each follow request.
	 */
	private ProgressDialog dialog;

	/**
	 * The handler must not be null. Reply taps, footer taps and the like timing all call it
	 * directly, and those calls happen outside any try block.
	 */
	public PaiDetailsAdapter(Context context, DataEntity.SideEntity headDatas, List<DataEntity.RepliesEntity> Datas, Handler handler) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.headinfos = headDatas;
		this.infos = Datas;
		this.handler = handler;
		paiApi = new PaiApi<>();
		folllowApi = new UserApi<>();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(R.string.pai_user_following));

		mDelayRun = new Runnable() {
			@Override
			public void run() {

			}
		};
	}

	/**
	 * Rows 0 and 1 are checked first, so they stay the head and the like bar however short the
	 * list is. With 3 replies the count is 6: row 0 is the head, row 1 the like bar, rows 2 to 4
	 * are replies and row 5 is the footer. With no replies the count is 3 and row 2 is the footer.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = TYPE_ITEM;
		if (position == 0) {
			type = TYPE_HEAD;
		}else if (position == 1){
			type = TYPE_ZAN;
		}else if (position + 1 == getItemCount()) {
			type = TYPE_FOOTER;
		}
		return type;
	}

	/**
	 * Three fixed rows plus one row per reply, so the count is never below 3. infos must be
	 * non-null because size() is called on it directly.
	 */
	@Override
	public int getItemCount() {
		return infos.size()+3; //1顶部1zan1底部
	}

	/**
	 * Both the head row and the like bar read headinfos, so both are rebound. The reply rows are
	 * left untouched.
	 */
	public void addHeadItem(DataEntity.SideEntity sideEntity){
		headinfos = sideEntity;
		notifyItemChanged(0);
		notifyItemChanged(1);
	}

	/**
	 * The new page is appended to the end of infos. The inserted range is reported as starting at
	 * position - 1, where position comes from the caller. For example, position 5 with 10 new
	 * replies reports rows 4 to 13 as inserted.
	 */
	public void addItem(List<DataEntity.RepliesEntity> newDatas,int position) {
		infos.addAll(newDatas);
		notifyItemRangeInserted(position-1, newDatas.size());
	}


	public void addReply(DataEntity.RepliesEntity replies) {
		infos.add(replies);
		// After add, getItemCount()-1 is the footer's new index; the new reply sits just before it.
		notifyItemInserted(getItemCount() - 2);
	}

	/**
	 * Empties the shared reply list. The head, like bar and footer remain, so getItemCount drops
	 * to 3.
	 */
	public void clear() {
		infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType){
			case TYPE_HEAD:
				View headView = mInflater.inflate(R.layout.item_pai_detail_head, parent, false);
				HeadViewHolder holder = new HeadViewHolder(headView);
				return holder;
			case TYPE_ITEM: {
				View view = mInflater.inflate(R.layout.item_pai_details_replies, parent, false);
				RepliesViewHolder viewHolder = new RepliesViewHolder(view);
				return viewHolder;
			}
			case TYPE_ZAN:{
				View zanView = mInflater.inflate(R.layout.item_pai_detail_zan, parent, false);
				ZanViewHolder zanViewHolder = new ZanViewHolder(zanView);
				return zanViewHolder;
			}
			default: {
				View footerView = mInflater.inflate(R.layout.item_footer, parent, false);
				FooterViewHolder footerViewHolder = new FooterViewHolder(footerView);
				return footerViewHolder;
			}
		}


	}

	/**
	 * The branches test the holder's class, not the view type. The click listeners below capture
	 * this bind-time position, so each listener uses the row index from the last time its holder
	 * was bound.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof HeadViewHolder){
			final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
			// Concatenating with "" turns a null value into the text "null" instead of throwing.
			// The same pattern is used for names, times and addresses below.
			headViewHolder.sdv_head.setImageURI(Uri.parse(""+headinfos.getAvatar()));
			headViewHolder.sdv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PersonHomeActivity.class);
					intent.putExtra("uid", ""+headinfos.getUser_id());
					mContext.startActivity(intent);
				}
			});

			// Only a vip value of exactly 1 shows the badge.
			if (headinfos.getVip() == 1){
				headViewHolder.imv_vip.setVisibility(View.VISIBLE);
			}else{
				headViewHolder.imv_vip.setVisibility(View.GONE);
			}

			headViewHolder.tv_name.setText(""+headinfos.getNickname());
			// Gender 1 shows the male icon and 2 the female icon. Any other value hides the icon.
			switch (headinfos.getGender()) {
				case 1:
					headViewHolder.imv_sex.setVisibility(View.VISIBLE);
					headViewHolder.imv_sex.setBackgroundResource(R.mipmap.icon_male);
					break;
				case 2:
					headViewHolder.imv_sex.setVisibility(View.VISIBLE);
					headViewHolder.imv_sex.setBackgroundResource(R.mipmap.icon_female);
					break;
				default:
					headViewHolder.imv_sex.setVisibility(View.GONE);
					break;
			}
			// An is_followed value of 0 shows the follow drawable, and any other value shows the
			// chat drawable. The click handler below branches on the same field.
			if (headinfos.getIs_followed() == 0){
				headViewHolder.btn_follow_user.setBackgroundResource(R.drawable.checkbox_follow_operation);
			}else{
				headViewHolder.btn_follow_user.setBackgroundResource(R.drawable.selector_btn_chat);
			}
			headViewHolder.tv_time.setText(""+headinfos.getCreated_at());
			headViewHolder.btn_follow_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A guest is sent to login first. If is_followed is 1, the tap opens a chat
					// carrying uid, nickname and avatar. If it is 0, a follow request is sent. Any
					// other value does nothing.
					if (!MyApplication.getInstance().isLogin()){
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					}else{
						int isFollowed = headinfos.getIs_followed();
						if (isFollowed == 1){
							Intent intent = new Intent(mContext, ChatActivity.class);
							intent.putExtra("uid", ""+headinfos.getUser_id());
							intent.putExtra("nickname", ""+headinfos.getNickname());
							intent.putExtra("headimagename", ""+headinfos.getAvatar());
							mContext.startActivity(intent);
						}else if (isFollowed == 0){
							requestFollowUser(""+headinfos.getUser_id(),headViewHolder.btn_follow_user);
						}
					}
				}
			});
			headViewHolder.tv_content.setText(MatcherStringUtils.getQianFanContent(mContext, headViewHolder.tv_content, "" + headinfos.getContent()));
			headViewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The dialog receives the text as displayed after formatting, not the raw
					// content string.
					ItemLongClickDialog dialog = new ItemLongClickDialog(mContext,headViewHolder.tv_content.getText().toString());
					dialog.show();
					return true;
				}
			});
			headViewHolder.autosudoku_ll.setDatas(headinfos.getAttaches(), true,mContext);

			if (!StringUtils.isEmpty(headinfos.getAddress())){
				headViewHolder.ll_address.setVisibility(View.VISIBLE);
				headViewHolder.tv_address.setText(""+headinfos.getAddress());
			}else{
				headViewHolder.ll_address.setVisibility(View.GONE);
			}
			// The listener is set even when the address row is GONE, but a GONE view receives no
			// taps.
			headViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
					intent.putExtra("side_id", headinfos.getId());
					intent.putExtra("address", ""+headinfos.getAddress());
					mContext.startActivity(intent);
				}
			});

			// The follow button is hidden only when a logged-in user is viewing their own post.
			// Guests always see it.
			if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == headinfos.getUser_id()){
				headViewHolder.btn_follow_user.setVisibility(View.GONE);
			}else{
				headViewHolder.btn_follow_user.setVisibility(View.VISIBLE);
			}
		}else if (holder instanceof ZanViewHolder){
			final ZanViewHolder zanViewHolder = (ZanViewHolder)holder;
			int isLiked = headinfos.getIs_liked();// 1 点赞过 0未点
			// Any value other than 1 gets the normal, not-yet-liked styling.
			if (isLiked == 1){
				zanViewHolder.rl_zan_operation.setBackgroundResource(R.mipmap.icon_bg_already_zan);
				zanViewHolder.imb_zan_operation.setBackgroundResource(R.mipmap.icon_pai_already_zan);
				zanViewHolder.tv_zan_operation.setText(mContext.getString(R.string.pai_detail_already_zan));
				zanViewHolder.tv_zan_operation.setTextColor(ContextCompat.getColor(mContext,R.color.pai_detail_already_zan));
			}else{
				zanViewHolder.rl_zan_operation.setBackgroundResource(R.mipmap.icon_bg_zan_normal);
				zanViewHolder.imb_zan_operation.setBackgroundResource(R.mipmap.icon_pai_zan_normal);
				zanViewHolder.tv_zan_operation.setText(mContext.getString(R.string.pai_detail_zan_normal));
				zanViewHolder.tv_zan_operation.setTextColor(ContextCompat.getColor(mContext,R.color.pai_detail_zan_normal));
			}
			zanViewHolder.tv_zan_num.setText("" + headinfos.getLike_num());

			List<DataEntity.SideEntity.LikesEntity> likeUsers = null;
			int zan_size = 0;
			// If the likes list is null, size() throws. The exception is swallowed, zan_size stays
			// 0, and the avatar strip is hidden below.
			try {
				likeUsers = headinfos.getLikes();
				zan_size = likeUsers.size();
			}catch (Exception e){

			}

			// Opens the full like list, passing the post id as a string.
			zanViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PaiLikeListActivity.class);
					intent.putExtra("side_id", ""+headinfos.getId());
					mContext.startActivity(intent);
				}
			});

			// The enabled state is recomputed on every bind. setZanOperationStatus rebinds row 1
			// so that this line applies the new flag.
			if (isZanOperating){
				zanViewHolder.rl_zan_operation.setEnabled(false);
			}else{
				zanViewHolder.rl_zan_operation.setEnabled(true);
			}

			zanViewHolder.rl_zan_operation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When logged in and idle, the button is disabled at once so repeated taps are
					// dropped, 2049 is sent to the host, and the icon animation plays. The network
					// request goes out only when the animation ends. A logged-in tap while a like
					// is in progress does nothing, and a guest is sent to login.
					if (MyApplication.getInstance().isLogin() && !isZanOperating){
						zanViewHolder.rl_zan_operation.setEnabled(false);
						handler.sendEmptyMessage(2049);
						// The animator resource must define a set, or this cast throws.
						AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater .loadAnimator(mContext,
								R.animator.btn_like_click);
						animatorSet.setTarget(zanViewHolder.imb_zan_operation);
						animatorSet.start();
						animatorSet.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								try {
									if (zanViewHolder.imb_zan_operation != null) {
										zanViewHolder.imb_zan_operation.setClickable(false);
									}
									if (onLikeClickListener != null) {
										onLikeClickListener.beforeZan();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								try {
									if (zanViewHolder.imb_zan_operation != null) {
										zanViewHolder.imb_zan_operation.setClickable(true);
									}
									if (onLikeClickListener != null) {
										onLikeClickListener.afterZan();
									}
									// is_liked is read when the animation ends, so it carries the
									// state before the toggle. position here is 1, the like-bar
									// row.
									requestZan(headinfos.getIs_liked(), "" + headinfos.getId(), position, zanViewHolder.imb_zan_operation);
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						});
					}else if (!MyApplication.getInstance().isLogin()){
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					}
				}
			});

			// The divider is reset to visible on each bind because a recycled holder may come from
			// a bind with zero likes, where it was hidden.
			zanViewHolder.view_divider.setVisibility(View.VISIBLE);
			// zan_size decides how many of the eight avatar slots are filled, in list order.
			// Unused slots are made INVISIBLE, not GONE, so they still take up space. For example,
			// with 3 likes, slots one to three show likes 0 to 2 and slots four to eight are
			// invisible. Zero likes hides both the strip and the divider.
			switch (zan_size){
				case 0:{
					zanViewHolder.ll_zan.setVisibility(View.GONE);
					zanViewHolder.view_divider.setVisibility(View.GONE);
				}
					break;
				case 1:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
				}
					break;
				case 2:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
				}
					break;
				case 3:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
				}
					break;
				case 4:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
					zanViewHolder.sdv_head_four.setImageURI(Uri.parse(""+likeUsers.get(3).getAvatar()));
				}
					break;
				case 5:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
					zanViewHolder.sdv_head_four.setImageURI(Uri.parse(""+likeUsers.get(3).getAvatar()));
					zanViewHolder.sdv_head_five.setImageURI(Uri.parse(""+likeUsers.get(4).getAvatar()));
				}
					break;
				case 6:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
					zanViewHolder.sdv_head_four.setImageURI(Uri.parse(""+likeUsers.get(3).getAvatar()));
					zanViewHolder.sdv_head_five.setImageURI(Uri.parse(""+likeUsers.get(4).getAvatar()));
					zanViewHolder.sdv_head_six.setImageURI(Uri.parse(""+likeUsers.get(5).getAvatar()));
				}
					break;
				case 7:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
					zanViewHolder.sdv_head_four.setImageURI(Uri.parse(""+likeUsers.get(3).getAvatar()));
					zanViewHolder.sdv_head_five.setImageURI(Uri.parse(""+likeUsers.get(4).getAvatar()));
					zanViewHolder.sdv_head_six.setImageURI(Uri.parse(""+likeUsers.get(5).getAvatar()));
					zanViewHolder.sdv_head_seven.setImageURI(Uri.parse(""+likeUsers.get(6).getAvatar()));
				}
					break;
				// Since a size cannot be negative, this branch handles 8 or more likes. Only the
				// first eight avatars are shown. The number shown in tv_zan_num comes from
				// like_num, not from the length of this list.
				default:{
					zanViewHolder.ll_zan.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_seven.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_eight.setVisibility(View.VISIBLE);
					zanViewHolder.sdv_head_one.setImageURI(Uri.parse(""+likeUsers.get(0).getAvatar()));
					zanViewHolder.sdv_head_two.setImageURI(Uri.parse(""+likeUsers.get(1).getAvatar()));
					zanViewHolder.sdv_head_three.setImageURI(Uri.parse(""+likeUsers.get(2).getAvatar()));
					zanViewHolder.sdv_head_four.setImageURI(Uri.parse(""+likeUsers.get(3).getAvatar()));
					zanViewHolder.sdv_head_five.setImageURI(Uri.parse(""+likeUsers.get(4).getAvatar()));
					zanViewHolder.sdv_head_six.setImageURI(Uri.parse(""+likeUsers.get(5).getAvatar()));
					zanViewHolder.sdv_head_seven.setImageURI(Uri.parse(""+likeUsers.get(6).getAvatar()));
					zanViewHolder.sdv_head_eight.setImageURI(Uri.parse(""+likeUsers.get(7).getAvatar()));
				}
			}
		} else if (holder instanceof RepliesViewHolder){
			// Any exception while binding a reply row is printed, and the row keeps whatever was
			// already set.
			try {
				final RepliesViewHolder repholder = (RepliesViewHolder) holder;
				if (infos == null || infos.isEmpty())
					return;
				// Row 2 maps to index 0. For example, row 4 shows the third reply.
				final DataEntity.RepliesEntity info = infos.get(position - 2);
				final String uid = "" + info.getUser_id();
				repholder.sdv_head.setImageURI(Uri.parse(""+info.getAvatar()));
				repholder.sdv_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PersonHomeActivity.class);
						intent.putExtra("uid", uid);
						mContext.startActivity(intent);
					}
				});
				repholder.imv_vip.setVisibility(View.GONE);

				repholder.tv_name.setText("" + info.getNickname());
				repholder.tv_time.setText("" + info.getCreated_at());
				try {
					// An empty reply nickname shows the formatted content. Otherwise the text
					// joins a fixed prefix, the target's nickname and the content with the marker
					// sequence, and getToReplyTextView then restyles the view using both user ids.
					// A null nickname throws here, is caught, and tv_content is not set in this
					// bind.
					if (info.getReply_nickname().isEmpty()){
						repholder.tv_content.setText(MatcherStringUtils.getQianFanContent(mContext, repholder.tv_content, "" + info.getContent()));
					}else{
						repholder.tv_content.setText("回复~`~" + info.getReply_nickname() + ":~`~" + info.getContent());
						MatcherStringUtils.getToReplyTextView(mContext,repholder.tv_content, info.getUser_id(), info.getReply_user_id());
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				// For a logged-in user, the tap sends code 2 carrying the nickname and id of the
				// reply at the bind-time position - 2. The reply is read from infos when the tap
				// happens. Guests go to login.
				repholder.rel_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.getInstance().isLogin()) {
							Message message = new Message();
							message.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("user_name", infos.get(position - 2).getNickname());
							bundle.putInt("replay_id", infos.get(position - 2).getId());
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							mContext.startActivity(new Intent(mContext, LoginActivity.class));
						}
					}
				});

				// Tapping the text does the same as tapping the row container, so either one picks
				// this reply as the reply target.
				repholder.tv_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.getInstance().isLogin()) {
							Message message = new Message();
							message.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("user_name", infos.get(position - 2).getNickname());
							bundle.putInt("replay_id", infos.get(position - 2).getId());
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							mContext.startActivity(new Intent(mContext, LoginActivity.class));
						}
					}
				});

				// Long presses capture holder.getLayoutPosition() at bind time, not the position
				// parameter. These can differ while layout changes are pending. requestDeleteReply
				// maps it to a list index with the same -2 offset.
				repholder.rel_container.setOnLongClickListener(new MyOnLongClickListener(info, holder
						.getLayoutPosition()));
				repholder.tv_content.setOnLongClickListener(new MyOnLongClickListener(info, holder
						.getLayoutPosition()));
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			// Any holder not matched above is treated as the footer. The background is set to
			// white on each bind.
			final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			footerViewHolder.ll_footer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
			// Footer states are: 1 shows the spinner, 2 the no-more text, 3 the retry text and 4
			// the load-all text. Any other value leaves all four views as they were.
			switch (state) {
				case 1:
					footerViewHolder.pro_footer.setVisibility(View.VISIBLE);
					footerViewHolder.tv_footer_again.setVisibility(View.GONE);
					footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
					footerViewHolder.tv_footer_all.setVisibility(View.GONE);
					break;
				case 2:
					footerViewHolder.pro_footer.setVisibility(View.GONE);
					footerViewHolder.tv_footer_again.setVisibility(View.GONE);
					footerViewHolder.tv_footer_nomore.setVisibility(View.VISIBLE);
					footerViewHolder.tv_footer_all.setVisibility(View.GONE);
					break;
				case 3:
					footerViewHolder.pro_footer.setVisibility(View.GONE);
					footerViewHolder.tv_footer_again.setVisibility(View.VISIBLE);
					footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
					footerViewHolder.tv_footer_all.setVisibility(View.GONE);
					break;
				case 4:{
					footerViewHolder.pro_footer.setVisibility(View.GONE);
					footerViewHolder.tv_footer_again.setVisibility(View.GONE);
					footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
					footerViewHolder.tv_footer_all.setVisibility(View.VISIBLE);
					// The load-all listener is attached only while the state is 4. Tapping it
					// sends code 17 to the host.
					footerViewHolder.tv_footer_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handler.sendEmptyMessage(17);
						}
					});
				}
					break;
			}

			// The retry listener is attached on every bind, but its view is visible only in state
			// 3. Tapping it sends code 1 to the host.
			footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(1);
				}
			});

		}
	}

	/**
	 * Looks up the head row's views once for each inflated layout, so binding does not search the
	 * view tree again.
	 */
	static class HeadViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView sdv_head;
		ImageView imv_vip;
		TextView tv_name;
		ImageView imv_sex;
		TextView tv_time;
		Button btn_follow_user;
		TextView tv_content;
		AutoSudokuLinearLayout autosudoku_ll;
		LinearLayout ll_address;
		TextView tv_address;

		public HeadViewHolder(View itemView) {
			super(itemView);
			sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
			imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			btn_follow_user = (Button) itemView.findViewById(R.id.btn_follow_user);
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			autosudoku_ll = (AutoSudokuLinearLayout) itemView.findViewById(R.id.autosudoku_ll);
			ll_address = (LinearLayout)itemView.findViewById(R.id.ll_address);
			tv_address = (TextView)itemView.findViewById(R.id.tv_address);
		}
	}

	/**
	 * rel_container maps to the ll_reply id. imv_vip is always hidden when a reply row is bound.
	 */
	static class RepliesViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView sdv_head;
		ImageView imv_vip;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		LinearLayout rel_container;


		public RepliesViewHolder(View view) {
			super(view);
			sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
			imv_vip = (ImageView) view.findViewById(R.id.imv_vip);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			rel_container = (LinearLayout) view
					.findViewById(R.id.ll_reply);
		}
	}

	/**
	 * The no-more text is set once, when the holder is created, and state 2 shows it unchanged.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView tv_footer_again;
		TextView tv_footer_nomore;
		ProgressBar pro_footer;
		LinearLayout ll_footer;
		TextView tv_footer_all;

		public FooterViewHolder(View itemView) {
			super(itemView);
			tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
			tv_footer_nomore.setText("没有更多回复");
			tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
			tv_footer_all = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
			pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
			ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
		}
	}

	/**
	 * Holds eight fixed avatar slots. Binding fills the first min(likes, 8) of them.
	 */
	static class ZanViewHolder extends RecyclerView.ViewHolder{

		View view_divider;
		RelativeLayout rl_zan_operation;
		ImageView imb_zan_operation;
		TextView tv_zan_operation;
		LinearLayout ll_zan;
		SimpleDraweeView sdv_head_one;
		SimpleDraweeView sdv_head_two;
		SimpleDraweeView sdv_head_three;
		SimpleDraweeView sdv_head_four;
		SimpleDraweeView sdv_head_five;
		SimpleDraweeView sdv_head_six;
		SimpleDraweeView sdv_head_seven;
		SimpleDraweeView sdv_head_eight;
		TextView tv_zan_num;

		public ZanViewHolder(View itemView) {
			super(itemView);

			view_divider = itemView.findViewById(R.id.view_divider);
			rl_zan_operation = (RelativeLayout) itemView.findViewById(R.id.rl_zan_operation);
			imb_zan_operation = (ImageView) itemView.findViewById(R.id.imb_zan_operation);
			tv_zan_operation = (TextView) itemView.findViewById(R.id.tv_zan_operation);
			ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
			sdv_head_one = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
			sdv_head_two = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
			sdv_head_three = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
			sdv_head_four = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
			sdv_head_five = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
			sdv_head_six = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
			sdv_head_seven = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
			sdv_head_eight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
			tv_zan_num = (TextView)itemView.findViewById(R.id.tv_zan_num);
		}
	}

	/**
	 * Holds the reply and the layout position captured at bind time. If the reply belongs to
	 * someone else, the dialog offers copy and report. If it is the current user's own reply, the
	 * dialog offers copy, and its report button is relabelled to delete. The uid comparison is
	 * made even for guests.
	 */
	private class MyOnLongClickListener implements View.OnLongClickListener {
		DataEntity.RepliesEntity info ;
		int position ;
		public MyOnLongClickListener(DataEntity.RepliesEntity info ,int position){
			this.info = info;
			this.position = position;
		}
		@Override
		public boolean onLongClick(View v) {
			try {
				if (info.getUser_id() != MyApplication.getInstance()
						.getUid()) {
					final PaiReplyDialog dialog = new PaiReplyDialog(
							mContext);
					dialog.setOnCopyClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Copies the raw reply content, not the formatted text, as a
							// plain-text clip labelled "reply". It then shows a toast and closes
							// the dialog.
							ClipboardManager copy = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							copy.setPrimaryClip(ClipData.newPlainText("reply",
									info.getContent()));
							Toast.makeText(mContext, "复制成功",
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});

					dialog.setOnReportListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The report targets the reply's author. belong_type and type are both
							// 2, belong_id is the post id from headinfos, and extend_id is the
							// reply id. The dialog is dismissed before the report screen starts.
							Intent intent = new Intent(mContext, ReportActivity.class);
							intent.putExtra("user_id", info.getUser_id());
							intent.putExtra("belong_type", 2);
							intent.putExtra("type", 2);
							intent.putExtra("belong_id", headinfos.getId());
							intent.putExtra("extend_id", info.getId());
							dialog.dismiss();
							mContext.startActivity(intent);
						}
					});
					dialog.show();
				} else {
					final PaiReplyDialog mDialog = new PaiReplyDialog(
							mContext);
					mDialog.setOnCopyClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager copy = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							copy.setPrimaryClip(ClipData.newPlainText("reply",
									info.getContent()));
							Toast.makeText(mContext, "复制成功",
									Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
						}
					});

					// The report button is reused as the delete action. The dialog is not
					// dismissed here; requestDeleteReply closes it in onAfter once the request
					// finishes.
					mDialog.getTx_report().setText("删除");
					mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestDeleteReply(info.getId(), position, mDialog);
						}
					});
					mDialog.show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Creates a new PaiApi for each call. The dialog is closed in onAfter whatever the outcome.
	 * The reply is removed from the list only when ret is 0; a nonzero ret or a network error
	 * shows the failure toast and leaves the list unchanged.
	 */
	private void requestDeleteReply(int reply_id, final int position, final PaiReplyDialog dialog){
		PaiApi<SimpleReplyEntity> deleteReplyApi = new PaiApi<>();
		deleteReplyApi.requestDeleteReply(reply_id, new QfResultCallback<SimpleReplyEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialog.dismiss();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(SimpleReplyEntity response) {
				super.onResponse(response);
				if (response.getRet() == 0){
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					// The position is the layout position captured when the long-click listener
					// was bound, with the row-to-index offset of 2. The rows below are rebound,
					// so their listeners get their new positions.
					infos.remove(position - 2);
					notifyItemRemoved(position);
					notifyItemRangeChanged(position, getItemCount() - position);
				}else{
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Stores the state and rebinds only the last row. For example, with 2 replies, row 4 is
	 * rebound.
	 */
	public void setFooterState(int status) {
		state = status;
		notifyItemChanged(getItemCount() - 1);
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns the current mDelayRun, which is replaced after each like request. A caller holding
	 * the same handler can pass it to removeCallbacks to cancel the pending clear.
	 */
	public Runnable getRunnable() {
		return mDelayRun;
	}

	/**
	 * Rebinds row 1 so that the enabled state of the like button matches the new flag.
	 */
	public void setZanOperationStatus(boolean isZanOperating) {
		this.isZanOperating = isZanOperating;
		notifyItemChanged(1);
	}

	/**
	 * is_like is the state before the toggle. The same request, carrying only the post id, is used
	 * for both liking and unliking, and the local model changes only when the server returns ret
	 * 0.
	 */
	public void requestZan(final int is_like, String tid, final int position, final ImageView imb_zan) {
		LogUtils.e("requestZan", "is_like: "+is_like);
		paiApi.requestPaiLike(tid, new QfResultCallback<ResultEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Disables the icon while the request is in flight. beforeZan fires here as well
				// as from the animation callback.
				if (imb_zan != null) {
					imb_zan.setEnabled(false);
				}

				if (onLikeClickListener != null) {
					onLikeClickListener.beforeZan();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				try {
					// Rebinds the like-bar row to show the new count and state, and re-enables the
					// icon. One second later the posted runnable clears isZanOperating and sends
					// 2048, so the button stays disabled for at least that long after the request
					// ends.
					notifyItemChanged(position);
					if (imb_zan != null) {
						imb_zan.setEnabled(true);
					}
					if (onLikeClickListener != null) {
						onLikeClickListener.afterZan();
					}
					mDelayRun = new Runnable() {
						@Override
						public void run() {
							try {
								setZanOperationStatus(false);
								handler.sendEmptyMessage(2048);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					};
					handler.postDelayed(mDelayRun, 1000);
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				try {
					// The model is left unchanged. onZanError receives the state from before the
					// attempt.
					String error = mContext.getString(R.string.http_request_failed);
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					if (onLikeClickListener != null) {
						onLikeClickListener.onZanError(is_like);
					}
				}catch (Exception es){
					es.printStackTrace();
				}

			}

			@Override
			public void onResponse(ResultEntity response) {
				super.onResponse(response);
				try {
					// When liking, for example with like_num 5 and is_like 0, like_num becomes 6,
					// is_liked becomes 1, and a new entry with the current uid and face url is
					// inserted at index 0 so it leads the avatar strip. When unliking, 5 becomes 4
					// and the first entry whose user_id matches the current uid is removed; if
					// none matches, the list is unchanged but the count still drops. Any other
					// is_like value changes nothing, yet onZanSuccess is still called.
					if (response.getRet() == 0) {
						int likeNum = headinfos.getLike_num();
						if (is_like == 1) {
							headinfos.setIs_liked(0);
							headinfos.setLike_num(likeNum - 1);
							for (int i = 0; i < headinfos.getLikes().size(); i++) {
								if (headinfos.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
									headinfos.getLikes().remove(i);
									break;
								}
							}
						} else if (is_like == 0) {
							headinfos.setLike_num(likeNum + 1);
							headinfos.setIs_liked(1);
							DataEntity.SideEntity.LikesEntity entity = new DataEntity.SideEntity.LikesEntity();
							entity.setUser_id(MyApplication.getInstance().getUid());
							entity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
							headinfos.getLikes().add(0, entity);

						}
						if (onLikeClickListener != null) {
							onLikeClickListener.onZanSuccess(headinfos.getIs_liked());
						}
					} else {
						// Shows the server's text in a toast and reports the state from before the
						// attempt to the listener.
						String result = response.getText();
						Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
						if (onLikeClickListener != null) {
							onLikeClickListener.onZanError(is_like);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Passing null removes the listener. Every call site checks for null first.
	 */
	public void setOnLikeClickListener(OnLikeClickListener clickListener) {
		this.onLikeClickListener = clickListener;
	}


	/**
	 * beforeZan and afterZan are called from the tap animation callbacks and again from the
	 * request callbacks. onZanSuccess receives the new is_liked value. onZanError receives the
	 * value from before the attempt.
	 */
	public interface OnLikeClickListener {
		public void beforeZan();

		public void afterZan();

		public void onZanSuccess(int like);

		public void onZanError(int like);
	}

	//关注好友操作
	private void requestFollowUser(final String follower_id, final Button followButton) {
		// Follows the post author with flag 1. It uses the shared progress dialog and the button
		// that was tapped.
		folllowApi.followUser(follower_id,1 ,new QfResultCallback<ResultEntity>() {
			@Override
			public void onBefore(Request request) {
				// The button stays disabled and the progress dialog stays up until onAfter runs.
				super.onBefore(request);
				try {
					if (followButton != null) {
						followButton.setEnabled(false);
					}
					if (dialog != null) {
						dialog.show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				try {
					if (followButton != null) {
						followButton.setEnabled(true);
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Request request, Exception e) {
				// Closes the dialog, which onAfter also does, and shows the generic request-failed
				// toast.
				super.onError(request, e);
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
					String error = mContext.getString(R.string.http_request_failed);
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				}catch (Exception es){
					es.printStackTrace();
				}

			}

			@Override
			public void onResponse(ResultEntity response) {
				super.onResponse(response);
				try {
					// Switches the button to the chat drawable straight away, records is_followed
					// as 1, and rebinds row 0. After that, the next tap opens a chat instead of
					// sending another follow request. A nonzero ret shows the server's text in a
					// toast.
					if (response.getRet() == 0) {
						followButton.setBackgroundResource(R.drawable.selector_btn_chat);
						headinfos.setIs_followed(1);
						notifyItemChanged(0);
					} else {
						String result = response.getText();
						Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}


}
