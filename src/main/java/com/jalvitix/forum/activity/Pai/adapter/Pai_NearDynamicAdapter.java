/*
 * Binds a paged RecyclerView of posts plus one trailing footer row. Each post row shows the
 * author, content, photos, address, up to eight liker avatars and the last four loaded replies,
 * and the footer shows a loading state set through setFooterState. The backing list infos comes
 * from the caller and is changed in place. clear, addItem, deletePaiOperation, bus ReplyEvents and
 * reply deletes notify right after changing it, while updateLikeView leaves the rebind to its
 * caller. Row listeners capture the bound position and later use it to index infos, so every
 * structural change must be followed by notifications that rebind the affected rows. Likes and
 * reply deletes go through PaiApi callbacks that update the entity and then rebind its row.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiLikeListActivity;
import com.jalvitix.forum.activity.Pai.Pai_NearDynamicActivity;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.dialog.ItemLongClickDialog;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.SimpleReplyEntity;
import com.jalvitix.forum.event.ReplyEvent;
import com.jalvitix.forum.util.ImageUtils;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.AutoSudokuLinearLayout;
import com.jalvitix.forum.wedgit.PaiReplyDialog;
import com.jalvitix.forum.wedgit.ReplyView;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pai_NearDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type is worked out from position alone: every position below infos.size() is
     * TYPE_ITEM, and the one extra position at the end is TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * A scratch slot that each item bind overwrites. It holds either the bound entity itself or a
     * new entity carrying only the id and the last four replies, and the initReply calls made
     * during the same bind read it.
     */
    private PaiRecommendEntity.DataEntity.ListEntity replies_show;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference to the caller's list, not copied, so the caller and this adapter both see
     * every add, remove and field change.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> infos;
    /**
     * One PaiApi instance is reused for every like request made from any row.
     */
    private PaiApi<ResultEntity> paiLikeApi;
    /**
     * Receives message 1 when the footer retry text is tapped; its owner decides what reloading
     * means.
     */
    private Handler handler;
    /**
     * Handed to ReplyView each time a reply input is opened from a row or from one of its reply
     * lines.
     */
    private FragmentManager mFragmentManager;
    /**
     * Passed with each row position to the expandable content view, so a row's expanded or
     * collapsed state can be restored when its view is recycled for another position.
     */
    private SparseBooleanArray sparseBooleanArray;

    public Pai_NearDynamicAdapter(Context mContext, List<PaiRecommendEntity.DataEntity.ListEntity> infos, Handler handler,
                                  FragmentManager fm) {
        mInflater =
                LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.infos = infos;
        this.handler = handler;
        mFragmentManager = fm;
        sparseBooleanArray = new SparseBooleanArray();
        paiLikeApi = new PaiApi<>();
        // Registering with the application bus is what routes ReplyEvent posts to
        // onEventMainThread below.
        MyApplication.getBus().register(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Both view types come from getType, so the type depends only on whether position is the
        // last one.
        return getType(position);
    }

    //当显示一个列表项的时候，检查是不是最后一个元素，显示和底部视图类型一样
    private int getType(int position) {
        // Example: with three posts getItemCount returns 4, so positions 0 to 2 are items and
        // position 3 is the footer. With no posts, position 0 is the footer.
        return (position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM);
    }

    //返回元素数量，注意，要加+1 ，跟上底部视图元素一个。
    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    /**
     * Empties the shared list, leaving only the footer, and redraws every row.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position counted one past the list index, so the data goes in at
     * position - 1. For example, position 1 inserts at the front of infos.
     */
    public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> dataEntitys, int position) {
        infos.addAll(position - 1, dataEntitys);
        notifyItemRangeInserted(position - 1, dataEntitys.size());
    }

    //onCreateViewHolder 创建视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM inflates the post layout and any other type inflates the footer layout. The
        // holder class chosen here is what onBindViewHolder tests with instanceof.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_pai_newforumsquare, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    private int state = 1;//底部状态，默认为刷新

    // setFooterState 设置底部视图状态（上拉加载，加载中，没有更多）
    public void setFooterState(int state) {
        // The values bound in onBindViewHolder are 1 (loading, spinner shown), 2 (no more, end
        // text shown) and 3 (retry text shown). Other values leave the footer views as they were.
        this.state = state;
        //这里一定要notifyItemChanged类似操作，通知onBindViewHolder一下
        notifyItemChanged(getItemCount() - 1);
    }

    //onBindViewHolder 将数据绑定到视图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind sits in one try. An exception at any step is printed, and the row keeps
        // whatever it had been set to up to that point.
        try {
            if (holder instanceof ItemViewHolder) {
                LogUtils.d("reply", "start itemviewholder");
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Only positions below infos.size() reach this branch, because getType gives the
                // last position to the footer.
                final PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);
                // The top divider is hidden only on the first row, so the list does not start with
                // a separator.
                if (position == 0) {
                    itemViewHolder.view_divider.setVisibility(View.GONE);
                } else {
                    itemViewHolder.view_divider.setVisibility(View.VISIBLE);
                }
                // Only a vip value of 1 shows the badge. Any other value hides it, which also
                // clears a badge left by the recycled view's previous row.
                if(info.getVip()==1){
                    itemViewHolder.imv_vip.setVisibility(View.VISIBLE);
                }else{
                    itemViewHolder.imv_vip.setVisibility(View.GONE);
                }
                // String concatenation turns a null avatar into the text "null" rather than a null
                // argument to Uri.parse.
                itemViewHolder.simpleDraweeView_head.setImageURI(Uri.parse("" + info.getAvatar()));
                itemViewHolder.simpleDraweeView_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + info.getUser_id());
                        mContext.startActivity(intent);
                    }
                });
                // Tapping anywhere on the row opens the detail screen with the post id as a string
                // and the list index captured at bind time.
                itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPaiDetailActivity("" + info.getId(), position);
                    }
                });
                itemViewHolder.tv_name.setText("" + info.getNickname());
                //性别
                int gender = 0;
                // If the getter throws, gender stays 0, which takes the case below that hides the
                // icon.
                try {
                    gender = info.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                //时间
                itemViewHolder.tv_time.setText("" + info.getCreated_at());
                // An empty reason hides its TextView, so the line takes no space. Otherwise the
                // text is set and the view is shown again.
                if (StringUtils.isEmpty(info.getReason())) {
                    itemViewHolder.tv_reason.setVisibility(View.GONE);
                } else {
                    itemViewHolder.tv_reason.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_reason.setText("" + info.getReason());
                }
                //内容
                itemViewHolder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext, itemViewHolder.expandable_text, info.getContent()), sparseBooleanArray, position);
                // The long press reads the text currently shown by the expandable view, not the
                // raw content, and hands it to ItemLongClickDialog.
                itemViewHolder.expandable_text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ItemLongClickDialog dialog = new ItemLongClickDialog(mContext, itemViewHolder.etv_content.getText().toString());
                        dialog.show();
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                itemViewHolder.expandable_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPaiDetailActivity("" + info.getId(), position);
                    }
                });
                //分享的图片
                itemViewHolder.ll_photo.setDatas(info.getAttaches(),true,mContext);
                //位置
                if (StringUtils.isEmpty(info.getAddress())) {
                    itemViewHolder.ll_address.setVisibility(View.GONE);
                } else {
                    itemViewHolder.ll_address.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_address.setText("" + info.getAddress());
                    // The listener is attached only when an address exists. It passes the post id
                    // in its own type as side_id, plus the address text.
                    itemViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                            intent.putExtra("side_id", info.getId());
                            intent.putExtra("address", "" + info.getAddress());
                            mContext.startActivity(intent);
                        }
                    });
                }
                //分享
                itemViewHolder.rl_share_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position is captured; createShareDialog looks the entity up
                        // again in infos when the tap happens.
                        createShareDialog(position);
                    }
                });
                //点赞
                if (info.getIs_liked() == 0) {
                    // Values 0 and 1 pick the plain or liked icon. This must be set on every bind
                    // because the holder may still show another post's icon.
                    itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
                } else if (info.getIs_liked() == 1) {
                    itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
                }
                itemViewHolder.rl_zan_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to LoginActivity, and no animation or request
                        // starts.
                        if (MyApplication.getInstance().isLogin()) {
                            // Clicks are blocked while the press animation runs, so repeated taps
                            // cannot start overlapping animations and requests.
                            itemViewHolder.rl_zan_operation.setClickable(false);
                            final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                            animatorSet.setTarget(itemViewHolder.img_zan);
                            animatorSet.start();
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // At animation end the icon flips to the opposite of the
                                    // stored state as immediate feedback. is_liked itself changes
                                    // only after a successful response, and the rebind in onAfter
                                    // then draws the real state.
                                    if (info.getIs_liked() == 1) {
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
                                    } else if (info.getIs_liked() == 0) {
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
                                    }
                                    itemViewHolder.rl_zan_operation.setClickable(true);
                                    // The request is sent after the animation ends. Example: a
                                    // post with is_liked 0 shows the liked icon, and after ret 0
                                    // updateLikeView stores 1.
                                    requestPaiLike("" + info.getId(), position, itemViewHolder.rl_zan_operation);
                                }
                            });
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                //回复
                itemViewHolder.rl_pinglun_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This opens the reply input for the post itself. The per-reply handlers
                        // in initReply1 to initReply4 also pass the target reply's id, user id and
                        // nickname.
                        if (MyApplication.getInstance().isLogin()) {
                            ReplyView replyView = new ReplyView();
                            replyView.showReplyView(mFragmentManager, position, info.getId(), itemViewHolder.rl_pinglun_operation.getWindowToken());
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                //点赞列表
                int zan_size = 0;
                // If the likes list is null, size() throws and zan_size stays 0, which hides the
                // avatar strip.
                try {
                    zan_size = info.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every avatar slot is reset to INVISIBLE before the switch shows only the needed
                // ones, because a recycled holder may still show another post's likers.
                itemViewHolder.ll_zan.setVisibility(View.GONE);
                itemViewHolder.sdv_head_one.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_two.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
                // The count text comes from like_num, not from the likes list, so it can exceed
                // the eight avatars shown.
                itemViewHolder.tv_zan_num.setText("" + info.getLike_num());
                itemViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + info.getId());
                        mContext.startActivity(intent);
                    }
                });
                // Example: three likers take case 3, which makes the strip and the first three
                // avatars visible with likes 0 to 2. Slots four to eight stay invisible but keep
                // their space.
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
                    // Eight or more likers fill all eight slots from the first eight list entries.
                    // With twelve likers, entries 0 to 7 are shown and the rest appear only in the
                    // like count.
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
                //回复列表
                int pinglun_size = 0;
                // pinglun_size is the total reply count on the post and only decides the view-all
                // link below. The reply lines themselves depend on how many replies were loaded
                // with the post.
                try {
                    pinglun_size = info.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every reply view is hidden first, so a recycled holder shows only the lines this
                // post fills in.
                itemViewHolder.divier.setVisibility(View.GONE);
                itemViewHolder.ll_pinglun.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_one.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_two.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_three.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_four.setVisibility(View.GONE);
                itemViewHolder.divier2.setVisibility(View.GONE);
                itemViewHolder.tv_pinglun_num.setVisibility(View.GONE);
                //最多显示4个评论
                LogUtils.d("reply", "start get rel reply");
                // rel_size counts the replies delivered with the post, which may be fewer than
                // reply_num.
                int rel_size = info.getReplies().size();
                // With four or fewer replies the entity is used as is, so slot k shows reply k.
                if (rel_size <= 4) {
                    replies_show = info;
                } else if (rel_size > 4) {
                    replies_show = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> repliesEntities = new ArrayList<>();
                    // The loop copies the last four replies in order. Example: with six replies i
                    // runs 4, 3, 2, 1, which picks indices 2, 3, 4 and 5 into slots one to four.
                    for (int i = 4; i > 0; i--) {
                        repliesEntities.add(info.getReplies().get(rel_size - i));
                    }
                    replies_show.setReplies(repliesEntities);
                    replies_show.setId(info.getId());
                }
                LogUtils.d("reply", "rel_size:" + rel_size);
                // Cases 1 to 4 fill that many slots from replies_show. The default, for five or
                // more, also fills four, because replies_show then holds exactly four.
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
                //更多
                if (pinglun_size > 4) {
                    // The view-all link appears whenever the server count is above four, even if
                    // fewer replies were loaded, and shows that total. Tapping it opens the same
                    // detail screen as tapping the row.
                    itemViewHolder.divier2.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_pinglun_num.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_pinglun_num.setText("查看全部(" + info.getReply_num() + ")");
                    itemViewHolder.tv_pinglun_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPaiDetailActivity("" + info.getId(), position);
                        }
                    });
                }
            } else {
                //底部状态显示
                switch (state) {
                    // Each case shows exactly one of the spinner, retry text or end text and hides
                    // the other two.
                    case 1://刷新
                        ((FooterViewHolder) holder).pro_footer.setVisibility(View.VISIBLE);//显示
                        ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);//关闭
                        ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);//关闭
                        break;
                    case 2://无更多
                        ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.VISIBLE);
                        break;
                    case 3://重试
                        ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
                        break;
                }
                ((FooterViewHolder) holder).tv_footer_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the message code 1 is sent. The adapter does not change state
                        // itself; the handler's owner is expected to call setFooterState.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The post is read from infos at tap time, so position must still index the same post when the
     * share button is pressed.
     */
    private void createShareDialog(int position) {
        final PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);
        String tid = "" + info.getId();
        // The title joins the author's nickname with the app's post name string. Content, share
        // url and share image are passed as strings, and a null becomes the text "null".
        String titleName = "来自" + info.getNickname() + "的" + mContext.getString(R.string.pai_name);
        String content = "" + info.getContent();
        String link = "" + info.getShare_url();
        String imageUrl = "" + info.getShare_img();
        ShareDialog dialog = new ShareDialog(mContext);
        dialog.showDialog(tid, titleName, link, content, imageUrl, 1);
        dialog.setReportVisibility(0);
        // The report button inside the share dialog opens ReportActivity for the post, with the
        // author id and the post id as belong_id.
        dialog.getReportButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportActivity.class);
                // The post report sends belong_type and type as ints.
                intent.putExtra("user_id", info.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", info.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 点赞
     */
    private void requestPaiLike(String sideId, final int position, final RelativeLayout rl_zan_operation) {
        // Sends the like toggle for one post. Callback order: onBefore disables the button,
        // onResponse or onError runs, then onAfter rebinds the row and enables the button again.
        paiLikeApi.requestPaiLike(sideId, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabling the button, on top of the clickable flag used during the animation,
                // blocks a second toggle while this request is in flight.
                rl_zan_operation.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The rebind happens after either success or failure. On failure is_liked is
                // unchanged, so the optimistic icon from the animation is replaced by the stored
                // state.
                notifyItemChanged(position);
                rl_zan_operation.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network failures show the generic request-failed string. Server-side refusals
                // are handled in onResponse with the server's own text.
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                // ret 0 is the only outcome that changes local data. Any other ret shows the
                // response text, and the row keeps its old like state.
                if (response.getRet() == 0) {
                    // The new state is the opposite of the stored one, so this relies on
                    // infos.get(position) still being the post that was tapped.
                    if (infos.get(position).getIs_liked() == 0) {
                        updateLikeView(position, 1);
                    } else if (infos.get(position).getIs_liked() == 1) {
                        updateLikeView(position, 0);
                    }
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes is_liked, like_num and the likes list of one post but does not notify. Inside this
     * class, the onAfter of requestPaiLike does the rebind.
     */
    public void updateLikeView(int position, int is_like) {
        infos.get(position).setIs_liked(is_like);
        int likeNum = infos.get(position).getLike_num();
        if (is_like == 1) {
            // The new like entry carries only the current user's id and avatar url, which is all
            // the avatar strip reads.
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(MyApplication.getInstance().getUid());
            likesEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
            // A post that arrived with no likes list gets an empty one, so the add below does not
            // fail.
            if (infos.get(position).getLikes() == null) {
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> likes = new ArrayList<>();
                infos.get(position).setLikes(likes);
            }
            // Inserting at index 0 puts the current user's avatar first, so it stays visible even
            // when more than eight likers exist. Example: like_num 8 becomes 9.
            infos.get(position).getLikes().add(0, likesEntity);
            infos.get(position).setLike_num(likeNum + 1);
        } else if (is_like == 0) {
            // On unlike, only the first entry whose user id matches the current user is removed;
            // the loop stops after that one removal.
            infos.get(position).setLike_num(likeNum - 1);
            for (int i = 0; i < infos.get(position).getLikes().size(); i++) {
                if (infos.get(position).getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                    infos.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 切换到派详情页
     *
     * @param tid
     * @param position
     */
    private void goToPaiDetailActivity(String tid, int position) {
        // The id goes as a string extra, and the position is the list index captured when the row
        // was bound.
        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", tid);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * Removes one post by list index and tells the RecyclerView it is gone.
     */
    public void deletePaiOperation(int position) {
        infos.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row from position to the footer refreshes the positions captured in
        // their listeners, which otherwise would point one past their post. Example: removing
        // index 2 of 5 rebinds positions 2 to 5.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Called for ReplyEvents posted on the bus this adapter registered with. The event's position
     * is taken as an index into infos.
     */
    public void onEventMainThread(ReplyEvent event) {
        // The new reply is appended to the loaded list, so it becomes the last reply and shows
        // among the last four on rebind. reply_num also rises by one, which can make the view-all
        // link appear.
        List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> nowReplies = infos.get(event.getPosition()).getReplies();
        nowReplies.add(event.getRepliesEntity());
        int newSize = infos.get(event.getPosition()).getReply_num() + 1;
        infos.get(event.getPosition()).setReply_num(newSize);
        notifyItemChanged(event.getPosition());
    }

    /**
     * 请求删除评论
     *
     * @param position
     */
    private void requestDeleteReply(int reply_id, final int position, final PaiReplyDialog dialog, final int n) {
        // A new PaiApi is created for each delete. The dialog is dismissed in onAfter, so it
        // closes whether the delete succeeds or fails.
        PaiApi<SimpleReplyEntity> api = new PaiApi<>();
        api.requestDeleteReply(reply_id, new QfResultCallback<SimpleReplyEntity>() {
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
                if (response.getRet() == 0) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // n is the reply's index in the full replies list, not its slot, so the entry
                    // removed is the one long-pressed. reply_num drops by one and the row rebinds.
                    infos.get(position).getReplies().remove(n);
                    infos.get(position).setReply_num(infos.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Local paths under /storage/ become file URIs built from the package name and the path as
     * processed by ImageUtils.relpaceJING. Other paths go to the server form below.
     */
    private Uri getUriWithPath(String filepath) {
        Uri uri = null;
        if (filepath.startsWith("/storage/")) {
            uri = Uri.parse("file://" + mContext.getPackageName() + "/" + ImageUtils.relpaceJING(filepath));
        } else {
            // Any path containing .gif gets /format/jpg appended, so the thumbnail requests a
            // still image. Example: a.gif becomes a.gif/format/jpg; other paths are parsed
            // unchanged.
            if (filepath.contains(".gif")) {
                uri = Uri.parse(filepath + "/format/jpg");
            } else {
                uri = Uri.parse("" + filepath);
            }
        }
        return uri;
    }

    /**
     * Loads one attachment thumbnail into the given view, opens the photo viewer at that index on
     * tap, and toggles a GIF badge.
     */
    private void setController(SimpleDraweeView simpleDraweeView, ImageView gifView, final List<AttachesEntity> infos, final int position, final Context context) {
        String filepath = "" + infos.get(position).getUrl();
        // Resize options of 200 by 200 let the decoder scale the image down before display instead
        // of decoding it at full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(getUriWithPath(filepath))
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        // Passing the old controller lets Fresco reuse it when the view is rebound, instead of
        // building a new one each time.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        simpleDraweeView.setController(controller);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewpagerActivity(infos, position, context);
            }
        });
        // The badge is driven by the same substring test that getUriWithPath uses, so a GIF shows
        // a still thumbnail with the badge visible.
        if (filepath.contains(".gif")) {
            gifView.setVisibility(View.VISIBLE);
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens PhotoSeeAndSaveActivity with the whole attachment list and the tapped index as the
     * starting photo.
     */
    private void startViewpagerActivity(List<AttachesEntity> infos, int position, Context context) {
        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
        // The cast succeeds only if the runtime list implements Serializable; otherwise it throws
        // ClassCastException before the activity starts.
        intent.putExtra("photo_list", (Serializable) infos);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Fills reply slot one from the trimmed or untrimmed entity in info, while the delete index is
     * worked out from the full list in infos.
     */
    private void initReply1(final ItemViewHolder itemViewHolder,
                            final PaiRecommendEntity.DataEntity.ListEntity info,
                            final int position) {
        itemViewHolder.rel_pinglun_one.setVisibility(View.VISIBLE);
        // An empty reply_nickname marks a plain reply, shown as nickname, separator and content.
        // Otherwise the text names both the author and the user being answered.
        if (StringUtils.isEmpty(info.getReplies().get(0).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + ":```" + info.getReplies().get(0).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id());
        } else {
            // The composed text, markers included, is set first, and then MatcherStringUtils
            // receives the TextView together with the author's and target's user ids.
            itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + "回复~`~" + info.getReplies().get(0).getReply_nickname() + ":~`~" + info.getReplies().get(0).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id(), info.getReplies().get(0).getReply_user_id());
        }
        // The row and its text both get the same tap handler, which opens the reply input aimed at
        // this reply's id, author id and nickname, or LoginActivity when logged out.
        itemViewHolder.rel_pinglun_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(0).getId(), info.getReplies().get(0).getUser_id(), info.getReplies().get(0).getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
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
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(0).getId(), info.getReplies().get(0).getUser_id(), info.getReplies().get(0).getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // temp_size is read from the full list, not from info, because info may hold only the last
        // four replies. Example: with six replies slot one is index 6 - 4 = 2, and with three
        // replies it is 0.
        int temp_size = infos.get(position).getReplies().size();
        itemViewHolder.rel_pinglun_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
        itemViewHolder.tv_pinglun_name_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
    }

    /**
     * Same as initReply1 for slot two, using reply index 1 of info.
     */
    private void initReply2(final ItemViewHolder itemViewHolder,
                            final PaiRecommendEntity.DataEntity.ListEntity info,
                            final int position) {
        itemViewHolder.rel_pinglun_two.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(1).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + ":```" + info.getReplies().get(1).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id());
        } else {
            itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + "回复~`~" + info.getReplies().get(1).getReply_nickname() + ":~`~" + info.getReplies().get(1).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id(), info.getReplies().get(1).getReply_user_id());
        }
        int temp_size = infos.get(position).getReplies().size();
        // Slot two maps to temp_size - 3 in the full list. Example: with six replies that is index
        // 3; with four or fewer it is index 1.
        itemViewHolder.rel_pinglun_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(1), position, temp_size > 4 ? temp_size - 3 : 1));
        itemViewHolder.tv_pinglun_name_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(1), position, temp_size > 4 ? temp_size - 3 : 1));
        itemViewHolder.rel_pinglun_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(1).getId(), info.getReplies().get(1).getUser_id(), info.getReplies().get(1).getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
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
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(1).getId(), info.getReplies().get(1).getUser_id(), info.getReplies().get(1).getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Same as initReply1 for slot three, using reply index 2 of info.
     */
    private void initReply3(final ItemViewHolder itemViewHolder,
                            final PaiRecommendEntity.DataEntity.ListEntity info,
                            final int position) {
        itemViewHolder.rel_pinglun_three.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(2).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + ":```" + info.getReplies().get(2).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id());
        } else {
            itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + "回复~`~" + info.getReplies().get(2).getReply_nickname() + ":~`~" + info.getReplies().get(2).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id(), info.getReplies().get(2).getReply_user_id());
        }
        int temp_size = infos.get(position).getReplies().size();
        // Slot three maps to temp_size - 2. Example: six replies give index 4, and four or fewer
        // give index 2.
        itemViewHolder.rel_pinglun_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(2), position, temp_size > 4 ? temp_size - 2 : 2));
        itemViewHolder.tv_pinglun_name_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(2), position, temp_size > 4 ? temp_size - 2 : 2));
        itemViewHolder.rel_pinglun_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(2).getId(), info.getReplies().get(2).getUser_id(), info.getReplies().get(2).getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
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
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(2).getId(), info.getReplies().get(2).getUser_id(), info.getReplies().get(2).getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Same as initReply1 for slot four, using reply index 3 of info.
     */
    private void initReply4(final ItemViewHolder itemViewHolder,
                            final PaiRecommendEntity.DataEntity.ListEntity info,
                            final int position) {
        itemViewHolder.rel_pinglun_four.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(3).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + ":```" + info.getReplies().get(3).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id());
        } else {
            itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + "回复~`~" + info.getReplies().get(3).getReply_nickname() + ":~`~" + info.getReplies().get(3).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id(), info.getReplies().get(3).getReply_user_id());
        }
        int temp_size = infos.get(position).getReplies().size();
        // Slot four maps to temp_size - 1, the newest loaded reply. Example: six replies give
        // index 5, and exactly four give index 3.
        itemViewHolder.rel_pinglun_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(3), position, temp_size > 4 ? temp_size - 1 : 3));
        itemViewHolder.tv_pinglun_name_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(3), position, temp_size > 4 ? temp_size - 1 : 3));
        itemViewHolder.rel_pinglun_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(3).getId(), info.getReplies().get(3).getUser_id(), info.getReplies().get(3).getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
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
                    replyView.showReplyView(mFragmentManager, position, info.getId(), info.getReplies().get(3).getId(), info.getReplies().get(3).getUser_id(), info.getReplies().get(3).getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Caches every sub-view of one post row, found once per inflated layout, so binds do not
     * repeat findViewById.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        //整个列表项
        View mView;
        //分割线
        View view_divider;
        //头部
        SimpleDraweeView simpleDraweeView_head;
        ImageView imv_vip;
        //箭头
        ImageView imv_below;
        //名字
        TextView tv_name;
        //性别
        ImageView imv_sex;
        //时间
        TextView tv_time;
        //原因
        TextView tv_reason;
        //内容
        TextView expandable_text;
        ExpandableTextView etv_content;
        //分享的图片
        AutoSudokuLinearLayout ll_photo;
        //位置
        LinearLayout ll_address;
        TextView tv_address;
        //下面的操作
        //分享
        RelativeLayout rl_share_operation;
        //回复
        RelativeLayout rl_pinglun_operation;
        //点赞
        ImageView img_zan;
        RelativeLayout rl_zan_operation;
        TextView tv_zan;
        //点赞列表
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
        //回复列表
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
        //更多回复列表数据
        View divier2;
        TextView tv_pinglun_num;

        /**
         * Each lookup uses an id from the post layout. The casts assume those ids match the
         * declared widget types, or the constructor throws ClassCastException.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            view_divider = itemView.findViewById(R.id.view_divider);
            simpleDraweeView_head = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            imv_below = (ImageView) itemView.findViewById(R.id.imv_below);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            expandable_text = (TextView) itemView.findViewById(R.id.expandable_text);
            etv_content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);

            ll_photo = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);

            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);

            rl_share_operation = (RelativeLayout) itemView.findViewById(R.id.rl_share_operation);
            rl_pinglun_operation = (RelativeLayout) itemView.findViewById(R.id.rl_pinglun_operation);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
            rl_zan_operation = (RelativeLayout) itemView.findViewById(R.id.rl_zan_operation);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);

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
     * Holds the footer's spinner, retry text and end text, whose visibility onBindViewHolder
     * switches according to state.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;
        LinearLayout ll_footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Long-press handler for one reply line. It captures the reply, the post's list index and the
     * reply's index in the full replies list.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info;
        int position;
        /**
         * n is the index in infos.get(position).getReplies() that requestDeleteReply removes on
         * success.
         */
        int n;

        public MyOnLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info, int position, int n) {
            this.info = info;
            this.position = position;
            this.n = n;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog depends on authorship. Another user's reply offers copy and report, while
            // the current user's own reply offers copy and delete.
            if (info.getUser_id() != MyApplication.getInstance().getUid()) {
                final PaiReplyDialog dialog = new PaiReplyDialog(mContext);
                dialog.setOnCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the reply's content is copied, with the clip label reply, and the
                        // dialog closes afterwards.
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setPrimaryClip(ClipData.newPlainText("reply", info.getContent()));
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.setOnReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reply report sends type 2, the post id as belong_id and the reply id
                        // as extend_id. The dialog is dismissed before the activity starts.
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("user_id", info.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        intent.putExtra("belong_id", infos.get(position).getId());
                        intent.putExtra("extend_id", info.getId());
                        dialog.dismiss();
                        mContext.startActivity(intent);
                    }
                });
                dialog.show();
            } else {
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
                // The report button is reused for deletion by relabeling it. Its dialog is handed
                // to requestDeleteReply, whose onAfter closes it.
                mDialog.getTx_report().setText("删除");
                mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除
                        requestDeleteReply(info.getId(), position, mDialog, n);
                    }
                });
                mDialog.show();
            }
            // Returning true consumes the long press in both branches, so the reply line's tap
            // handler does not also open the reply input.
            return true;
        }
    }
}
