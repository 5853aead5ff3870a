/*
 * Shows a feed of posts in a RecyclerView, with one trailing footer row whose look follows a load
 * state set from outside. Each post row is filled from one entry of the caller's list: author,
 * content, photos, address, up to eight liker avatars and up to four replies. Its listeners either
 * open other screens, send a like request through PaiApi, or open reply and long-press dialogs.
 * Likes, reply deletes and bus reply events change the shared list entries in place and then ask
 * for the affected row to be redrawn. The footer's retry tap goes back to the caller as message 1
 * on the given Handler.
 */
package com.jalvitix.forum.fragment.adapter;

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
import android.support.v4.content.ContextCompat;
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

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.dialog.ItemLongClickDialog;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.SimpleReplyEntity;
import com.jalvitix.forum.event.ReplyEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.AutoSudokuLinearLayout;
import com.jalvitix.forum.wedgit.PaiReplyDialog;
import com.jalvitix.forum.wedgit.ReplyView;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions 0 to size-1 map straight to list indices, and the one position after them is
 * the footer. Every position-based lookup below relies on that mapping.
 */
public class Pai_Tag_NewFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for every position except the last one.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type returned only for the final position, which always holds the footer.
     */
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list object the caller passed in, not a copy. Adding, removing, liking and reply edits
     * made here change the caller's list too.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> infos;

    /**
     * Footer mode read in onBindViewHolder: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text. Any other value leaves the three views as they were. It starts at 1, so a fresh
     * list shows loading.
     */
    private int state = 1;
    /**
     * Gets sendEmptyMessage(1) when the footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * Written again on every item bind, before initReply1..4 run. It is either the bound entry
     * itself or a trimmed entry holding only its id and its last four replies. The reply slots
     * read their replies from it during that same bind.
     */
    private PaiRecommendEntity.DataEntity.ListEntity replies_show;
    /**
     * Used for every like request; requestDeleteReply builds its own PaiApi typed for
     * SimpleReplyEntity.
     */
    private PaiApi<ResultEntity> paiApi;
    /**
     * Handed to ExpandableTextView.setText with the row position, so a post's expanded or
     * collapsed state is kept by position across rebinds.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Passed to ReplyView so it can show the reply input for a post or a reply.
     */
    private FragmentManager mFragmentManager;

    public Pai_Tag_NewFragmentAdapter(Context context, List<PaiRecommendEntity.DataEntity.ListEntity> infos,
                                      Handler handler, FragmentManager fragmentManager) {
        // The inflater is made once from the context and used for both row types.
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.infos = infos;
        this.handler = handler;
        paiApi = new PaiApi<>();
        mCollapsedStatus = new SparseBooleanArray();
        mFragmentManager  = fragmentManager;
        // Registering on the application bus here lets onEventMainThread receive ReplyEvent posts
        // for as long as the adapter is registered.
        MyApplication.getBus().register(this);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 posts, getItemCount is 4, so positions 0–2 are items and 3 is the footer. With an
        // empty list, position 0 is the footer.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never 0.
        return infos.size() + 1;
    }

    public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> dataEntitys, int position) {
        // Position is one-based: position 1 inserts at list index 0. The same position-1 is the
        // adapter position because post rows come before the footer. Position must be in
        // 1..size+1, or addAll throws IndexOutOfBoundsException.
        infos.addAll(position - 1, dataEntitys);
        // Range insert rather than a full refresh, so rows already on screen keep their state and
        // only the new ones are bound.
        notifyItemRangeInserted(position - 1, dataEntitys.size());
    }

    public void clear() {
        // Empties the shared list; afterward only the footer row remains.
        infos.clear();
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the footer layout, so exactly two layouts are
        // ever inflated.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = mInflater.inflate(R.layout.item_pai_tag_newfragmentadapter, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the position, picks the branch, so a footer holder is never
        // filled as a post.
        if(holder instanceof FooterViewHolder){
            final FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // Background is set white on each bind, whatever the footer layout declares.
            footerViewHolder.ll_footer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            // Each case sets all three views, so a recycled footer shows exactly one of them.
            switch(state){
                case 1:
                    footerViewHolder.pro_footer.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
            }
            // The listener is set in every state but only does something in state 3, where the
            // retry text is the visible view.
            footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }else if (holder instanceof ItemViewHolder) {
            // Any exception from here on is printed and the rest of the row is skipped. Views
            // after the failing step keep what a recycled holder last showed.
            try {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Valid because post rows occupy positions 0..size-1 and the footer went through
                // the other branch.
                final PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);
                // Only vip == 1 shows the badge; every other value hides it.
                if(info.getVip()==1){
                    itemViewHolder.imv_vip.setVisibility(View.VISIBLE);
                }else{
                    itemViewHolder.imv_vip.setVisibility(View.GONE);
                }
                // String concatenation turns a null avatar into the text "null" rather than
                // passing null to Uri.parse.
                itemViewHolder.simpleDraweeView_head.setImageURI(Uri.parse(""+info.getAvatar()));
                itemViewHolder.simpleDraweeView_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,PersonHomeActivity.class);
                        // The user id goes in as a String extra under "uid".
                        intent.putExtra("uid",""+info.getUser_id());
                        mContext.startActivity(intent);
                    }
                });
                // imv_below is set GONE when the holder is created and is not shown here, so this
                // toast needs the view to be made visible first.
                itemViewHolder.imv_below.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
                    }
                });
                itemViewHolder.tv_name.setText(""+info.getNickname());

                /*
                 * 性别
                 */
                int sex = 0;
                // If getGender throws, sex falls back to 0, which hides the gender icon.
                try {
                    sex = info.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                    sex = 0;
                }
                // Values other than 0, 1 or 2 match no case, so the icon keeps the visibility and
                // image from the holder's previous post.
                switch (sex) {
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

                /*
                 * 是否点赞
                 */
                if (info.getIs_liked() == 1) {
                    // Only is_liked == 1 gets the filled icon; every other value gets the empty
                    // one.
                    itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
                } else {
                    itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
                }

                itemViewHolder.tv_time.setText(""+info.getCreated_at());

                // An empty reason hides the line, so reposted and plain posts share one layout.
                if(StringUtils.isEmpty(info.getReason())){
                    itemViewHolder.tv_reason.setVisibility(View.GONE);
                }else{
                    itemViewHolder.tv_reason.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_reason.setText(""+info.getReason());
                }

                // Content goes through MatcherStringUtils.getQianFanContent, which is also given
                // the inner text view, before it is set. The position key ties the stored expand
                // state to this row.
                itemViewHolder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext,itemViewHolder.tv_content,""+info.getContent()),mCollapsedStatus,position);
                itemViewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The dialog gets the text currently in the expandable view at press time,
                        // not the raw content string.
                        ItemLongClickDialog itemLongClickDialog = new ItemLongClickDialog(mContext, itemViewHolder.etv_content.getText().toString());
                        itemLongClickDialog.show();
                        // Returning true uses up the long press so no click fires
                        // after the dialog opens.
                        return true;
                    }
                });
                itemViewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the row-root tap below, this path also sends the row position to
                        // the detail screen.
                        goToPaiDetailActivity(""+info.getId(),position);
                    }
                });
                // Attachments go to the grid even when null; the null check after this only feeds
                // the log line.
                itemViewHolder.ll_photo.setDatas(info.getAttaches(), true, mContext);
                int getAttachesSize = 0;
                if (info.getAttaches() != null) {
                    getAttachesSize = info.getAttaches().size();
                }
                LogUtils.e("autosudolinearlayout", "setDatas===position===>>" + position + "\ngetAttachesSize===>" + getAttachesSize);
                // An empty address hides the row, and no click listener is set on it in that case.
                if (StringUtils.isEmpty(info.getAddress())) {
                    itemViewHolder.ll_address.setVisibility(View.GONE);
                } else {
                    itemViewHolder.ll_address.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_address.setText(""+info.getAddress());
                    itemViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                            // side_id is put as the raw id value here, while the like-list screen
                            // below gets it as a String.
                            intent.putExtra("side_id", info.getId());
                            intent.putExtra("address", ""+info.getAddress());
                            mContext.startActivity(intent);
                        }
                    });
                }

                itemViewHolder.rl_share_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Share title is "来自" + nickname + "的" + the app's pai_name string.
                        String title = "来自" + info.getNickname() + "的" + mContext.getString(R.string.pai_name);
                        ShareDialog shareDialog = new ShareDialog(mContext);
                        // Every value is concatenated with "", so null fields reach the dialog as
                        // "null". The last argument is passed as 1.
                        shareDialog.showDialog( info.getId() + "", title, info.getShare_url() + "", info.getContent() + "", info.getShare_img() + "",1);
                        shareDialog.setReportVisibility(View.VISIBLE);
                        shareDialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("user_id", info.getUser_id());
                                // Post reports use belong_type 2 and type 1; reply reports in
                                // MyOnLongClickListener use type 2 and add extend_id.
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", info.getId());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });

                // A guest is sent to login. A logged-in user sees the like animation, then the
                // icon flips, then the request is sent.
                itemViewHolder.rl_zan_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyApplication.getInstance().isLogin()) {
                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                            // The animator is loaded fresh on each tap and aimed at this row's
                            // icon, so taps on different rows don't share animation state.
                            set.setTarget(itemViewHolder.img_zan);
                            // The listener is added before start(), so onAnimationStart always
                            // disables the button.
                            set.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // Disabling the button for the length of the animation stops a
                                    // second tap from starting another animation and request.
                                    itemViewHolder.rl_zan_operation.setEnabled(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    itemViewHolder.rl_zan_operation.setEnabled(true);
                                    // is_liked is read before any request, so isLike is the state
                                    // before the tap. For example, 1 means the icon flips to empty
                                    // and updatePaiLike later takes the like away.
                                    int isLike = info.getIs_liked();
                                    if (info.getIs_liked() == 1) {
                                        // Flips the icon to the opposite of the stored state
                                        // before the server answers; the entry itself only changes
                                        // in updatePaiLike.
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
                                    } else {
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
                                    }
                                    // Position is the one captured at bind time;
                                    // deletePaiOperation rebinds later rows so their captured
                                    // positions shift with the list.
                                    requestZan(position, info.getId(), itemViewHolder.rl_zan_operation, isLike);
                                }
                            });
                            set.start();
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

                itemViewHolder.rl_pinglun_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyApplication.getInstance().isLogin()) {
                            ReplyView replyView = new ReplyView();
                            // Opens a reply to the post itself, with the row position, post id and
                            // this view's window token.
                            replyView.showReplyView(mFragmentManager, position, info.getId(),itemViewHolder.rl_pinglun_operation.getWindowToken());
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

                /*
                 * 给定点赞item 展示数据
                 */
                int zan_size = 0;
                try {
                    // A null likes list throws here and is treated as zero likers, which hides the
                    // avatar strip.
                    zan_size = info.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                    zan_size = 0;
                }
                // Everything is reset first so a recycled row never keeps avatars from an earlier
                // post. Unused avatars are INVISIBLE rather than GONE, which keeps their slots in
                // the layout.
                itemViewHolder.ll_zan.setVisibility(View.GONE);
                itemViewHolder.sdv_head_one.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_two.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);
                // The counter shows the server's like_num, which can be larger than the number of
                // avatars listed.
                itemViewHolder.tv_zan_num.setText(""+info.getLike_num());
                // For 1 to 7 likers, exactly that many avatars are shown, filled from likes
                // indices 0 upward. For example, 3 likers show avatars one to three and leave four
                // to eight invisible.
                switch (zan_size) {
                    case 0:
                        itemViewHolder.ll_zan.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        break;
                    case 2:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        break;
                    case 3:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        break;
                    case 4:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        itemViewHolder.sdv_head_four.setImageURI(Uri.parse(""+info.getLikes().get(3).getAvatar()));
                        break;
                    case 5:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        itemViewHolder.sdv_head_four.setImageURI(Uri.parse(""+info.getLikes().get(3).getAvatar()));
                        itemViewHolder.sdv_head_five.setImageURI(Uri.parse(""+info.getLikes().get(4).getAvatar()));
                        break;
                    case 6:
                        itemViewHolder.ll_zan.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_three.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_four.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_five.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_six.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        itemViewHolder.sdv_head_four.setImageURI(Uri.parse(""+info.getLikes().get(3).getAvatar()));
                        itemViewHolder.sdv_head_five.setImageURI(Uri.parse(""+info.getLikes().get(4).getAvatar()));
                        itemViewHolder.sdv_head_six.setImageURI(Uri.parse(""+info.getLikes().get(5).getAvatar()));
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
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        itemViewHolder.sdv_head_four.setImageURI(Uri.parse(""+info.getLikes().get(3).getAvatar()));
                        itemViewHolder.sdv_head_five.setImageURI(Uri.parse(""+info.getLikes().get(4).getAvatar()));
                        itemViewHolder.sdv_head_six.setImageURI(Uri.parse(""+info.getLikes().get(5).getAvatar()));
                        itemViewHolder.sdv_head_seven.setImageURI(Uri.parse(""+info.getLikes().get(6).getAvatar()));
                        break;
                    // Any count of 8 or more shows only the first eight likers, for example
                    // entries 0–7 of 12.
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
                        itemViewHolder.sdv_head_one.setImageURI(Uri.parse(""+info.getLikes().get(0).getAvatar()));
                        itemViewHolder.sdv_head_two.setImageURI(Uri.parse(""+info.getLikes().get(1).getAvatar()));
                        itemViewHolder.sdv_head_three.setImageURI(Uri.parse(""+info.getLikes().get(2).getAvatar()));
                        itemViewHolder.sdv_head_four.setImageURI(Uri.parse(""+info.getLikes().get(3).getAvatar()));
                        itemViewHolder.sdv_head_five.setImageURI(Uri.parse(""+info.getLikes().get(4).getAvatar()));
                        itemViewHolder.sdv_head_six.setImageURI(Uri.parse(""+info.getLikes().get(5).getAvatar()));
                        itemViewHolder.sdv_head_seven.setImageURI(Uri.parse(""+info.getLikes().get(6).getAvatar()));
                        itemViewHolder.sdv_head_eight.setImageURI(Uri.parse(""+info.getLikes().get(7).getAvatar()));
                        break;
                }

                // The like-list screen gets the post id as a String under "side_id".
                itemViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, PaiLikeListActivity.class);
                        intent.putExtra("side_id",""+info.getId());
                        mContext.startActivity(intent);
                    }
                });

                /*
                 * 评论item展示
                 */
                int pinglun_size = 0;
                try {
                    // reply_num is the server's total count and only decides the "view all" link
                    // below. The slots use the actual length of the replies list.
                    pinglun_size = info.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                    pinglun_size = 0;
                }

                /**
                 * 初始化
                 */
                itemViewHolder.divier.setVisibility(View.GONE);
                itemViewHolder.ll_pinglun.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_one.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_two.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_three.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_four.setVisibility(View.GONE);
                itemViewHolder.divier2.setVisibility(View.GONE);
                itemViewHolder.tv_pinglun_num.setVisibility(View.GONE);

                LogUtils.d("reply","start get rel reply");
                // A null replies list throws here; the outer catch then stops the bind, leaving
                // the footer link and root click unset for this pass.
                int rel_size = info.getReplies().size();
                // For up to four replies, the entry is used as it is, and slot k shows reply k.
                if(rel_size<=4){
                    replies_show = info;
                }else if(rel_size>4){

                    // 只展示最后四条评论
                    replies_show = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> repliesEntities = new ArrayList<>();
                    // The loop takes indices rel_size-4 up to rel_size-1. With 6 replies it adds
                    // entries 2, 3, 4 and 5, the newest four if the list is oldest-first.
                    for(int i=4;i>0;i--){
                        repliesEntities.add(info.getReplies().get(rel_size-i));
                    }
                    replies_show.setReplies(repliesEntities);
                    replies_show.setId(info.getId());
                }
                LogUtils.d("reply","rel_size:"+rel_size);
                // The switch uses the full reply count; the default case covers more than four and
                // shows the four from the trimmed copy.
                switch (rel_size){
                    case 0:
                        break;
                    case 1:
                        itemViewHolder.divier.setVisibility(View.VISIBLE);
                        itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                        initReply1(itemViewHolder,replies_show,position);
                        break;
                    case 2:
                        itemViewHolder.divier.setVisibility(View.VISIBLE);
                        itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                        initReply1(itemViewHolder,replies_show,position);
                        initReply2(itemViewHolder,replies_show,position);
                        break;
                    case 3:
                        itemViewHolder.divier.setVisibility(View.VISIBLE);
                        itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                        initReply1(itemViewHolder,replies_show,position);
                        initReply2(itemViewHolder,replies_show,position);
                        initReply3(itemViewHolder,replies_show,position);
                        break;
                    case 4:
                        itemViewHolder.divier.setVisibility(View.VISIBLE);
                        itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                        initReply1(itemViewHolder,replies_show,position);
                        initReply2(itemViewHolder,replies_show,position);
                        initReply3(itemViewHolder,replies_show,position);
                        initReply4(itemViewHolder,replies_show,position);
                        break;
                    default:
                        itemViewHolder.divier.setVisibility(View.VISIBLE);
                        itemViewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                        initReply1(itemViewHolder,replies_show,position);
                        initReply2(itemViewHolder,replies_show,position);
                        initReply3(itemViewHolder,replies_show,position);
                        initReply4(itemViewHolder,replies_show,position);
                        break;
                }
                // The link appears only when the server total is above four, even if fewer replies
                // came with the list.
                if(pinglun_size>4){
                    itemViewHolder.divier2.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_pinglun_num.setVisibility(View.VISIBLE);
                    // The label shows the full server count, for example "查看全部(9)" when reply_num
                    // is 9.
                    itemViewHolder.tv_pinglun_num.setText("查看全部("+info.getReply_num()+")");
                    itemViewHolder.tv_pinglun_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToPaiDetailActivity(""+info.getId(),position);
                        }
                    });
                }

                // A tap on the row root opens the detail screen with only the id, with no position
                // extra.
                itemViewHolder.rel_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext,PaiDetailActivity.class);
                        intent.putExtra("id",""+info.getId());
                        mContext.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFooterState(int state){
        // Only this field changes; the next footer bind applies it.
        this.state = state;
        // getItemCount()-1 is always the footer, so only that row is rebound.
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * 个人海派点赞
     *
     * @param isLike       请求前的点赞状态
     */
    private void requestZan(final int position, int id, final RelativeLayout linearLayout, final int isLike) {
        // The post id goes to the API as a String. The row and the pre-tap like state are captured
        // for the callbacks.
        paiApi.requestPaiLike("" + id, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button stays disabled from the request start until onAfter, so the same post
                // can't get two like requests at once.
                linearLayout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                linearLayout.setEnabled(true);
                // Rebinding redraws the row from the stored entry, replacing the icon the
                // animation end set. Once updatePaiLike has run, that shows the new state.
                notifyItemRangeChanged(position, 1);
                LogUtils.e("autosudolinearlayout", "notifyDataSetChanged===>>" + position);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Network failures only show a toast; the entry is left as it was.
                String string = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                // ret 0 means success, and only then does the local entry change; any other ret
                // shows the server's text.
                if (response.getRet() == 0) {
                    updatePaiLike(isLike, position);
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 喜欢或取消喜欢
     */
    public void updatePaiLike(int isLike, int position) {
        // Changes the entry in the list but does not notify; requestZan's onAfter does the redraw.
        // Any other caller has to notify the row itself.
        PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);
        int likeNum = info.getLike_num();
        // isLike is the state before the tap. For example, like_num 5 with isLike 1 becomes 4,
        // is_liked becomes 0, and the current user's avatar entry is removed.
        if (isLike == 1) {
            info.setLike_num(likeNum - 1);
            info.setIs_liked(0);
            // Only the first liker entry matching the current uid is removed. If none matches, the
            // count still drops but the avatar list stays the same.
            for (int i = 0; i < info.getLikes().size(); i++) {
                if (info.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                    info.getLikes().remove(i);
                    break;
                }
            }
        } else if (isLike == 0) {
            info.setLike_num(likeNum + 1);
            info.setIs_liked(1);
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(MyApplication.getInstance().getUid());
            likesEntity.setAvatar(""+MyApplication.getInstance().getUserDataEntity().getFaceurl());
            // The new liker goes in at index 0, so the current user's avatar shows first. For
            // example, like_num 5 becomes 6 and likes gains one entry at the front.
            info.getLikes().add(0, likesEntity);
        }
    }


    public void deletePaiOperation(int position) {
        // Removing from the list first makes getItemCount below already reflect the smaller size.
        infos.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed position to the end, footer included, so click
        // listeners pick up their new positions. With 5 posts and position 2, this covers
        // positions 2, 3 and 4.
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    /**
     * 收到回复事件后追加评论并刷新对应条目
     */
    public void onEventMainThread(ReplyEvent event) {
        // The event's position indexes the shared list directly, so it must still point at the
        // same post when the event arrives.
        List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> nowReplies = infos.get(event.getPosition()).getReplies();
        // The new reply goes at the end of the list, so after the rebind it is the last of the
        // four shown.
        nowReplies.add(event.getRepliesEntity());
        // The total count goes up by one, which can make the "view all" link appear once it passes
        // four.
        int newSize = infos.get(event.getPosition()).getReply_num() + 1;
        infos.get(event.getPosition()).setReply_num(newSize);
        notifyItemChanged(event.getPosition());
    }

    /**
     * Finds each view once per holder, so binding only sets values and listeners.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        SimpleDraweeView simpleDraweeView_head;
        ImageView imv_vip;
        ImageView imv_below;
        TextView tv_name;
        ImageView imv_sex;
        TextView tv_time;
        TextView tv_reason;
        ExpandableTextView etv_content;
        TextView tv_content;
        AutoSudokuLinearLayout ll_photo;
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
            rel_root = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            simpleDraweeView_head = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            imv_below = (ImageView) itemView.findViewById(R.id.imv_below);
            // Hidden from the start; onBindViewHolder never sets it back to visible.
            imv_below.setVisibility(View.GONE);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            // etv_content is the expandable container, and tv_content is the inner text view that
            // gets the tap and long-press listeners.
            etv_content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            tv_content = (TextView) itemView.findViewById(R.id.expandable_text);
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
            // Divider above the reply block; shown whenever at least one reply is listed.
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
            // Divider above the "view all" link; shown together with it.
            divier2 = itemView.findViewById(R.id.divier2);
            tv_pinglun_num = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
        }
    }

    //上拉加载显示模式
    static class FooterViewHolder extends RecyclerView.ViewHolder{

        /**
         * Visible only in footer state 2.
         */
        TextView tv_footer_nomore;
        /**
         * Visible only in footer state 3; tapping it sends message 1 to the handler.
         */
        TextView tv_footer_again;
        /**
         * Visible only in footer state 1, the starting state.
         */
        ProgressBar pro_footer;
        /**
         * Root of the footer; its background is set white on every bind.
         */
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
     * 跳转到详情页
     */
    private void goToPaiDetailActivity(String id,int position){
        // The id goes in as a String, and the row position goes along so the detail screen can
        // report back which row it came from.
        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position",position);
        mContext.startActivity(intent);
    }


    private void requestDeleteReply(int reply_id,final int position,final PaiReplyDialog dialog, final int index) {
        // A new PaiApi is made for each delete because its result type, SimpleReplyEntity, differs
        // from the shared like API.
        PaiApi<SimpleReplyEntity> paiApi = new PaiApi<>();
        paiApi.requestDeleteReply(reply_id, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is closed after any outcome, success, server refusal or network
                // error.
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // On ret 0, index must be the reply's place in the full replies list, not its
                // slot. The long-press listeners compute it that way.
                if (response.getRet() == 0) {
                    Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                    // Removes the reply at that index and lowers the total by one. The rebind then
                    // shows the next-newest replies in the four slots.
                    infos.get(position).getReplies().remove(index);
                    infos.get(position).setReply_num(infos.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                }else{
                    Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化reply1
     */
    private void initReply1(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position){
        // Slot one reads reply 0 of info, which may be the trimmed copy holding only the newest
        // four replies.
        final int replyIndex = 0;
        itemViewHolder.rel_pinglun_one.setVisibility( View.VISIBLE);
        // An empty reply_nickname means a plain reply to the post; otherwise the text names whom
        // it answers. Each form uses its own marker strings, and MatcherStringUtils then gets the
        // same view and the user ids.
        if(StringUtils.isEmpty( info.getReplies().get( 0 ).getReply_nickname())){
            itemViewHolder.tv_pinglun_name_one.setText(""+info.getReplies().get( 0 ).getNickname()+":```"+info.getReplies().get( 0 ).getContent());
            MatcherStringUtils.getReplyTextView(mContext,itemViewHolder.tv_pinglun_name_one,info.getReplies().get(0).getUser_id());
        }else{
            itemViewHolder.tv_pinglun_name_one.setText(""+info.getReplies().get( 0 ).getNickname()+"回复~`~"+info.getReplies().get(0).getReply_nickname()+":~`~"+info.getReplies().get( 0 ).getContent());
            MatcherStringUtils.getToReplyTextView(mContext,itemViewHolder.tv_pinglun_name_one,info.getReplies().get( 0 ).getUser_id(),info.getReplies().get(0).getReply_user_id());
        }

        // Tapping the slot opens a reply addressed to this reply's id, author id and nickname; a
        // guest is sent to login.
        itemViewHolder.rel_pinglun_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get(0).getId(),info.getReplies().get(0).getUser_id() , info.getReplies().get(0).getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });

        itemViewHolder.tv_pinglun_name_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position, info.getId(), info.getReplies().get(0).getId(),info.getReplies().get(0).getUser_id(),  info.getReplies().get(0).getNickname(), itemViewHolder.rel_pinglun_one.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });

        /**
         * 长按监听
         */
         int temp_size = infos.get(position).getReplies().size();
        // Slot k maps to full index size-4+k when there are more than four replies. For example, 6
        // replies give index 2 for slot one; otherwise the index is 0.
        itemViewHolder.rel_pinglun_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0),position,temp_size>4?temp_size-4:0));
        itemViewHolder.tv_pinglun_name_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0),position,temp_size>4?temp_size-4:replyIndex));
    }

    /**
     * 初始化reply2
     */
    private void initReply2(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position){
        // Slot two reads reply 1 of info.
        final int replyIndex = 1;
        itemViewHolder.rel_pinglun_two.setVisibility( View.VISIBLE);
        if(StringUtils.isEmpty( info.getReplies().get( replyIndex ).getReply_nickname())){
            itemViewHolder.tv_pinglun_name_two.setText(""+info.getReplies().get( replyIndex ).getNickname()+":```"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getReplyTextView(mContext,itemViewHolder.tv_pinglun_name_two,info.getReplies().get( replyIndex ).getUser_id());
        }else{
            itemViewHolder.tv_pinglun_name_two.setText(""+info.getReplies().get( replyIndex ).getNickname()+"回复~`~"+info.getReplies().get( replyIndex ).getReply_nickname()+":~`~"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getToReplyTextView(mContext,itemViewHolder.tv_pinglun_name_two,info.getReplies().get( replyIndex ).getUser_id(),info.getReplies().get( replyIndex ).getReply_user_id());
        }
        /**
         * 长按监听
         */
        itemViewHolder.rel_pinglun_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,infos.get(position).getReplies().size()>4?infos.get(position).getReplies().size()-3:1));
        itemViewHolder.tv_pinglun_name_two.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,infos.get(position).getReplies().size()>4?infos.get(position).getReplies().size()-3:replyIndex));

        // Same reply target as the text tap below; both use this slot's reply entry.
        itemViewHolder.rel_pinglun_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });

        itemViewHolder.tv_pinglun_name_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_two.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
    }

    /**
     * 初始化reply3
     */
    private void initReply3(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info,final int position){
        // Slot three reads reply 2 of info.
        final int replyIndex = 2;
        itemViewHolder.rel_pinglun_three.setVisibility( View.VISIBLE);
        if(StringUtils.isEmpty( info.getReplies().get( replyIndex ).getReply_nickname() )){
            itemViewHolder.tv_pinglun_name_three.setText(""+info.getReplies().get( replyIndex ).getNickname()+":```"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getReplyTextView(mContext,itemViewHolder.tv_pinglun_name_three,info.getReplies().get( replyIndex ).getUser_id());
        }else{
            itemViewHolder.tv_pinglun_name_three.setText(""+info.getReplies().get( replyIndex ).getNickname()+"回复~`~"+info.getReplies().get( replyIndex ).getReply_nickname()+":~`~"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getToReplyTextView(mContext,itemViewHolder.tv_pinglun_name_three,info.getReplies().get( replyIndex ).getUser_id(),info.getReplies().get( replyIndex ).getReply_user_id());
        }
        /**
         * 长按监听
         */
         int temp_size = infos.get(position).getReplies().size();
        // size-2 is size-4+2: with 6 replies slot three maps to index 4, and otherwise to 2.
        itemViewHolder.rel_pinglun_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,temp_size>4?temp_size-2:2));
        itemViewHolder.tv_pinglun_name_three.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,temp_size>4?temp_size-2:replyIndex));

        itemViewHolder.rel_pinglun_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });

        itemViewHolder.tv_pinglun_name_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_three.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
    }


    /**
     * 初始化reply4
     */
    private void initReply4(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position){
        // Slot four reads reply 3 of info, the newest of the four when more than four exist.
        final int replyIndex = 3;
        itemViewHolder.rel_pinglun_four.setVisibility( View.VISIBLE);
        if(StringUtils.isEmpty( info.getReplies().get( replyIndex ).getReply_nickname() )){
            itemViewHolder.tv_pinglun_name_four.setText(""+info.getReplies().get( replyIndex ).getNickname()+":```"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getReplyTextView(mContext,itemViewHolder.tv_pinglun_name_four,info.getReplies().get( replyIndex ).getUser_id());
        }else{
            itemViewHolder.tv_pinglun_name_four.setText(""+info.getReplies().get( replyIndex ).getNickname()+"回复~`~"+info.getReplies().get( replyIndex ).getReply_nickname()+":~`~"+info.getReplies().get( replyIndex ).getContent());
            MatcherStringUtils.getToReplyTextView(mContext,itemViewHolder.tv_pinglun_name_four,info.getReplies().get( replyIndex ).getUser_id(),info.getReplies().get( replyIndex ).getReply_user_id());
        }
        /**
         * 长按监听
         */
        int temp_size = infos.get(position).getReplies().size();
        // size-1 is the last index: with 6 replies slot four maps to index 5, and otherwise to 3.
        itemViewHolder.rel_pinglun_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,temp_size>4?temp_size-1:3));
        itemViewHolder.tv_pinglun_name_four.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get( replyIndex ),position,temp_size>4?temp_size-1:replyIndex));

        itemViewHolder.rel_pinglun_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });

        itemViewHolder.tv_pinglun_name_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    ReplyView replyView = new ReplyView();
                    replyView.showReplyView(mFragmentManager,position,info.getId(), info.getReplies().get( replyIndex ).getId(),info.getReplies().get( replyIndex ).getUser_id() , info.getReplies().get( replyIndex ).getNickname(), itemViewHolder.rel_pinglun_four.getWindowToken());
                } else {
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
    }

    /**
     * 长按监听
     */
    private class MyOnLongClickListener implements View.OnLongClickListener{
        /**
         * The reply that was pressed, read for its author, content and id.
         */
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info;
        /**
         * Row position used to find the post in the shared list for reports and deletes.
         */
        int position;
        /**
         * Index of the reply in the post's full replies list, as computed by the initReply
         * methods.
         */
        int index;
        public MyOnLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info,int position,int index){
            this.info = info;
            this.position = position;
            this.index = index;
        }

        @Override
        public boolean onLongClick(View view) {
            // Someone else's reply gets copy and report; the user's own reply gets copy and
            // delete.
            if( info.getUser_id()!= MyApplication.getInstance().getUid()){
                final PaiReplyDialog dialog = new PaiReplyDialog(mContext);
                dialog.setOnCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the reply content is copied, not the author or the reply-to prefix.
                        ClipData clip = ClipData.newPlainText("reply", info.getContent());
                        copy.setPrimaryClip(clip);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.setOnReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("user_id", info.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        // belong_id is the post id taken from the list at the captured position;
                        // extend_id is the reply id.
                        intent.putExtra("belong_id", infos.get(position).getId());
                        intent.putExtra("extend_id", info.getId());
                        // The dialog is closed before the report screen starts.
                        dialog.dismiss();
                        mContext.startActivity(intent);
                    }
                });
                dialog.show();
            }else{
                final PaiReplyDialog mDialog = new PaiReplyDialog(mContext);
                mDialog.setOnCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("reply", info.getContent());
                        copy.setPrimaryClip(clip);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();
                    }
                });
                // The same dialog is reused for one's own replies, with the report button
                // relabeled and wired to delete.
                mDialog.getTx_report().setText("删除");
                mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog stays open until requestDeleteReply's onAfter closes it.
                        requestDeleteReply(info.getId(),position,mDialog,index);
                    }
                });
                mDialog.show();
            }
            // Returning true uses up the long press, so the slot's click listener doesn't also
            // fire.
            return true;
        }
    }
}
