/*
 * Feeds a RecyclerView of posts with an optional header row on top and a load-more footer at the
 * bottom, and picks one of five post layouts by attachment count. Adapter positions map to the
 * infos list by subtracting getSize(), which is 1 when any of the four header flags is set and 0
 * otherwise. getItemCount, getItemViewType, binding and the post-update methods all rely on that
 * offset. The header row holds nested adapters kept in static fields, and onBindViewHolder fills
 * them from static lists. The like, reply-delete and reply-event handlers edit infos in place and
 * then ask for the affected row to be redrawn.
 */
package com.jalvitix.forum.fragment.pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiLikeListActivity;
import com.jalvitix.forum.activity.Pai.PaiNewTopicActivity;
import com.jalvitix.forum.activity.Pai.Pai_NearDynamicActivity;
import com.jalvitix.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.jalvitix.forum.activity.Pai.Pai_WeekorMonthHotActivity;
import com.jalvitix.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.dialog.ItemLongClickDialog;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.SimpleReplyEntity;
import com.jalvitix.forum.event.ReplyEvent;
import com.jalvitix.forum.fragment.adapter.PaiRecommendAdPagerAdapter;
import com.jalvitix.forum.util.ImageUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StaticUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.CircleIndicator;
import com.jalvitix.forum.wedgit.FullyGridLayoutManager;
import com.jalvitix.forum.wedgit.FullyLinearLayoutManager;
import com.jalvitix.forum.wedgit.PaiReplyDialog;
import com.jalvitix.forum.wedgit.ReplyView;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The has-flag and hot_bar setters send no notify, so they take effect only on the next bind. The
 * owner supplies a Handler that receives message 1 from the footer retry and message 2 from the
 * 24-hour section.
 */
public class PaiRecommendFragment_HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Row view types returned by getItemViewType. Any value that onCreateViewHolder does not list,
	 * TYPE_FOOTER included, produces the footer holder.
	 */
	private static final int TYPE_ITEM_5OR9_PIC = 9;
	private static final int TYPE_ITEM_FOUR_PIC = 8;
	private static final int TYPE_ITEM_2OR3_PIC = 7;
	private static final int TYPE_ITEM_ONE_PIC = 6;
	private static final int TYPE_ITEM_NO_PIC = 5;
	private static final int TYPE_FOOTER = 3;
	private static final int TYPE_ITEM_HEADER = 1;
	/**
	 * Read only when the footer is bound. setFooterState changes it and redraws every row, not
	 * only the footer.
	 */
	private int state = 1;// 1:加载 2:无更多数据 3:网络错误
	/**
	 * Each flag switches on one header section. If any flag is true, position 0 becomes the header
	 * and every post moves down by one row.
	 */
	private boolean hasTopAd = false;
	private boolean hasRecommendTopic = false;
	private boolean has24H = false;
	private boolean hasbar = false;
	/**
	 * Zero selects one pairing of titles and click targets for the header bar section and for the
	 * first post's heading, and any other value swaps them. Only zero gives the heading its
	 * week/month popup.
	 */
	private int hot_bar = 0;
	/**
	 * Header offset cached by getSize() and at the start of onBindViewHolder. initReply1–4, the
	 * like and delete callbacks, deletePaiOperation and onEventMainThread read this field
	 * directly, so they depend on a recent bind having refreshed it.
	 */
	private int size = 0;
	private LayoutInflater mInflater;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Static because HeaderViewHolder is a static nested class and can reach only static members.
	 * Its constructor creates these child adapters and onBindViewHolder later pushes data into
	 * them, so they hold the adapters of the most recently created header.
	 */
	private static PaiRecommendAdPagerAdapter pagerAdapter;
	private static PaiRecommendFragment_RemAdapter remAdapter;
	private static PaiRecommendFragment_24hAdapter h24adapter;
	private static PaiRecommendFragment_BarAdapter baradapter;
	private List<PaiRecommendEntity.DataEntity.ListEntity> infos;
	/**
	 * Header data lists, static for the header holder's sake. The add methods replace these
	 * references, and the header constructor hands the current ones to the child adapters as their
	 * first data.
	 */
	private static List<PaiRecommendEntity.DataEntity.TopAdEntity> topAdInfos = new ArrayList<>();
	private static List<PaiRecommendEntity.DataEntity.TopicsEntity> remInfos = new ArrayList<>();
	private static List<PaiRecommendEntity.DataEntity.UsersEntity> userInfos = new ArrayList<>();
	private static List<PaiRecommendEntity.DataEntity.BarEntity> barInfos = new ArrayList<>();
	/**
	 * Static for the same reason as the child adapters. The constructor assigns it, so it holds
	 * the context of the most recently constructed adapter instance.
	 */
	private static Context mContext;
	/**
	 * Per-position collapsed flags handed to ExpandableTextView, so a post's expanded state
	 * survives holder recycling.
	 */
	private SparseBooleanArray mCollapsedStatus;
	private MainTabActivity mainTabActivity;
	private FragmentManager mFragmentManager;
	private Handler handler;
	private PaiApi<ResultEntity> paiLikeApi;
	/**
	 * Used by setController to pick a placeholder colour for each image slot.
	 */
	private Random random;
	/**
	 * The context must be a MainTabActivity because it is cast to one here. Registering with the
	 * application bus lets onEventMainThread receive ReplyEvent posts.
	 */
	public PaiRecommendFragment_HotAdapter(Context context, List<PaiRecommendEntity.DataEntity.ListEntity> infos, Handler handler, SwipeRefreshLayout swipeLayout, FragmentManager
		fm) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mCollapsedStatus = new SparseBooleanArray();
		this.infos = infos;
		this.handler = handler;
		mSwipeRefreshLayout = swipeLayout;
		mFragmentManager = fm;
		random = new Random();
		mainTabActivity = (MainTabActivity) context;
		paiLikeApi = new PaiApi<>();
		MyApplication.getBus().register(this);
	}
	/**
	 * Replaces the recommended-topic list and rebinds position 0. The section appears only if
	 * hasRecommendTopic is already true, because binding reads the flag rather than the list.
	 */
	public void addRecommend(List<PaiRecommendEntity.DataEntity.TopicsEntity> topicsEntities) {
		this.remInfos = topicsEntities;
		notifyItemChanged(0);
	}
	/**
	 * Same pattern for the ad pager data. The header bind hands this list to pagerAdapter only
	 * when hasTopAd is set.
	 */
	public void addTopAdData(List<PaiRecommendEntity.DataEntity.TopAdEntity> topAdData) {
		this.topAdInfos = topAdData;
		notifyItemChanged(0);
	}
	/**
	 * Same pattern for the 24-hour user strip, which shows only when has24H is set.
	 */
	public void add24H(List<PaiRecommendEntity.DataEntity.UsersEntity> usersEntities) {
		this.userInfos = usersEntities;
		notifyItemChanged(0);
	}
	/**
	 * Same pattern for the bar strip, which shows only when hasbar is set. hot_bar decides the
	 * strip's title and where its "more" link goes.
	 */
	public void addBarData(List<PaiRecommendEntity.DataEntity.BarEntity> barEntityList) {
		this.barInfos = barEntityList;
		notifyItemChanged(0);
	}
	/**
	 * Offsets position by one for the footer, plus one more for the header when present, before
	 * inserting into infos, but reports the insert from position − 1. Example with a header:
	 * position 5 inserts the new posts at list index 5 − 2 = 3 and reports them as starting at
	 * adapter position 4.
	 */
	public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> dataEntitys, int position) {
		int size = 1;
		if (isHasRecommendTopic() || isHasTopAd() || isHas24H() || isHasbar()) {
			size++;
		}
		infos.addAll(position - size, dataEntitys);
		notifyItemRangeInserted(position - 1, dataEntitys.size());
	}
	/**
	 * Appends a page of posts and redraws everything, footer included.
	 */
	public void addData(List<PaiRecommendEntity.DataEntity.ListEntity> dataEntitys) {
		infos.addAll(dataEntitys);
		notifyDataSetChanged();
	}
	/**
	 * Empties infos and, in place, the topic, user and bar lists last handed in, which are the
	 * caller's own list objects. topAdInfos is left untouched.
	 */
	public void clear() {
		infos.clear();
		remInfos.clear();
		userInfos.clear();
		barInfos.clear();
		notifyDataSetChanged();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_ITEM_HEADER:
				View header = mInflater.inflate(R.layout.item_pairecommendfragment_header, parent, false);
				holder = new HeaderViewHolder(header, mSwipeRefreshLayout);
				break;
			case TYPE_ITEM_NO_PIC:
				View nopicview = mInflater.inflate(R.layout.item_pai_recommend_hot_nopic, parent, false);
				holder = new ItemViewHolder(nopicview);
				break;
			case TYPE_ITEM_ONE_PIC:
				View onepicview = mInflater.inflate(R.layout.item_pai_recommend_hot_onepic, parent, false);
				holder = new ItemView_OnePic_Holder(onepicview);
				break;
			case TYPE_ITEM_2OR3_PIC:
				View picview = mInflater.inflate(R.layout.item_pai_recommend_hot_2or3pic, parent, false);
				holder = new ItemView_2or3_Pic_Holder(picview);
				break;
			case TYPE_ITEM_FOUR_PIC:
				View fourpicview = mInflater.inflate(R.layout.item_pai_recommend_hot_fourpic, parent, false);
				holder = new ItemView_FourPic_Holder(fourpicview);
				break;
			case TYPE_ITEM_5OR9_PIC:
				View view = mInflater.inflate(R.layout.item_pai_recommend_hot_5or9pic, parent, false);
				holder = new ItemView_5or9_Pic_Holder(view);
				break;
			default:
				View footorView = mInflater.inflate(R.layout.item_footer, parent, false);
				holder = new FooterViewHolder(footorView);
				break;
		}
		return holder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		try {
			// Refreshes the shared size field before anything reads it. initReply1–4 and the
			// listeners built below use that field later.
			size = 0;
			if (isHasTopAd() || isHas24H() || isHasRecommendTopic() || isHasbar()) {
				size++;
			}
			if (holder instanceof HeaderViewHolder) {
				final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				// Keeps the header out of the recycle pool, so its pager and nested lists, created
				// once in its constructor, stay attached.
				headerViewHolder.setIsRecyclable(false);
				// Each section is either shown and refilled from its static list or set to GONE.
				// Setting both states matters because the header may be rebound after a flag
				// changes.
				if (isHasTopAd()) {
					headerViewHolder.rel_ad.setVisibility(View.VISIBLE);
					pagerAdapter.addAllData(topAdInfos);
				} else {
					headerViewHolder.rel_ad.setVisibility(View.GONE);
				}
				if (isHasRecommendTopic()) {
					headerViewHolder.ll_recommend_topic.setVisibility(View.VISIBLE);
					headerViewHolder.ll_topic_rank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, PaiNewTopicActivity.class);
							mContext.startActivity(intent);
						}
					});
					remAdapter.addData(remInfos);
				} else {
					headerViewHolder.ll_recommend_topic.setVisibility(View.GONE);
				}
				if (isHas24H()) {
					headerViewHolder.ll_24h.setVisibility(View.VISIBLE);
					headerViewHolder.ll_topic_24h.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends message 2 to the owner's Handler, which decides what happens.
							handler.sendEmptyMessage(2);
						}
					});
					h24adapter.addData(userInfos);
				} else {
					headerViewHolder.ll_24h.setVisibility(View.GONE);
				}
				if (isHasbar()) {
					headerViewHolder.ll_Bar.setVisibility(View.VISIBLE);
					// With hot_bar 0 this section links to the new-posts square while the post
					// heading uses the hot title. Any other value swaps the titles and sends this
					// link to the week/month chooser instead.
					if (hot_bar == 0) {
						headerViewHolder.tv_bar_name.setText("新帖广场");
						headerViewHolder.tv_bar.setText("更多新贴");
						headerViewHolder.ll_bar_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, Pai_NewForumSquareActivity.class);
								mContext.startActivity(intent);
							}
						});
					} else {
						headerViewHolder.tv_bar_name.setText("今日热门");
						headerViewHolder.tv_bar.setText("更多热门");
						headerViewHolder.ll_bar_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, Pai_WeekorMonthHotWithChooseActivity.class);
								mContext.startActivity(intent);
							}
						});
					}
					baradapter.addData(barInfos);
				} else {
					headerViewHolder.ll_Bar.setVisibility(View.GONE);
				}

			} else {
				// Reassigned in each holder branch. Each picture branch reads the same infos entry
				// that the common branch reads again below.
				PaiRecommendEntity.DataEntity.ListEntity info;
				if (holder instanceof ItemView_OnePic_Holder) {
					ItemView_OnePic_Holder itemView_onePic_holder = (ItemView_OnePic_Holder) holder;
					info = infos.get(position - getSize());
					// Single-picture rows size the image from the first attachment's stored
					// dimensions.
					AttachesEntity attachesEntity = info.getAttaches().get(0);
					// Unknown dimensions, both 0, fall back to a square through aspect ratio 1.
					if (attachesEntity.getWidth() == 0 && attachesEntity.getHeight() == 0) {
						float scale = 1.0f;
						itemView_onePic_holder.simpleDraweeView_one.setAspectRatio(scale);
					} else {
						// ImageUtils.getScale returns a width#height string, which is split here
						// into its two parts. The result is applied as RelativeLayout params, so
						// the image's parent in this layout must be a RelativeLayout.
						int width = Integer.parseInt(ImageUtils.getScale(attachesEntity.getWidth(), attachesEntity.getHeight()).split("#")[0]);
						int height = Integer.parseInt(ImageUtils.getScale(attachesEntity.getWidth(), attachesEntity.getHeight()).split("#")[1]);
						itemView_onePic_holder.simpleDraweeView_one.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
					}
					setController(itemView_onePic_holder.simpleDraweeView_one, itemView_onePic_holder.img_hasgif, info.getAttaches(), 0, mContext);
				} else if (holder instanceof ItemView_2or3_Pic_Holder) {
					ItemView_2or3_Pic_Holder itemView_2or3_pic_holder = (ItemView_2or3_Pic_Holder) holder;
					info = infos.get(position - getSize());
					setController(itemView_2or3_pic_holder.simpleDraweeView_one, itemView_2or3_pic_holder.img_hasgif_one, info.getAttaches(), 0, mContext);
					setController(itemView_2or3_pic_holder.simpleDraweeView_two, itemView_2or3_pic_holder.img_hasgif_two, info.getAttaches(), 1, mContext);
					// A two-picture post hides the third slot with INVISIBLE rather than GONE, so
					// the slot keeps its space in the row.
					if (info.getAttaches().size() == 3) {
						itemView_2or3_pic_holder.rel_three.setVisibility(View.VISIBLE);
						setController(itemView_2or3_pic_holder.simpleDraweeView_three, itemView_2or3_pic_holder.img_hasgif_three, info.getAttaches(), 2, mContext);
					} else {
						itemView_2or3_pic_holder.rel_three.setVisibility(View.INVISIBLE);
					}
				} else if (holder instanceof ItemView_FourPic_Holder) {
					ItemView_FourPic_Holder itemView_fourPic_holder = (ItemView_FourPic_Holder) holder;
					info = infos.get(position - getSize());
					setController(itemView_fourPic_holder.simpleDraweeView_one, itemView_fourPic_holder.img_hasgif_one, info.getAttaches(), 0, mContext);
					setController(itemView_fourPic_holder.simpleDraweeView_two, itemView_fourPic_holder.img_hasgif_two, info.getAttaches(), 1, mContext);
					setController(itemView_fourPic_holder.simpleDraweeView_three, itemView_fourPic_holder.img_hasgif_three, info.getAttaches(), 2, mContext);
					setController(itemView_fourPic_holder.simpleDraweeView_four, itemView_fourPic_holder.img_hasgif_four, info.getAttaches(), 3, mContext);
				} else if (holder instanceof ItemView_5or9_Pic_Holder) {
					// Five or more attachments: slots 1–5 are filled in every case, and slots 6–9
					// depend on image_size. Attachments past the ninth are not shown.
					ItemView_5or9_Pic_Holder item_holder = (ItemView_5or9_Pic_Holder) holder;
					info = infos.get(position - getSize());
					int image_size = info.getAttaches().size();
					setController(item_holder.simpleDraweeView_one, item_holder.img_hasgif_one, info.getAttaches(), 0, mContext);
					setController(item_holder.simpleDraweeView_two, item_holder.img_hasgif_two, info.getAttaches(), 1, mContext);
					setController(item_holder.simpleDraweeView_three, item_holder.img_hasgif_three, info.getAttaches(), 2, mContext);
					setController(item_holder.simpleDraweeView_four, item_holder.img_hasgif_four, info.getAttaches(), 3, mContext);
					setController(item_holder.simpleDraweeView_five, item_holder.img_hasgif_five, info.getAttaches(), 4, mContext);
					// A missing cell in a partly filled row is made INVISIBLE so the other cells
					// keep their positions. A third row with nothing in it is made GONE instead.
					if (image_size >= 6) {
						item_holder.rel_six.setVisibility(View.VISIBLE);
						setController(item_holder.simpleDraweeView_six, item_holder.img_hasgif_six, info.getAttaches(), 5, mContext);
					} else {
						item_holder.rel_six.setVisibility(View.INVISIBLE);
					}
					// Example: 7 attachments show the third row with only the seventh cell. The
					// eighth and ninth cells stay invisible.
					if (image_size >= 7) {
						item_holder.ll_three_row.setVisibility(View.VISIBLE);
						item_holder.rel_seven.setVisibility(View.VISIBLE);
						setController(item_holder.simpleDraweeView_seven, item_holder.img_hasgif_seven, info.getAttaches(), 6, mContext);
					} else {
						item_holder.ll_three_row.setVisibility(View.GONE);
						item_holder.rel_seven.setVisibility(View.GONE);
					}
					if (image_size >= 8) {
						item_holder.ll_three_row.setVisibility(View.VISIBLE);
						item_holder.rel_eight.setVisibility(View.VISIBLE);
						setController(item_holder.simpleDraweeView_eight, item_holder.img_hasgif_eight, info.getAttaches(), 7, mContext);
					} else {
						item_holder.rel_eight.setVisibility(View.INVISIBLE);
					}
					if (image_size >= 9) {
						item_holder.ll_three_row.setVisibility(View.VISIBLE);
						item_holder.rel_nine.setVisibility(View.VISIBLE);
						setController(item_holder.simpleDraweeView_nine, item_holder.img_hasgif_nine, info.getAttaches(), 8, mContext);
					} else {
						item_holder.rel_nine.setVisibility(View.INVISIBLE);
					}

				}
				if (holder instanceof ItemViewHolder) {
					final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
					// 拿到对应的那条数据
					info = infos.get(position - getSize());
					final int item_position = position - getSize();
					// Only the first post carries the hot/near heading bar. Later posts show a
					// divider in its place.
					if (position - getSize() == 0) {
						itemViewHolder.ll_top_hot.setVisibility(View.VISIBLE);
						itemViewHolder.top_divier.setVisibility(View.GONE);
						itemViewHolder.ll_hot_near.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
								mContext.startActivity(intent);
							}
						});
					} else {
						itemViewHolder.ll_top_hot.setVisibility(View.GONE);
						itemViewHolder.top_divier.setVisibility(View.VISIBLE);
					}
					// When hot_bar is 0 the heading gets a down arrow and opens the week/month
					// popup. Otherwise the arrow and listener are cleared, which matters because
					// the holder may be recycled from a row that had them.
					if (hot_bar == 0) {
						itemViewHolder.tv_hot_name.setText("今日热门");
						Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_below);
						// setCompoundDrawables draws with the drawable's existing bounds, so the
						// bounds are set to its minimum size first. Without this the arrow would
						// have empty bounds.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						itemViewHolder.tv_hot_name.setCompoundDrawables(null, null, drawable, null);
						itemViewHolder.tv_hot_name.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showTodayHotPopWindow(itemViewHolder.tv_hot_name);
							}
						});

					} else {
						itemViewHolder.tv_hot_name.setText("新帖广场");
						itemViewHolder.tv_hot_name.setCompoundDrawables(null, null, null, null);
						itemViewHolder.tv_hot_name.setOnClickListener(null);
					}
					// The VIP badge shows for vip == 1 only. This flag and those below are set
					// both ways, so a recycled holder carries nothing over.
					if (info.getVip() == 1) {
						itemViewHolder.imv_vip.setVisibility(View.VISIBLE);
					} else {
						itemViewHolder.imv_vip.setVisibility(View.GONE);
					}
					// Concatenating with an empty string turns a null avatar into the text "null"
					// rather than passing null to Uri.parse.
					itemViewHolder.simpleDraweeView_head.setImageURI(Uri.parse("" + info.getAvatar()));
					// Final copy of info, so the click listeners built below can capture it.
					final PaiRecommendEntity.DataEntity.ListEntity entity = info;
					itemViewHolder.simpleDraweeView_head.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, PersonHomeActivity.class);
							intent.putExtra("uid", "" + entity.getUser_id());
							mContext.startActivity(intent);
						}
					});
					itemViewHolder.imv_below.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
						}
					});
					itemViewHolder.tv_name.setText("" + info.getNickname());
					// gender stays 0, which hides the icon, if reading it throws.
					int gender = 0;
					try {
						gender = info.getGender();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Values other than 0, 1 and 2 match no case and leave imv_sex as it was last
					// set on this holder.
					switch (gender) {
						case 0:
							itemViewHolder.imv_sex.setVisibility(View.GONE);
							break;
						case 1:
							itemViewHolder.imv_sex.setVisibility(View.VISIBLE);
							itemViewHolder.imv_sex.setBackgroundResource(R.mipmap.icon_male);
							break;
						case 2:
							itemViewHolder.imv_sex.setVisibility(View.VISIBLE);
							itemViewHolder.imv_sex.setBackgroundResource(R.mipmap.icon_female);
							break;
					}
					// Only 1 and 0 change the like icon. Any other value keeps the one already
					// shown.
					if (info.getIs_liked() == 1) {
						itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
					} else if (info.getIs_liked() == 0) {
						itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
					}
					itemViewHolder.tv_time.setText("" + info.getCreated_at());
					if (StringUtils.isEmpty(info.getReason())) {
						itemViewHolder.tv_reason.setVisibility(View.GONE);
					} else {
						itemViewHolder.tv_reason.setVisibility(View.VISIBLE);
						itemViewHolder.tv_reason.setText("" + info.getReason());
					}
					//设置内容信息
					itemViewHolder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext, itemViewHolder.expandable_text, "" + info.getContent()), mCollapsedStatus, position);
					// A long press on the text opens ItemLongClickDialog with the full text. A tap
					// opens the post's detail page with the adapter position.
					itemViewHolder.expandable_text.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ItemLongClickDialog dialog = new ItemLongClickDialog(mContext, itemViewHolder.etv_content.getText().toString());
							dialog.show();
							return true;
						}
					});
					itemViewHolder.expandable_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToPaiDetailActivity("" + entity.getId(), position);
						}
					});
					//判断是否有排地址
					if (StringUtils.isEmpty(info.getAddress())) {
						itemViewHolder.ll_address.setVisibility(View.GONE);
					} else {
						itemViewHolder.ll_address.setVisibility(View.VISIBLE);
						itemViewHolder.tv_address.setText("" + info.getAddress());

						// The address link opens the nearby activity with this post's id and its
						// address text.
						itemViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
								intent.putExtra("side_id", entity.getId());
								intent.putExtra("address", "" + entity.getAddress());
								mContext.startActivity(intent);
							}
						});
					}
					// Builds every share field by string concatenation, so null values become
					// text. The dialog's report button opens ReportActivity with type 1 and the
					// post id as belong_id, whereas reply reports in MyOnLongClickListener use
					// type 2 plus the reply id.
					itemViewHolder.rl_share_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String tid = "" + entity.getId();
							String titleName = "来自" + entity.getNickname() + "的" + mContext.getString(R.string.pai_name);
							String content = "" + entity.getContent();
							String link = "" + entity.getShare_url();
							String imageUrl = "" + entity.getShare_img();
							ShareDialog dialog = new ShareDialog(mContext);
							dialog.showDialog(tid, titleName, link, content, imageUrl, 1);
							dialog.setReportVisibility(View.VISIBLE);
							dialog.getReportButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, ReportActivity.class);
									intent.putExtra("user_id", entity.getUser_id());
									intent.putExtra("belong_type", 2);
									intent.putExtra("type", 1);
									intent.putExtra("belong_id", entity.getId());
									mContext.startActivity(intent);
								}
							});
						}
					});
					// Re-enabled on every bind because requestPaiLike disables it during a request
					// and the holder may be reused.
					itemViewHolder.rl_zan_operation.setEnabled(true);
					itemViewHolder.rl_zan_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// For a logged-in user, a tap plays the like animation with further
							// taps blocked. When the animation ends, the icon is flipped from the
							// current is_liked as an immediate preview, taps are allowed again,
							// and the server request starts. Only requestPaiLike's response
							// changes the stored state.
							if (MyApplication.getInstance().isLogin()) {
								itemViewHolder.rl_zan_operation.setClickable(false);
								AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
								animatorSet.setTarget(itemViewHolder.img_zan);
								animatorSet.start();
								animatorSet.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										if (entity.getIs_liked() == 1) {
											itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
										} else if (entity.getIs_liked() == 0) {
											itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
										}
										itemViewHolder.rl_zan_operation.setClickable(true);
										requestPaiLike("" + entity.getId(), item_position, itemViewHolder.rl_zan_operation);
									}
								});
							} else {
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}

						}
					});
					// Opens the reply input for this post with the adapter position, the post id
					// and the window token. Logged-out users are sent to login instead.
					itemViewHolder.rl_pinglun_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MyApplication.getInstance().isLogin()) {
								ReplyView replyView = new ReplyView();
								replyView.showReplyView(mFragmentManager, position, entity.getId(), itemViewHolder.rl_pinglun_operation.getWindowToken());
							} else {
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}
						}
					});

					//赞部分初始化
					int zan_size = 0;
					// A null likes list throws here and is treated as zero likes.
					try {
						zan_size = info.getLikes().size();
					} catch (Exception e) {
						e.printStackTrace();
					}
					itemViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, PaiLikeListActivity.class);
							intent.putExtra("side_id", "" + entity.getId());
							mContext.startActivity(intent);
						}
					});
					// All eight avatar slots are reset before the switch reveals as many as there
					// are likes. The default case covers eight or more and shows only the first
					// eight.
					itemViewHolder.ll_zan.setVisibility(View.GONE);
					itemViewHolder.sdv_head_one.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_two.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
					itemViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
					// The count text comes from like_num, not from the size of likes, so it can be
					// larger than the number of avatars shown.
					itemViewHolder.tv_zan_num.setText("" + info.getLike_num());
					switch (zan_size) {
						case 0:
							itemViewHolder.ll_zan.setVisibility(View.GONE);
							break;
						case 1:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							break;
						case 2:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							break;
						case 3:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							break;
						case 4:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							itemViewHolder.sdv_head_four.setImageURI(Uri.parse("" + info.getLikes().get(3).getAvatar()));
							break;
						case 5:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							itemViewHolder.sdv_head_four.setImageURI(Uri.parse("" + info.getLikes().get(3).getAvatar()));
							itemViewHolder.sdv_head_five.setImageURI(Uri.parse("" + info.getLikes().get(4).getAvatar()));
							break;
						case 6:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							itemViewHolder.sdv_head_four.setImageURI(Uri.parse("" + info.getLikes().get(3).getAvatar()));
							itemViewHolder.sdv_head_five.setImageURI(Uri.parse("" + info.getLikes().get(4).getAvatar()));
							itemViewHolder.sdv_head_six.setImageURI(Uri.parse("" + info.getLikes().get(5).getAvatar()));
							break;
						case 7:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_seven.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							itemViewHolder.sdv_head_four.setImageURI(Uri.parse("" + info.getLikes().get(3).getAvatar()));
							itemViewHolder.sdv_head_five.setImageURI(Uri.parse("" + info.getLikes().get(4).getAvatar()));
							itemViewHolder.sdv_head_six.setImageURI(Uri.parse("" + info.getLikes().get(5).getAvatar()));
							itemViewHolder.sdv_head_seven.setImageURI(Uri.parse("" + info.getLikes().get(6).getAvatar()));
							break;
						default:
							itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_seven.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_eight.setVisibility(View.VISIBLE);
							itemViewHolder.sdv_head_one.setImageURI(Uri.parse("" + info.getLikes().get(0).getAvatar()));
							itemViewHolder.sdv_head_two.setImageURI(Uri.parse("" + info.getLikes().get(1).getAvatar()));
							itemViewHolder.sdv_head_three.setImageURI(Uri.parse("" + info.getLikes().get(2).getAvatar()));
							itemViewHolder.sdv_head_four.setImageURI(Uri.parse("" + info.getLikes().get(3).getAvatar()));
							itemViewHolder.sdv_head_five.setImageURI(Uri.parse("" + info.getLikes().get(4).getAvatar()));
							itemViewHolder.sdv_head_six.setImageURI(Uri.parse("" + info.getLikes().get(5).getAvatar()));
							itemViewHolder.sdv_head_seven.setImageURI(Uri.parse("" + info.getLikes().get(6).getAvatar()));
							itemViewHolder.sdv_head_eight.setImageURI(Uri.parse("" + info.getLikes().get(7).getAvatar()));
							break;
					}
					//评论部分初始化
					//默认情况下的显示
					//获取评论个数
					int pinglun_size = 0;
					// If reading reply_num fails it stays 0, which keeps the view-all link below
					// hidden.
					try {
						pinglun_size = info.getReply_num();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Every reply element is hidden first, so the switch below only has to reveal
					// what this post needs.
					itemViewHolder.divier.setVisibility(View.GONE);
					itemViewHolder.ll_pinglun.setVisibility(View.GONE);
					itemViewHolder.rel_pinglun_one.setVisibility(View.GONE);
					itemViewHolder.rel_pinglun_two.setVisibility(View.GONE);
					itemViewHolder.rel_pinglun_three.setVisibility(View.GONE);
					itemViewHolder.rel_pinglun_four.setVisibility(View.GONE);
					itemViewHolder.divier2.setVisibility(View.GONE);
					itemViewHolder.tv_pinglun_num.setVisibility(View.GONE);
					//获取rel的size则显示出来多少条数据
					int rel_size = info.getReplies().size();
					// Up to four replies are shown as they are. With more, replies_show becomes a
					// new entry holding only the last four, plus the post id that the reply
					// dialogs read.
					if (rel_size <= 4) {
						replies_show = info;
					} else if (rel_size > 4) {
						replies_show = new PaiRecommendEntity.DataEntity.ListEntity();
						List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> repliesEntities = new ArrayList<>();
						// The loop adds indexes rel_size − 4 up to rel_size − 1 in order. With 6
						// replies that is 2, 3, 4 and 5.
						for (int i = 4; i > 0; i--) {
							repliesEntities.add(info.getReplies().get(rel_size - i));
						}
						replies_show.setReplies(repliesEntities);
						replies_show.setId(info.getId());
					}
					// Case n reveals slots 1 to n. Five or more replies use all four slots with
					// the trimmed list.
					switch (rel_size) {
						case 0:
							break;
						case 1:
							itemViewHolder.divier.setVisibility(View.VISIBLE);
							itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
							initReply1(itemViewHolder, replies_show, position);
							break;
						case 2:
							itemViewHolder.divier.setVisibility(View.VISIBLE);
							itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
							initReply1(itemViewHolder, replies_show, position);
							initReply2(itemViewHolder, replies_show, position);
							break;
						case 3:
							itemViewHolder.divier.setVisibility(View.VISIBLE);
							itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
							initReply1(itemViewHolder, replies_show, position);
							initReply2(itemViewHolder, replies_show, position);
							initReply3(itemViewHolder, replies_show, position);
							break;
						case 4:
							itemViewHolder.divier.setVisibility(View.VISIBLE);
							itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
							initReply1(itemViewHolder, replies_show, position);
							initReply2(itemViewHolder, replies_show, position);
							initReply3(itemViewHolder, replies_show, position);
							initReply4(itemViewHolder, replies_show, position);
							break;
						default:
							itemViewHolder.divier.setVisibility(View.VISIBLE);
							itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
							initReply1(itemViewHolder, replies_show, position);
							initReply2(itemViewHolder, replies_show, position);
							initReply3(itemViewHolder, replies_show, position);
							initReply4(itemViewHolder, replies_show, position);
							break;

					}
					// The view-all link appears only when reply_num is above four. It shows the
					// full count and opens the detail page.
					if (pinglun_size > 4) {
						itemViewHolder.divier2.setVisibility(View.VISIBLE);
						itemViewHolder.tv_pinglun_num.setVisibility(View.VISIBLE);
						itemViewHolder.tv_pinglun_num.setText("查看全部(" + info.getReply_num() + ")");
						itemViewHolder.tv_pinglun_num.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goToPaiDetailActivity("" + entity.getId(), position);
							}
						});
					}
					// A tap elsewhere on the row passes the post id and list index to the owner's
					// listener, if one is set.
					itemViewHolder.rel_root.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onSideLikeClickListener != null) {
								onSideLikeClickListener.OnClick("" + entity.getId(), item_position);
							}
						}
					});
				} else if (holder instanceof FooterViewHolder) {
					// State values other than 1, 2 and 3 leave the footer views as they were.
					switch (state) {
						case 1: // 加载中
							((FooterViewHolder) holder).pro_footer.setVisibility(View.VISIBLE);
							((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
							((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
							break;
						case 2: // 已加载全部
							((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
							((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
							((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.VISIBLE);
							break;
						case 3: // 网络错误
							((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
							((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
							((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
							break;
					}
					((FooterViewHolder) holder).tv_footer_again.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handler.sendEmptyMessage(1);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 弹出提示菜单
	 */
	private void showTodayHotPopWindow(TextView view) {
		// Shows a dropdown under the heading with week and month choices. Each choice opens
		// Pai_WeekorMonthHotActivity with type 1 or 2 and then closes the popup.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_todayhot, null);
		TextView tv_week = (TextView) contentView.findViewById(R.id.tv_week);
		TextView tv_month = (TextView) contentView.findViewById(R.id.tv_month);
		// The last argument makes the popup focusable, so it takes touches and the back key.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
			.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// A background drawable, here fully transparent, is what lets a PopupWindow close on an
		// outside touch on older platform versions.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(view);
		tv_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Pai_WeekorMonthHotActivity.class);
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
				popupWindow.dismiss();

			}
		});
		tv_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Pai_WeekorMonthHotActivity.class);
				intent.putExtra("type", 2);
				mContext.startActivity(intent);
				popupWindow.dismiss();
			}
		});
	}
	public int getHot_bar() {
		return hot_bar;
	}
	public void setHot_bar(int hot_bar) {
		// Takes effect on the next bind, since no notify is sent.
		this.hot_bar = hot_bar;
	}
	public boolean isHasTopAd() {
		return hasTopAd;
	}
	public void setHasTopAd(boolean hasTopAd) {
		// None of the flag setters notify. The item count and the header row change only when the
		// list is next refreshed.
		this.hasTopAd = hasTopAd;
	}
	public boolean isHasRecommendTopic() {
		return hasRecommendTopic;
	}
	public void setHasRecommendTopic(boolean hasRecommendTopic) {
		this.hasRecommendTopic = hasRecommendTopic;
	}
	public boolean isHas24H() {
		return has24H;
	}
	public void setHas24H(boolean has24H) {
		this.has24H = has24H;
	}
	public boolean isHasbar() {
		return hasbar;
	}
	public void setHasbar(boolean hasbar) {
		this.hasbar = hasbar;
	}
	@Override
	public int getItemCount() {
		// One footer row, plus one header row when any flag is set, plus one row per post.
		// Example: a header and 3 posts give 5 rows, with the header at 0, posts at 1 to 3 and the
		// footer at 4.
		int itemCount = 1;
		if (isHasTopAd() || isHasRecommendTopic() || isHas24H() || isHasbar()) {
			itemCount++;
		}
		if (infos != null) {
			itemCount += infos.size();
		}
		return itemCount;
	}
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header whenever any flag is set. Otherwise, and for every later
		// position, getType decides with the header offset removed.
		int viewType = 0;
		switch (position) {
			//position为0时define viewType
			case 0:
				if (!isHasTopAd() && !isHasRecommendTopic() && !isHas24H() && !isHasbar()) {
					viewType = getType(position - getSize());
				} else {
					viewType = TYPE_ITEM_HEADER;
				}
				break;
			default:
				viewType = getType(position - getSize());
				break;
		}
		return viewType;
	}
	private int getType(int position) {
		// Takes a list index, and the footer test converts it back to a row count. With a header
		// and 3 posts, index 3 gives 3 + 1 + 1 = 5, which equals getItemCount, so TYPE_FOOTER is
		// returned.
		int viewType;
		if (position + 1 + getSize() == getItemCount()) {
			viewType = TYPE_FOOTER;
		} else {
			PaiRecommendEntity.DataEntity.ListEntity listEntity;
			int imagesize = 0;
			// Any failure reading the entry or its attachments leaves imagesize at 0, so the row
			// gets the no-picture layout.
			try {
				listEntity = infos.get(position);
				imagesize = listEntity.getAttaches().size();
			} catch (Exception e) {

			}
			// 0 gives no picture, 1 gives one, 2 or 3 share a layout, 4 gives the grid of four,
			// and 5 or more get the nine-slot layout.
			switch (imagesize) {
				case 0:
					viewType = TYPE_ITEM_NO_PIC;
					break;
				case 1:
					viewType = TYPE_ITEM_ONE_PIC;
					break;
				case 2:
					viewType = TYPE_ITEM_2OR3_PIC;
					break;
				case 3:
					viewType = TYPE_ITEM_2OR3_PIC;
					break;
				case 4:
					viewType = TYPE_ITEM_FOUR_PIC;
					break;
				default:
					viewType = TYPE_ITEM_5OR9_PIC;
					break;
			}
		}
		return viewType;
	}
	public void setFooterState(int state) {
		// Redraws all rows, not just the footer, so the new state shows.
		this.state = state;
		notifyDataSetChanged();
	}
	private int getSize() {
		// Returns the header offset, 1 or 0, and also stores it in size for the methods that read
		// that field directly.
		size = 0;
		if (isHasTopAd() || isHas24H() || isHasRecommendTopic() || isHasbar()) {
			size++;
		}
		return size;
	}
	//用于存放headview的子view
	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rel_ad;
		ViewPager viewPager;
		CircleIndicator indicator_default;
		LinearLayout ll_recommend_topic;
		RecyclerView recommend_recyclerView;
		LinearLayout ll_topic_rank;
		LinearLayout ll_24h;
		LinearLayout ll_topic_24h;
		RecyclerView recyclerView_24h;
		LinearLayout ll_Bar;
		LinearLayout ll_bar_more;
		TextView tv_bar_name;
		TextView tv_bar;
		RecyclerView recyclerView_bar;
		public HeaderViewHolder(View itemView, final SwipeRefreshLayout swipeRefreshLayout) {
			super(itemView);
			rel_ad = (RelativeLayout) itemView.findViewById(R.id.rel_ad);
			viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
			indicator_default = (CircleIndicator) itemView.findViewById(R.id.indicator_default);
			ll_recommend_topic = (LinearLayout) itemView.findViewById(R.id.ll_recommend_topic);
			recommend_recyclerView = (RecyclerView) itemView.findViewById(R.id.recommend_recyclerView);
			ll_topic_rank = (LinearLayout) itemView.findViewById(R.id.ll_topic_rank);
			ll_24h = (LinearLayout) itemView.findViewById(R.id.ll_24h);
			ll_topic_24h = (LinearLayout) itemView.findViewById(R.id.ll_topic_24h);
			recyclerView_24h = (RecyclerView) itemView.findViewById(R.id.recyclerView_24h);
			ll_Bar = (LinearLayout) itemView.findViewById(R.id.ll_Bar);
			ll_bar_more = (LinearLayout) itemView.findViewById(R.id.ll_bar_more);
			tv_bar_name = (TextView) itemView.findViewById(R.id.tv_bar_name);
			tv_bar = (TextView) itemView.findViewById(R.id.tv_bar);
			recyclerView_bar = (RecyclerView) itemView.findViewById(R.id.recyclerView_bar);
			//广告高度为屏幕宽度的1/3.2
			viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.SCREENWIDTH, (int) (AppConfig.SCREENWIDTH / 3.2)));

			// Asks the parent views not to intercept this pager's touch stream.
			viewPager.requestDisallowInterceptTouchEvent(true);
			// While a finger moves on the pager, pull-to-refresh is switched off. It is switched
			// back on at UP or CANCEL. Returning false leaves the event for the pager itself.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							swipeRefreshLayout.setEnabled(true);
							break;
						case MotionEvent.ACTION_MOVE:
							if (swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(false);
							}
							break;
					}
					return false;
				}
			});
			// Built with the static context, so it uses the context of the latest adapter
			// instance. It starts with the current topAdInfos.
			pagerAdapter = new PaiRecommendAdPagerAdapter(mContext);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.addAllData(topAdInfos);
			indicator_default.setViewPager(viewPager);
			FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false);
			recommend_recyclerView.setLayoutManager(linearLayoutManager);
			recommend_recyclerView.setItemAnimator(new DefaultItemAnimator());
			recommend_recyclerView.setHasFixedSize(true);
			recommend_recyclerView.setNestedScrollingEnabled(false);
			// Same pull-to-refresh guard as on the pager, for the topic list.
			recommend_recyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							swipeRefreshLayout.setEnabled(true);
							break;
						case MotionEvent.ACTION_MOVE:
							if (swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(false);
							}
							break;
					}
					return false;
				}
			});
			remAdapter = new PaiRecommendFragment_RemAdapter(mContext, remInfos);
			recommend_recyclerView.setAdapter(remAdapter);
			// A one-span horizontal grid lays the 24-hour users out as a single sideways row.
			// Nested scrolling is off so the strip does not feed scroll into the outer list.
			FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 1, FullyGridLayoutManager.HORIZONTAL, false);
			recyclerView_24h.setLayoutManager(gridLayoutManager);
			recyclerView_24h.setHasFixedSize(true);
			recyclerView_24h.setNestedScrollingEnabled(false);
			h24adapter = new PaiRecommendFragment_24hAdapter(mContext, userInfos);
			recyclerView_24h.setAdapter(h24adapter);
			// Same pull-to-refresh guard again, for the 24-hour strip.
			recyclerView_24h.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							swipeRefreshLayout.setEnabled(true);
							break;
						case MotionEvent.ACTION_MOVE:
							if (swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(false);
							}
							break;
					}
					return false;
				}
			});
			// The bar strip uses the stock GridLayoutManager in the same one-row horizontal form.
			GridLayoutManager barLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
			recyclerView_bar.setLayoutManager(barLayoutManager);
			recyclerView_bar.setHasFixedSize(true);
			recyclerView_bar.setNestedScrollingEnabled(false);
			baradapter = new PaiRecommendFragment_BarAdapter(mContext, barInfos);
			recyclerView_bar.setAdapter(baradapter);
		}
	}
	/**
	 * Holds the views common to every post layout. The picture holders extend it and run this
	 * constructor first, so every post layout must define these ids.
	 */
	private static class ItemViewHolder extends RecyclerView.ViewHolder {
		View top_divier;
		RelativeLayout rel_root;
		LinearLayout ll_top_hot;
		TextView tv_nearname;
		LinearLayout ll_hot_near;
		TextView tv_hot_name;
		SimpleDraweeView simpleDraweeView_head;
		ImageView imv_vip;
		ImageView imv_below;
		TextView tv_name;
		ImageView imv_sex;
		TextView tv_time;
		TextView tv_reason;
		ExpandableTextView etv_content;
		TextView expandable_text;
		LinearLayout ll_address;
		TextView tv_address;
		RelativeLayout rl_share_operation;
		RelativeLayout rl_pinglun_operation;
		ImageView img_zan;
		RelativeLayout rl_zan_operation;
		TextView tv_zan;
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
		View divier;
		LinearLayout ll_pinglun;
		RelativeLayout rel_pinglun_one;
		TextView tv_pinglun_name_one;
		TextView tv_pinglun_content_one;
		RelativeLayout rel_pinglun_two;
		TextView tv_pinglun_name_two;
		TextView tv_pinglun_content_two;
		RelativeLayout rel_pinglun_three;
		TextView tv_pinglun_name_three;
		TextView tv_pinglun_content_three;
		RelativeLayout rel_pinglun_four;
		TextView tv_pinglun_name_four;
		TextView tv_pinglun_content_four;
		View divier2;
		TextView tv_pinglun_num;
		public ItemViewHolder(View itemView) {
			super(itemView);
			top_divier = itemView.findViewById(R.id.view_divider);
			rel_root = (RelativeLayout) itemView.findViewById(R.id.rel_root);
			ll_top_hot = (LinearLayout) itemView.findViewById(R.id.ll_top_hot);
			tv_nearname = (TextView) itemView.findViewById(R.id.tv_nearname);
			ll_hot_near = (LinearLayout) itemView.findViewById(R.id.ll_hot_near);
			tv_hot_name = (TextView) itemView.findViewById(R.id.tv_hot_name);
			simpleDraweeView_head = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
			imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
			imv_below = (ImageView) itemView.findViewById(R.id.imv_below);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
			etv_content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
			expandable_text = (TextView) itemView.findViewById(R.id.expandable_text);
			ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
			tv_address = (TextView) itemView.findViewById(R.id.tv_address);
			rl_share_operation = (RelativeLayout) itemView.findViewById(R.id.rl_share_operation);
			rl_pinglun_operation = (RelativeLayout) itemView.findViewById(R.id.rl_pinglun_operation);
			img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
			rl_zan_operation = (RelativeLayout) itemView.findViewById(R.id.rl_zan_operation);
			tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
			//头像
			ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
			sdv_head_one = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
			sdv_head_two = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
			sdv_head_three = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
			sdv_head_four = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
			sdv_head_five = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
			sdv_head_six = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
			sdv_head_seven = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
			sdv_head_eight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
			tv_zan_num = (TextView) itemView.findViewById(R.id.tv_zan_num);
			divier = itemView.findViewById(R.id.divier);
			ll_pinglun = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
			rel_pinglun_one = (RelativeLayout) itemView.findViewById(R.id.rel_pinglun_one);
			tv_pinglun_name_one = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
			tv_pinglun_content_one = (TextView) itemView.findViewById(R.id.tv_pinglun_content_one);
			rel_pinglun_two = (RelativeLayout) itemView.findViewById(R.id.rel_pinglun_two);
			tv_pinglun_name_two = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
			tv_pinglun_content_two = (TextView) itemView.findViewById(R.id.tv_pinglun_content_two);
			rel_pinglun_three = (RelativeLayout) itemView.findViewById(R.id.rel_pinglun_three);
			tv_pinglun_name_three = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
			tv_pinglun_content_three = (TextView) itemView.findViewById(R.id.tv_pinglun_content_three);
			rel_pinglun_four = (RelativeLayout) itemView.findViewById(R.id.rel_pinglun_four);
			tv_pinglun_name_four = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
			tv_pinglun_content_four = (TextView) itemView.findViewById(R.id.tv_pinglun_content_four);
			divier2 = itemView.findViewById(R.id.divier2);
			tv_pinglun_num = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
		}
	}
	/**
	 * Adds the single image and its gif marker.
	 */
	private static class ItemView_OnePic_Holder extends ItemViewHolder {
		SimpleDraweeView simpleDraweeView_one;
		ImageView img_hasgif;
		public ItemView_OnePic_Holder(View itemView) {
			super(itemView);
			simpleDraweeView_one = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one);
			img_hasgif = (ImageView) itemView.findViewById(R.id.img_hasgif);

		}
	}
	/**
	 * Adds three image slots. The third sits inside rel_three so it can be hidden for two-picture
	 * posts.
	 */
	private static class ItemView_2or3_Pic_Holder extends ItemViewHolder {
		SimpleDraweeView simpleDraweeView_one;
		ImageView img_hasgif_one;
		SimpleDraweeView simpleDraweeView_two;
		ImageView img_hasgif_two;
		RelativeLayout rel_three;
		SimpleDraweeView simpleDraweeView_three;
		ImageView img_hasgif_three;
		public ItemView_2or3_Pic_Holder(View view) {
			super(view);
			simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
			img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
			simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
			img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
			rel_three = (RelativeLayout) view.findViewById(R.id.rel_three);
			simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
			img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);

		}
	}
	/**
	 * Adds a fixed grid of four image slots, each with its gif marker.
	 */
	private static class ItemView_FourPic_Holder extends ItemViewHolder {
		SimpleDraweeView simpleDraweeView_one;
		ImageView img_hasgif_one;
		SimpleDraweeView simpleDraweeView_two;
		ImageView img_hasgif_two;
		SimpleDraweeView simpleDraweeView_three;
		ImageView img_hasgif_three;
		SimpleDraweeView simpleDraweeView_four;
		ImageView img_hasgif_four;
		public ItemView_FourPic_Holder(View view) {
			super(view);
			simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
			img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
			simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
			img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
			simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
			img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);
			simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
			img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);
		}
	}
	/**
	 * Nine image slots laid out in up to three rows, with the container views that binding shows
	 * or hides.
	 */
	private static class ItemView_5or9_Pic_Holder extends ItemViewHolder {
		SimpleDraweeView simpleDraweeView_one;
		ImageView img_hasgif_one;
		SimpleDraweeView simpleDraweeView_two;
		ImageView img_hasgif_two;
		SimpleDraweeView simpleDraweeView_three;
		ImageView img_hasgif_three;
		SimpleDraweeView simpleDraweeView_four;
		ImageView img_hasgif_four;
		SimpleDraweeView simpleDraweeView_five;
		ImageView img_hasgif_five;
		SimpleDraweeView simpleDraweeView_six;
		ImageView img_hasgif_six;
		SimpleDraweeView simpleDraweeView_seven;
		ImageView img_hasgif_seven;
		SimpleDraweeView simpleDraweeView_eight;
		ImageView img_hasgif_eight;
		SimpleDraweeView simpleDraweeView_nine;
		ImageView img_hasgif_nine;
		RelativeLayout rel_six;
		RelativeLayout rel_seven;
		RelativeLayout rel_eight;
		RelativeLayout rel_nine;
		LinearLayout ll_three_row;
		public ItemView_5or9_Pic_Holder(View view) {
			super(view);
			simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
			img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
			simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
			img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
			simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
			img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);
			simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
			img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);
			simpleDraweeView_five = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_five);
			img_hasgif_five = (ImageView) view.findViewById(R.id.img_hasgif_five);
			simpleDraweeView_six = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_six);
			img_hasgif_six = (ImageView) view.findViewById(R.id.img_hasgif_six);
			simpleDraweeView_seven = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_seven);
			img_hasgif_seven = (ImageView) view.findViewById(R.id.img_hasgif_seven);
			simpleDraweeView_eight = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_eight);
			img_hasgif_eight = (ImageView) view.findViewById(R.id.img_hasgif_eight);
			simpleDraweeView_nine = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_nine);
			img_hasgif_nine = (ImageView) view.findViewById(R.id.img_hasgif_nine);
			rel_six = (RelativeLayout) view.findViewById(R.id.rel_six);
			rel_seven = (RelativeLayout) view.findViewById(R.id.rel_seven);
			rel_eight = (RelativeLayout) view.findViewById(R.id.rel_eight);
			rel_nine = (RelativeLayout) view.findViewById(R.id.rel_nine);
			ll_three_row = (LinearLayout) view.findViewById(R.id.ll_three_row);
			// Starts with only the first five cells visible and the third row removed. Binding
			// reveals the rest according to the attachment count.
			rel_six.setVisibility(View.INVISIBLE);
			rel_seven.setVisibility(View.INVISIBLE);
			rel_eight.setVisibility(View.INVISIBLE);
			rel_nine.setVisibility(View.INVISIBLE);
			ll_three_row.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置图片controller
	 *
	 * @param simpleDraweeView
	 * @param gifView
	 * @param infos
	 * @param position
	 */
	private void setController(final SimpleDraweeView simpleDraweeView, ImageView gifView, final List<AttachesEntity> infos, final int position, final Context
		context) {
		// Loads attachment number position into one image slot and wires its tap to open the photo
		// viewer at that index. A random pick from the first seven StaticUtil.ChangeColorsDrawable
		// entries serves as both placeholder and failure image. The request is resized toward 300
		// by 300 pixels, and passing the old controller lets Fresco reuse it for a recycled view.
		String filepath = "" + infos.get(position).getUrl();
		GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
		if (random == null) {
			random = new Random();
		}
		Drawable drawable = StaticUtil.ChangeColorsDrawable[random.nextInt(7)];
		hierarchy.setPlaceholderImage(drawable);
		hierarchy.setFailureImage(drawable);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(getUriWithPath(filepath)).setResizeOptions(new ResizeOptions(300, 300)).build();
		PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(request)
				                                     .build();
		simpleDraweeView.setController(controller);
		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startViewpagerActivity(infos, position, context);

			}
		});
		// The gif marker shows when the path contains ".gif" anywhere. It is hidden otherwise, so
		// a recycled slot loses a marker it showed before.
		if (filepath.contains(".gif")) {
			gifView.setVisibility(View.VISIBLE);
		} else {
			gifView.setVisibility(View.GONE);
		}
	}
	/**
	 * 根据本地路径或网络路径获取uri
	 *
	 * @param filepath
	 * @return
	 */
	private Uri getUriWithPath(String filepath) {
		// Paths starting with /storage/ become a file URI built from the package name and
		// ImageUtils.relpaceJING of the path. Remote .gif addresses get /format/jpg appended, and
		// anything else is parsed as given.
		Uri uri;
		if (filepath.startsWith("/storage/")) {
			uri = Uri.parse("file://" + mContext.getPackageName() + "/" + ImageUtils.relpaceJING(filepath));
		} else {
			if (filepath.contains(".gif")) {
				uri = Uri.parse(filepath + "/format/jpg");
			} else {
				uri = Uri.parse("" + filepath);
			}
		}
		return uri;
	}
	private void startViewpagerActivity(List<AttachesEntity> infos, int position, Context context) {
		// The cast requires the runtime attachment list to implement Serializable. The viewer
		// receives the whole list and the tapped index.
		Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
		intent.putExtra("photo_list", (Serializable) infos);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * Scratch entry for the replies being drawn. onBindViewHolder sets it just before calling
	 * initReply1–4, which use it straight away.
	 */
	private PaiRecommendEntity.DataEntity.ListEntity replies_show;

	/**
	 * Fills reply slot 1 from index 0 of the given list, which may be trimmed. Plain replies and
	 * replies to another user are joined with different marker strings before MatcherStringUtils
	 * styles the text view. Taps start a reply to this reply, and long presses get the reply's
	 * index in the full list.
	 */
	private void initReply1(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
		itemViewHolder.rel_pinglun_one.setVisibility(View.VISIBLE);
		// An empty reply_nickname marks a plain reply. Otherwise both names go into the text, and
		// both user ids go to MatcherStringUtils.
		if (StringUtils.isEmpty(info.getReplies().get(0).getReply_nickname())) {
			itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + ":```" + info.getReplies().get(0).getContent());
			MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id());
		} else {
			itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + "回复~`~" + info.getReplies().get(0).getReply_nickname() + ":~`~" + info.getReplies()
				                                                                                                                                                     .get(0).getContent());
			MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id(), info.getReplies().get(0).getReply_user_id());
		}
		// The slot and its text both start a reply to reply 0, passing its id, author id and
		// nickname. Logged-out users are sent to login.
		itemViewHolder.rel_pinglun_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(0).getId(), info.getReplies().get(0).getUser_id(), info.getReplies().get(0)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		itemViewHolder.tv_pinglun_name_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(0).getId(), info.getReplies().get(0).getUser_id(), info.getReplies().get(0)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		// temp_size is the full reply count, read from infos using the size set at the start of
		// this bind. With more than four replies, slot 1 maps to temp_size − 4, so 6 replies give
		// index 2, the first of the four shown. With four or fewer it is 0.
		int temp_size = infos.get(position - size).getReplies().size();
		itemViewHolder.rel_pinglun_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
		itemViewHolder.tv_pinglun_name_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
	}
	/**
	 * Same as initReply1, for slot 2 and index 1 of the given list.
	 */
	private void initReply2(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
		itemViewHolder.rel_pinglun_two.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(info.getReplies().get(1).getReply_nickname())) {
			itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + ":```" + info.getReplies().get(1).getContent());
			MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id());
		} else {
			itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + "回复~`~" + info.getReplies().get(1).getReply_nickname() + ":~`~" + info.getReplies()
				                                                                                                                                                     .get(1).getContent());
			MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id(), info.getReplies().get(1).getReply_user_id());
		}
		int temp_size = infos.get(position - size).getReplies().size();
		// The full-list index is temp_size − 3 when trimmed, so 6 replies give 3. Otherwise it is
		// 1.
		itemViewHolder.rel_pinglun_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(1), position, temp_size > 4 ? temp_size - 3 : 1));
		itemViewHolder.tv_pinglun_name_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(1), position, temp_size > 4 ? temp_size - 3 : 1));
		itemViewHolder.rel_pinglun_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(1).getId(), info.getReplies().get(1).getUser_id(), info.getReplies().get(1)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		itemViewHolder.tv_pinglun_name_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(1).getId(), info.getReplies().get(1).getUser_id(), info.getReplies().get(1)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
	}
	/**
	 * Same as initReply1, for slot 3 and index 2 of the given list.
	 */
	private void initReply3(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
		itemViewHolder.rel_pinglun_three.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(info.getReplies().get(2).getReply_nickname())) {
			itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + ":```" + info.getReplies().get(2).getContent());
			MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id());
		} else {
			itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + "回复~`~" + info.getReplies().get(2).getReply_nickname() + ":~`~" + info.getReplies()
				                                                                                                                                                         .get(2).getContent());
			MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id(), info.getReplies().get(2).getReply_user_id());
		}
		int temp_size = infos.get(position - size).getReplies().size();
		// The full-list index is temp_size − 2 when trimmed, so 6 replies give 4. Otherwise it is
		// 2.
		itemViewHolder.rel_pinglun_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(2), position, temp_size > 4 ? temp_size - 2 : 2));
		itemViewHolder.tv_pinglun_name_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(2), position, temp_size > 4 ? temp_size - 2 : 2));
		itemViewHolder.rel_pinglun_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(2).getId(), info.getReplies().get(2).getUser_id(), info.getReplies().get(2)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		itemViewHolder.tv_pinglun_name_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(2).getId(), info.getReplies().get(2).getUser_id(), info.getReplies().get(2)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
	}
	/**
	 * Same as initReply1, for slot 4 and index 3 of the given list.
	 */
	private void initReply4(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
		itemViewHolder.rel_pinglun_four.setVisibility(View.VISIBLE);

		if (StringUtils.isEmpty(info.getReplies().get(3).getReply_nickname())) {
			itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + ":```" + info.getReplies().get(3).getContent());
			MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id());
		} else {
			itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + "回复~`~" + info.getReplies().get(3).getReply_nickname() + ":~`~" + info.getReplies()
				                                                                                                                                                        .get(3).getContent());
			MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id(), info.getReplies().get(3).getReply_user_id());
		}
		int temp_size = infos.get(position - size).getReplies().size();
		// The full-list index is temp_size − 1 when trimmed, so 6 replies give 5, the last reply.
		// Otherwise it is 3.
		itemViewHolder.rel_pinglun_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(3), position, temp_size > 4 ? temp_size - 1 : 3));
		itemViewHolder.tv_pinglun_name_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(3), position, temp_size > 4 ? temp_size - 1 : 3));
		itemViewHolder.rel_pinglun_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(3).getId(), info.getReplies().get(3).getUser_id(), info.getReplies().get(3)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		itemViewHolder.tv_pinglun_name_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin()) {
					ReplyView replyView = new ReplyView();
					replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(3).getId(), info.getReplies().get(3).getUser_id(), info.getReplies().get(3)
						                                                                                                                                         .getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
	}

	/**
	 * 自己点赞后就给自己添加或减少一个赞
	 *
	 * @param position
	 * @param is_like
	 */
	public void updateLikeView(int position, int is_like) {
		// Takes a list index, not an adapter position, and changes only the data, so the caller
		// must redraw. Liking prepends an entry with the current user's id and avatar, creating
		// the list if it is null, so the user's face fills the first avatar slot; example:
		// like_num 7 becomes 8. Unliking lowers the count and removes the first entry whose user
		// id equals the current uid, then stops.
		infos.get(position).setIs_liked(is_like);
		int likeNum = infos.get(position).getLike_num();
		if (is_like == 1) {
			//获取集合里面的值
			PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
			likesEntity.setUser_id(MyApplication.getInstance().getUid());
			likesEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
			if (infos.get(position).getLikes() == null) {
				List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> likes = new ArrayList<>();
				infos.get(position).setLikes(likes);
			}
			infos.get(position).getLikes().add(0, likesEntity);
			infos.get(position).setLike_num(likeNum + 1);
		} else if (is_like == 0) {
			infos.get(position).setLike_num(likeNum - 1);
			for (int i = 0; i < infos.get(position).getLikes().size(); i++) {
				if (infos.get(position).getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
					infos.get(position).getLikes().remove(i);
					return;
				}
			}
		}
	}
	public void deletePaiOperation(int position) {
		// Removes the post at a list index and redraws every row after it, because listeners
		// captured positions at bind time. Example: with a header and 10 posts, deleting index 3
		// removes row 4. The redraw range then has getItemCount() − 1 − 3 = 11 − 4 = 7 rows,
		// covering positions 4 to 10, footer included.
		infos.remove(position);
		notifyItemRemoved(size + position);
		notifyItemRangeChanged(size + position, getItemCount() - size - position);
	}
	public void notifyItemChangeEvent(int position) {
		// Converts a list index to an adapter position with the cached size and rebinds that row.
		notifyItemChanged(size + position);
	}
	private void requestPaiLike(String sideId, final int position, final RelativeLayout rl_zan_operation) {
		// Sends a like toggle for sideId, where position is the list index, and keeps the control
		// disabled while the call runs. A ret of 0 flips the stored like by calling updateLikeView
		// with the opposite of the current is_liked. Any other ret shows the server's text.
		// onAfter rebinds the row from infos, replacing the icon preview set when the animation
		// ended.
		paiLikeApi.requestPaiLike(sideId, new QfResultCallback<ResultEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				try {
					rl_zan_operation.setEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onAfter() {
				super.onAfter();
				try {
					// position + size turns the list index back into an adapter position.
					notifyItemChanged(position + size);
					rl_zan_operation.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				// Shows the generic request-failed string. The stored like state is not changed
				// here.
				String error = mContext.getString(R.string.http_request_failed);
				Toast.makeText(mainTabActivity, error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(ResultEntity response) {
				super.onResponse(response);
				try {
					rl_zan_operation.setEnabled(true);
					if (response.getRet() == 0) {
						if (infos.get(position).getIs_liked() == 0) {
							updateLikeView(position, 1);
						} else if (infos.get(position).getIs_liked() == 1) {
							updateLikeView(position, 0);
						}
					} else {
						String result = response.getText();
						Toast.makeText(mainTabActivity, result, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Long-press handler for one shown reply. position is the adapter position, and n is the
	 * reply's index in the post's full reply list, which is used for deletion.
	 */
	private class MyOnLongClickListener implements View.OnLongClickListener {
		PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info;
		int position;
		int n;
		public MyOnLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info, int position, int n) {
			this.info = info;
			this.position = position;
			this.n = n;
		}
		@Override
		public boolean onLongClick(View v) {
			//点击复制和举报
			if (info.getUser_id() != MyApplication.getInstance().getUid()) {
				// Someone else's reply gets a copy-and-report dialog. The user's own reply,
				// handled below, gets copy and delete.
				final PaiReplyDialog dialog = new PaiReplyDialog(mContext);
				dialog.setOnCopyClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies only the reply content, under the label "reply".
						copy.setPrimaryClip(ClipData.newPlainText("reply", info.getContent()));
						Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
				dialog.setOnReportListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Report data: the reply author as user_id, belong_type 2, type 2, the
						// post id as belong_id and the reply id as extend_id.
						Intent intent = new Intent(mContext, ReportActivity.class);
						intent.putExtra("user_id", info.getUser_id());
						intent.putExtra("belong_type", 2);
						intent.putExtra("type", 2);
						intent.putExtra("belong_id", infos.get(position - size).getId());
						intent.putExtra("extend_id", info.getId());
						dialog.dismiss();
						mContext.startActivity(intent);
					}
				});
				dialog.show();
			} else {//复制和删除
				final PaiReplyDialog mDialog = new PaiReplyDialog(mContext);
				mDialog.setOnCopyClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						copy.setPrimaryClip(ClipData.newPlainText("reply", info.getContent()));
						Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				});
				// For the user's own reply, the dialog's report button is relabelled and made to
				// delete the reply.
				mDialog.getTx_report().setText("删除");
				mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestDeleteReply(info.getId(), position, mDialog, n);
					}
				});
				mDialog.show();
			}
			return true;
		}
	}
	public void onEventMainThread(ReplyEvent event) {
		// Receives ReplyEvent from the bus registered in the constructor and treats its position
		// as an adapter position, subtracting size to reach infos. It appends the reply, raises
		// reply_num by one, then redraws that row, which reruns the last-four trimming.
		List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> nowReplies = infos.get(event.getPosition() - size).getReplies();
		nowReplies.add(event.getRepliesEntity());
		int newSize = infos.get(event.getPosition() - size).getReply_num() + 1;
		infos.get(event.getPosition() - size).setReply_num(newSize);
		notifyItemChanged(event.getPosition());
	}
	private void requestDeleteReply(int reply_id, final int position, final PaiReplyDialog dialog, final int n) {
		// Deletes reply reply_id on the server. On ret 0 it removes index n from the post at
		// adapter position − size, lowers reply_num by one and rebinds the row. onAfter closes the
		// dialog, and failures or a nonzero ret show a failure toast.
		PaiApi<SimpleReplyEntity> api = new PaiApi<>();
		api.requestDeleteReply(reply_id, new QfResultCallback<SimpleReplyEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}
			@Override
			public void onAfter() {
				super.onAfter();
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				try {
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			@Override
			public void onResponse(SimpleReplyEntity response) {
				super.onResponse(response);
				try {
					if (response.getRet() == 0) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						// n must be the full-list index worked out in initReply1–4. The slot
						// number alone would remove the wrong reply once a post has more than
						// four.
						infos.get(position - size).getReplies().remove(n);
						int nowSize = infos.get(position - size).getReply_num() - 1;
						infos.get(position - size).setReply_num(nowSize);
						notifyItemChanged(position);
					} else {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Callback for taps on the post body, given the post id as text and the list index.
	 */
	public interface OnSideLikeClickListener {
		void OnClick(String sideId, int position);
	}
	OnSideLikeClickListener onSideLikeClickListener;
	/**
	 * Pass null to stop the callbacks, since the root click checks for null before calling.
	 */
	public void setOnSideLikeClickListener(OnSideLikeClickListener onSizeLikeClickListener) {
		this.onSideLikeClickListener = onSizeLikeClickListener;
	}
	private void goToPaiDetailActivity(String tid, int position) {
		// Opens the post detail with the id as a string and the adapter position.
		Intent intent = new Intent(mContext, PaiDetailActivity.class);
		intent.putExtra("id", tid);
		intent.putExtra("position", position);
		mContext.startActivity(intent);
	}
	/**
	 * Footer row with a loading spinner, a no-more text and a retry text. onBindViewHolder shows
	 * one of them according to state.
	 */
	private static class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView tv_footer_nomore;
		TextView tv_footer_again;
		ProgressBar pro_footer;
		public FooterViewHolder(View itemView) {
			super(itemView);
			tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
			tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
			pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
		}
	}
}
