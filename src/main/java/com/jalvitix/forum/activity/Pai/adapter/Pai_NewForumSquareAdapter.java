/*
 * Feeds a RecyclerView with a list of posts followed by one footer row, choosing between a full
 * post layout, a pending-or-failed-upload layout and the footer from each row's position and the
 * entry's state. Binding fills each row from its entry and attaches click handlers that open other
 * screens, toggle likes through PaiApi, show at most the last four replies, and retry, edit or
 * delete failed uploads. The list, the footer mode and the map of expanded or collapsed texts are
 * shared by every bind. Handlers keep the adapter position they were bound with and index the list
 * with it later. In the constructor the adapter registers itself on the application bus, and
 * onEventMainThread adds incoming replies to the matching row.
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

import com.activeandroid.query.Delete;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiLikeListActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.activity.Pai.Pai_NearDynamicActivity;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.dialog.ItemLongClickDialog;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.Pai_PublishEntity;
import com.jalvitix.forum.entity.pai.SimpleReplyEntity;
import com.jalvitix.forum.event.ReplyEvent;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.AutoSudokuLinearLayout;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.PaiReplyDialog;
import com.jalvitix.forum.wedgit.ReplyView;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class Pai_NewForumSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list. Adapter positions 0 to size-1 map one-to-one onto indices here, and the footer
     * takes position size. Entries are added at the front or at the end, and removed by index.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> infos;
    private LayoutInflater mInflater;
    /**
     * TYPE_SENDING covers every non-zero entry state, so in-progress (1) and failed (2) uploads
     * share one layout. It differs from the full layout only in the status panel and the lack of
     * social actions.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_SENDING = 2;
    private Context mContext;
    /**
     * Owned by the caller. Its only use here is an empty message with what 1, sent when the
     * footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * Footer mode read in the footer bind: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text. Any other value leaves the footer views as they were. It starts at 1, so a new
     * list shows a spinner.
     */
    private int state = 1;
    private FragmentManager mFragmentManager;
    /**
     * Scratch value overwritten on every full-row bind. It holds the entry itself, or a copy
     * holding only its last four replies. The reply handlers capture the reference passed to
     * initReplyN, so a later bind that overwrites this field does not change them.
     */
    private PaiRecommendEntity.DataEntity.ListEntity replies_show;
    //保存每个条目内容的展开/收起状态
    private SparseBooleanArray sparseBooleanArray;
    /**
     * Reused for every like toggle. Reply deletion builds its own PaiApi for each request instead.
     */
    private PaiApi<ResultEntity> pingApi;

    @Override
    public int getItemViewType(int position) {
        // The final position is always the footer. With three entries getItemCount is 4 and
        // position 3 is the footer. With an empty list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            // A state of 0 means a normal published post. Any other value, such as 1 for uploading
            // or 2 for failed, selects the sending layout.
            return infos.get(position).getState() == 0 ? TYPE_ITEM : TYPE_SENDING;
        }
    }

    public Pai_NewForumSquareAdapter(Context mContext, Handler handler, FragmentManager fm) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        infos = new ArrayList<>();
        this.handler = handler;
        sparseBooleanArray = new SparseBooleanArray();
        mFragmentManager = fm;
        // Registration is what lets onEventMainThread receive ReplyEvents for this adapter.
        MyApplication.getBus().register(this);
        pingApi = new PaiApi<>();
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, which exists even when infos is empty. This is why
        // getItemViewType treats the last position specially.
        return (infos.size() + 1);
    }

    /**
     * Clears every entry and does a full refresh. The footer stays, as position 0.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page at the end. index is the first new position, so for 10 entries plus 5 new
     * ones the notice covers positions 10 to 14 and the footer moves to 15.
     */
    public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> dataEntitys) {
        int index = infos.size();
        infos.addAll(dataEntitys);
        notifyItemRangeInserted(index, dataEntitys.size());
    }

    /**
     * Puts failed-publish entries at the top, ahead of everything already shown, and shifts every
     * existing position down by their count. Any exception is printed and swallowed, with no
     * notice sent.
     */
    public void addPaiPublishFailedList(List<PaiRecommendEntity.DataEntity.ListEntity> paiPublishFailedList){
        try {
            infos.addAll(0, paiPublishFailedList);
            notifyItemRangeInserted(0, paiPublishFailedList.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在顶部插入item
     * @param dataEntity
     */
    public void addItem(PaiRecommendEntity.DataEntity.ListEntity dataEntity) {
        // Every existing row moves down one position. Rows that are not rebound keep handlers
        // holding their old positions.
        infos.add(0, dataEntity);
        notifyItemInserted(0);
    }

    /**
     * Not bounds-checked. Passing the footer position (infos.size()) throws
     * IndexOutOfBoundsException.
     */
    public PaiRecommendEntity.DataEntity.ListEntity getItem(int position) {
        return infos.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than item and sending falls through to the footer layout.
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_ITEM) {
            view = mInflater.inflate(R.layout.item_pai_newforumsquare, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_SENDING) {
            view = mInflater.inflate(R.layout.item_pai_newforumsquare_sending, parent, false);
            holder = new ItemViewSendingHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The whole bind runs inside one try. An exception part way through is printed and leaves
        // the recycled holder partly updated, with earlier fields new and later ones stale.
        try {

            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);

                // The top divider is hidden only on the first row, so nothing draws a line above
                // the list.
                if (position == 0) {
                    itemViewHolder.view_divider.setVisibility(View.GONE);
                } else {
                    itemViewHolder.view_divider.setVisibility(View.VISIBLE);
                }
                if (info.getVip() == 1) {
                    itemViewHolder.imv_vip.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imv_vip.setVisibility(View.GONE);
                }

                // Concatenating with "" turns a null avatar into the text "null", so Uri.parse
                // always gets a non-null string.
                itemViewHolder.simpleDraweeView_head.setImageURI(Uri.parse("" + info.getAvatar()));
                itemViewHolder.simpleDraweeView_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + info.getUser_id());
                        mContext.startActivity(intent);
                    }
                });
                // This button only shows a toast.
                itemViewHolder.imv_below.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
                    }
                });
                itemViewHolder.tv_name.setText("" + info.getNickname());
                // The gender is read inside its own try, so a failure leaves 0 and hides the icon.
                // Values outside 0 to 2 hit default and leave whatever the recycled holder showed
                // before.
                int tempSex = 0;
                try {
                    tempSex = info.getGender();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                switch (tempSex) {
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
                    default:
                        break;
                }
                // Only 1 and 0 set the icon. Any other value keeps the recycled holder's previous
                // image.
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
                // ExpandableTextView stores and restores the collapsed state of this row in
                // sparseBooleanArray under the given position. That is why the expand state
                // survives recycling.
                itemViewHolder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext, itemViewHolder.expandable_text, info.getContent()), sparseBooleanArray, position);

                // A long press opens a dialog built from the currently displayed text.
                itemViewHolder.expandable_text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final ItemLongClickDialog dialog = new ItemLongClickDialog(mContext, itemViewHolder.etv_content.getText().toString());
                        dialog.show();
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                // A tap on the text opens the detail screen, the same as tapping the row root.
                itemViewHolder.expandable_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        goToPaiDetailActivity("" + info.getId(), position);
                    }
                });

                /**显示附件*/
                itemViewHolder.ll_photo.setDatas(info.getAttaches(), true, mContext);

                // An empty address hides the location row. When one is present, tapping it opens
                // the nearby screen with the post id and the address.
                if (StringUtils.isEmpty(info.getAddress())) {
                    itemViewHolder.ll_address.setVisibility(View.GONE);
                } else {
                    itemViewHolder.ll_address.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_address.setText("" + info.getAddress());
                    itemViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                            // The id goes in with its own type here, while the like-list launch
                            // below sends it as a String. Each receiver must read it with the
                            // matching getter.
                            intent.putExtra("side_id", info.getId());
                            intent.putExtra("address", "" + info.getAddress());
                            mContext.startActivity(intent);
                        }
                    });
                }
                // Builds the share payload from the post. Nulls in nickname, content, URL or image
                // become the text "null" through the "" + concatenation.
                itemViewHolder.rl_share_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tid = "" + info.getId();
                        // The title joins a fixed prefix, the poster's nickname and the app string
                        // pai_name.
                        String titleName = "来自" + info.getNickname() + "的" + mContext.getString(R.string.pai_name);
                        String content = "" + info.getContent();
                        String link = "" + info.getShare_url();
                        String imageUrl = "" + info.getShare_img();
                        ShareDialog dialog = new ShareDialog(mContext);
                        dialog.showDialog(tid, titleName, link, content, imageUrl, 1);
                        dialog.setReportVisibility(View.VISIBLE);
                        // The report button in the share dialog reports the whole post: type 1
                        // with belong_id set to the post id. A reply report further down uses type
                        // 2 and adds extend_id.
                        dialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("user_id", info.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", info.getId());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
                itemViewHolder.rl_zan_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Liking requires a logged-in user. Otherwise the login screen opens and
                        // no request is made.
                        if (MyApplication.getInstance().isLogin()) {
                            // Taps are blocked while the animation runs, so one animation leads to
                            // at most one request. Clicks are allowed again in onAnimationEnd.
                            itemViewHolder.rl_zan_operation.setClickable(false);
                            final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                                    R.animator.btn_like_click);
                            animatorSet.setTarget(itemViewHolder.img_zan);
                            animatorSet.start();
                            // The listener is added after start() but still fires, because the
                            // animation ends later on the UI thread.
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // This flips the icon to the opposite of the model's current
                                    // value before the server answers, without changing the model.
                                    // When request_ping's onAfter rebinds the row, the icon is
                                    // redrawn from is_liked, so it keeps the new look only if
                                    // onResponse updated the model.
                                    if (info.getIs_liked() == 1) {
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_zan);
                                    } else if (info.getIs_liked() == 0) {
                                        itemViewHolder.img_zan.setBackgroundResource(R.mipmap.icon_pai_already_zan);
                                    }

                                    itemViewHolder.rl_zan_operation.setClickable(true);
                                    // The request starts only after the animation, with the
                                    // position captured at bind time. The response handler uses
                                    // that position to find the entry.
                                    request_ping("" + info.getId(), itemViewHolder.rl_zan_operation, position);


                                }
                            });

                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }

                    }
                });
                // Opens the reply input for the post with this row's position. The bus event
                // handled in onEventMainThread carries a position that it uses to find the entry
                // to update.
                itemViewHolder.rl_pinglun_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            ReplyView replyView = new ReplyView();
                            replyView.showReplyView(mFragmentManager, position, info.getId(), itemViewHolder.rl_pinglun_operation.getWindowToken());
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

                // A null likes list throws here and is caught, so the row shows no avatars.
                int zan_size = 0;
                try {
                    zan_size = info.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // All eight avatar slots and the strip are reset first, because a recycled holder
                // may still show another post's likers.
                itemViewHolder.ll_zan.setVisibility(View.GONE);
                itemViewHolder.sdv_head_one.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_two.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_three.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_four.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_five.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_six.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_seven.setVisibility(View.INVISIBLE);
                itemViewHolder.sdv_head_eight.setVisibility(View.INVISIBLE);

                // The count text comes from like_num, not from the size of the likes list, so the
                // two can differ when the server sends only part of the list.
                itemViewHolder.tv_zan_num.setText("" + info.getLike_num());
                itemViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + info.getId());
                        mContext.startActivity(intent);
                    }
                });

                // For n likers, n from 1 to 7, slots one to n show indices 0 to n-1. Eight or more
                // land in default, which fills all eight slots. For example, 12 likers show
                // indices 0 to 7. Zero keeps the strip hidden.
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

                // reply_num is the server's total count. It only decides whether to show the "view
                // all" link. The reply rows come from the replies list.
                int pinglun_size = 0;
                try {
                    pinglun_size = info.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Every reply row, both dividers and the "view all" text are hidden first, so a
                // recycled holder never shows another post's replies.
                itemViewHolder.divier.setVisibility(View.GONE);
                itemViewHolder.ll_pinglun.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_one.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_two.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_three.setVisibility(View.GONE);
                itemViewHolder.rel_pinglun_four.setVisibility(View.GONE);
                itemViewHolder.divier2.setVisibility(View.GONE);
                itemViewHolder.tv_pinglun_num.setVisibility(View.GONE);

                LogUtils.d("reply", "start get rel reply");

                // A null replies list throws here. The outer catch then skips everything left in
                // this bind, including the root click handler.
                int rel_size = info.getReplies().size();
                // Up to four replies are shown straight from the entry. More than four are copied
                // into a temporary entry.
                if (rel_size <= 4) {
                    replies_show = info;
                } else if (rel_size > 4) {
                    // The copy keeps the last four replies in order. The loop runs i = 4..1 and
                    // takes indices rel_size - i, so for 6 replies it takes 2, 3, 4, 5, the newest
                    // ones at the end of the list.
                    replies_show = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> repliesEntities = new ArrayList<>();
                    for (int i = 4; i > 0; i--) {
                        repliesEntities.add(info.getReplies().get(rel_size - i));
                    }
                    replies_show.setReplies(repliesEntities);
                    // The post id is copied because initReplyN reads info.getId() on the copy when
                    // it opens the reply input.
                    replies_show.setId(info.getId());
                }
                LogUtils.d("reply", "rel_size:" + rel_size);
                // The switch uses the full list size. Everything above 4 goes to default, which
                // fills all four rows from the trimmed copy, so its indices 0 to 3 always exist.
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

                // This uses the server count, not the list size. For example, reply_num 10 with 3
                // loaded replies shows three rows plus "查看全部(10)", which opens the detail screen.
                if (pinglun_size > 4) {//展示查看全部评论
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

                // Tapping anywhere else on the row opens the detail screen with the post id and
                // this row's position.
                itemViewHolder.rel_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPaiDetailActivity("" + info.getId(), position);
                    }
                });
            } else if (holder instanceof ItemViewSendingHolder) {
                final ItemViewSendingHolder itemViewHolder = (ItemViewSendingHolder) holder;
                final PaiRecommendEntity.DataEntity.ListEntity info = infos.get(position);


                /**显示附件*/
                if (info.getAttaches() != null && info.getAttaches().size() != 0) {
                    // Logs the first attachment's URL. It is only reached when there is at least
                    // one attachment.
                    LogUtils.e("pai_newforumsquare_adapter", "send failed localImagePath index==0: " + info.getAttaches().get(0).getUrl());
                    itemViewHolder.ll_photo.setDatas(info.getAttaches(), true, mContext);
                } else {
                    itemViewHolder.ll_photo.setVisibility(View.GONE);
                }


                // This copies the full row's header logic (divider, VIP badge, avatar and profile
                // link), so both layouts look alike at the top.
                if (position == 0) {
                    itemViewHolder.view_divider.setVisibility(View.GONE);
                } else {
                    itemViewHolder.view_divider.setVisibility(View.VISIBLE);
                }
                if (info.getVip() == 1) {
                    itemViewHolder.imv_vip.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imv_vip.setVisibility(View.GONE);
                }
                itemViewHolder.simpleDraweeView_head.setImageURI(Uri.parse("" + info.getAvatar()));
                itemViewHolder.simpleDraweeView_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + info.getUser_id());
                        mContext.startActivity(intent);
                    }
                });



                /**发送中的布局*/
                if (info.getState() == 1) {
                    itemViewHolder.ll_send_failure.setVisibility(View.GONE);
                    itemViewHolder.ll_sending.setVisibility(View.VISIBLE);
                } else if (info.getState() == 2) {

                    itemViewHolder.ll_sending.setVisibility(View.GONE);
                    itemViewHolder.ll_send_failure.setVisibility(View.VISIBLE);
                } else if (info.getState() == 0) {
                    itemViewHolder.ll_sending.setVisibility(View.GONE);
                    itemViewHolder.ll_send_failure.setVisibility(View.GONE);
                }

                // Deleting a failed upload asks first. Only the OK button changes anything, and
                // cancel just closes the dialog.
                itemViewHolder.btn_send_failure_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Custom2btnDialog dialog = new Custom2btnDialog(mContext);
                        dialog.showInfo("确定删除吗？", "确定", "取消");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The local draft row is found by its database id, then deleted
                                // with ActiveAndroid. The ? placeholder is bound to itemDBId.
                                long itemDBId = info.getUploadItemDBId();
                                new Delete().from(Pai_PublishEntity.class).where(" id = ? ", itemDBId).execute();

                                // Removes by the position captured at bind time, not by object.
                                // The full refresh after it rebinds every row, so the other
                                // handlers pick up their new positions.
                                infos.remove(position);
                                notifyDataSetChanged();

                                dialog.dismiss();
                                // The listener is optional and receives the removed position,
                                // after the list and the display have already changed.
                                if (onDeletePublishFailedItem != null) {
                                    onDeletePublishFailedItem.onDelete(position);
                                }
                            }

                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                });

                // Reopens the publish screen in edit mode for this draft. It passes the row
                // position and the draft's database id as a String, and asks the screen not to
                // open photo selection.
                itemViewHolder.btn_send_failure_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiPublishActivity.class);
                        intent.putExtra("edit_publish_failed_pai", true);
                        intent.putExtra("publish_item_sending_index", position);
                        intent.putExtra("edit_item_database_id", "" + info.getUploadItemDBId());
                        intent.putExtra("need_start_photo_select_activity", false);
                        mContext.startActivity(intent);
                    }
                });

                // Retry restarts the upload in UpLoadService with type 3, the draft's database id
                // and the row position. It then sets the entry to state 1 at once, so the row
                // changes from the failure panel to the sending panel without waiting for the
                // service.
                itemViewHolder.ll_send_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent uploadServiceIntent = new Intent(mContext, UpLoadService.class);
                        uploadServiceIntent.putExtra("type", 3);
                        long uploadItemDBId = info.getUploadItemDBId();
                        uploadServiceIntent.putExtra("upload_entity_id", uploadItemDBId);
                        uploadServiceIntent.putExtra("publish_item_sending_index", position);
                        uploadServiceIntent.putExtra("usetoken", true);
                        mContext.startService(uploadServiceIntent);

                        // State 1 still maps to TYPE_SENDING, so notifyItemChanged rebinds the
                        // same holder type with only the status panel changed.
                        info.setState(1);
                        notifyItemChanged(position);

                    }
                });
                itemViewHolder.tv_name.setText("" + info.getNickname());
                int tempSex = 0;
                try {
                    tempSex = info.getGender();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                switch (tempSex) {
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
                    default:
                        break;
                }
                itemViewHolder.tv_time.setText("" + info.getCreated_at());
                if (StringUtils.isEmpty(info.getReason())) {
                    itemViewHolder.tv_reason.setVisibility(View.GONE);
                } else {
                    itemViewHolder.tv_reason.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_reason.setText("" + info.getReason());
                }
                // Pending posts use a plain TextView, so they have no expand state and no text tap
                // or long-press actions.
                itemViewHolder.tv_content.setText(MatcherStringUtils.getQianFanContent(mContext, itemViewHolder.tv_content, info.getContent()));
                /**显示附件*/
                itemViewHolder.ll_photo.setDatas(info.getAttaches(), true, mContext);

                if (StringUtils.isEmpty(info.getAddress())) {
                    itemViewHolder.ll_address.setVisibility(View.GONE);
                } else {
                    itemViewHolder.ll_address.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_address.setText("" + info.getAddress());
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
            } else {
                // Any holder that is neither item type is treated as the footer. This matches
                // onCreateViewHolder's fall-through.
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // setFooterState(2), for example, hides the spinner and the retry text and shows
                // "no more". A state outside 1 to 3 leaves the previous visibility.
                switch (state) {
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
                // The retry handler is set on every footer bind, but the text is visible only in
                // state 3. The owner's handler is expected to reload the page when it gets message
                // 1.
                footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the mode and rebinds only the footer, whose position is getItemCount() - 1, which
     * equals infos.size().
     */
    public void setFooterState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Sends the like or unlike request for one post. Before the request the button is disabled.
     * Afterwards the row is rebound and the button re-enabled. On success, onResponse picks the
     * direction from the entry's current is_liked and changes the local model to match.
     */
    private void request_ping(String side_id, final RelativeLayout rl_zan_operation, final int position) {
        pingApi.requestPaiLike(side_id, new QfResultCallback<ResultEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                rl_zan_operation.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Rebinding redraws the icon, the count and the avatar strip from the model,
                // replacing the icon flip made at the end of the animation.
                notifyItemChanged(position);
                rl_zan_operation.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Network errors show a generic failure string and leave the model alone.
                String result = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                // ret 0 means the server accepted the toggle. Any other code shows the server's
                // text and leaves the model unchanged.
                if (response.getRet() == 0) {
                    // The direction comes from the model, not from the icon. is_liked 0 becomes
                    // liked and 1 becomes unliked.
                    if (infos.get(position).getIs_liked() == 0) {//赞
                        updateLikeView(1, position);

                    } else if (infos.get(position).getIs_liked() == 1) {//取消点赞
                        updateLikeView(0, position);

                    }
                } else {
                    String error = response.getText();
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //update local list
    public void updateLikeView(int like, int position) {
        // Changes only local data and sends no notice, so the caller must refresh the row;
        // request_ping does so in onAfter. Liking puts the current user at the front of the likes
        // list and adds one to like_num. For example, 5 with [A, B] becomes 6 with [me, A, B].
        // Unliking subtracts one and removes the first entry whose user id matches.
        infos.get(position).setIs_liked(like);
        int likeNum = infos.get(position).getLike_num();
        if (like == 1) {
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(MyApplication.getInstance().getUid());
            likesEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
            // Creates the likes list when it is null, so the insert at index 0 cannot fail.
            if (infos.get(position).getLikes() == null) {
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> likes = new ArrayList<>();
                infos.get(position).setLikes(likes);
            }
            // Putting the user at index 0 makes their avatar take the first slot after the row is
            // rebound.
            infos.get(position).getLikes().add(0, likesEntity);
            infos.get(position).setLike_num(likeNum + 1);
        } else if (like == 0) {
            infos.get(position).setLike_num(likeNum - 1);

            for (int i = 0; i < infos.get(position).getLikes().size(); i++) {
                // Only the first matching entry is removed, and the loop stops there.
                if (infos.get(position).getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                    infos.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 进入pai详情页面
     */
    private void goToPaiDetailActivity(String id, int position) {
        // The id goes in as a String and the row position as an int. The detail screen gets both.
        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }


    /**
     * Holds the footer's views: spinner, no-more text and retry text, shown one at a time
     * according to the adapter's state.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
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
     * Caches every view the full post row binds, so each bind only assigns values. Avatar slots
     * one to eight match likes indices 0 to 7. Reply rows one to four match the four replies
     * shown.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_root;
        View view_divider;
        SimpleDraweeView simpleDraweeView_head;
        ImageView imv_vip;
        ImageView imv_below;
        TextView tv_name;
        ImageView imv_sex;
        TextView tv_time;
        TextView tv_reason;
        TextView tv_content;
        /**
         * The expandable container found by expand_text_view. Its inner text view,
         * expandable_text, is the one that gets the tap and long-press handlers.
         */
        ExpandableTextView etv_content;
        TextView expandable_text;
        AutoSudokuLinearLayout ll_photo;
        LinearLayout ll_address;
        TextView tv_address;
        RelativeLayout rl_share_operation;
        RelativeLayout rl_pinglun_operation;
        ImageView img_zan;
        RelativeLayout rl_zan_operation;
        TextView tv_zan;
        LinearLayout ll_zan;
        SimpleDraweeView sdv_head_one, sdv_head_two, sdv_head_three, sdv_head_four, sdv_head_five, sdv_head_six, sdv_head_seven, sdv_head_eight;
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
            view_divider = itemView.findViewById(R.id.view_divider);
            simpleDraweeView_head = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            imv_below = (ImageView) itemView.findViewById(R.id.imv_below);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            etv_content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            expandable_text = (TextView) itemView.findViewById(R.id.expandable_text);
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
     * Caches the views of a post still uploading or failed. It has the same header as the full row
     * plus the status panels and the failure actions.
     */
    static class ItemViewSendingHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        View view_divider;
        SimpleDraweeView simpleDraweeView_head;
        ImageView imv_vip;
        TextView tv_name;
        ImageView imv_sex;
        TextView tv_time;
        TextView tv_reason;
        TextView tv_content;
        AutoSudokuLinearLayout ll_photo;
        LinearLayout ll_sending;
        LinearLayout ll_send_failure;
        LinearLayout ll_send_again;
        /**
         * The edit and delete controls are SimpleDraweeViews used only as clickable images.
         */
        SimpleDraweeView btn_send_failure_edit;
        SimpleDraweeView btn_send_failure_delete;
        LinearLayout ll_address;
        TextView tv_address;


        public ItemViewSendingHolder(View itemView) {
            super(itemView);

            rel_root = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            view_divider = itemView.findViewById(R.id.view_divider);
            simpleDraweeView_head = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imv_sex = (ImageView) itemView.findViewById(R.id.imv_sex);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_photo = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            ll_sending = (LinearLayout) itemView.findViewById(R.id.ll_sending);
            ll_send_failure = (LinearLayout) itemView.findViewById(R.id.ll_send_failure);
            ll_send_again = (LinearLayout) itemView.findViewById(R.id.ll_send_again);
            btn_send_failure_edit = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_edit);
            btn_send_failure_delete = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_delete);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Long-press handler for one shown reply. replyIndex indexes the entry's full replies list,
     * not the trimmed copy, so deletion removes the right element. Other users' replies offer copy
     * and report. The user's own replies offer copy and delete.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info;
        int position;
        int replyIndex;

        public MyOnLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity info, int position, int replyIndex) {
            this.info = info;
            this.position = position;
            this.replyIndex = replyIndex;

        }

        @Override
        public boolean onLongClick(View v) {
            // The reply's author id is compared with the logged-in user's id to pick between the
            // report and delete dialogs.
            if (info.getUser_id() != MyApplication.getInstance().getUid()) {
                //弹出一个dialog，提供复制和举报给operator
                final PaiReplyDialog dialog = new PaiReplyDialog(mContext);
                dialog.setOnCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //复制文本到剪贴板
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the reply's content, without the nickname prefix shown in the
                        // row.
                        ClipData clip = ClipData.newPlainText("reply", info.getContent());
                        copy.setPrimaryClip(clip);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                });
                dialog.setOnReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("user_id", info.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        // belong_id is the post, taken from infos at the stored position.
                        // extend_id is the reply being reported.
                        intent.putExtra("belong_id", infos.get(position).getId());
                        intent.putExtra("extend_id", info.getId());
                        dialog.dismiss();
                        mContext.startActivity(intent);
                    }
                });
                dialog.show();
            } else {
                //弹出一个dialog，提供复制和删除给user
                final PaiReplyDialog mDialog = new PaiReplyDialog(mContext);
                mDialog.setOnCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //复制文本到剪贴板
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("reply", info.getContent());
                        copy.setPrimaryClip(clip);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();

                    }
                });
                // The same dialog is used for the user's own replies, with its report button
                // renamed and wired to deletion.
                mDialog.getTx_report().setText("删除");
                mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteReply(info.getId(), position, mDialog, replyIndex);
                    }
                });
                mDialog.show();

            }

            // Always consumes the long press, so the row's tap handler does not also open the
            // reply input.
            return true;
        }
    }

    /**
     * Deletes one reply on the server. After the request the dialog is dismissed. On success the
     * reply is removed from the entry's full list by replyIndex, reply_num drops by one, and the
     * row is rebound, which picks the last four again.
     */
    private void requestDeleteReply(int reply_id, final int position, final PaiReplyDialog dialog, final int replyIndex) {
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
                    //更新adapter
                    infos.get(position).getReplies().remove(replyIndex);
                    infos.get(position).setReply_num(infos.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills reply row one from index 0 of info, which is either the entry or the trimmed copy of
     * its last four. Without a reply target the text is "nick:```content". With a target it is
     * "nick回复~`~target:~`~content". The text is set first, then MatcherStringUtils gets the same
     * TextView and the user ids.
     */
    private void initReply1(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
        itemViewHolder.rel_pinglun_one.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(0).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + ":```" + info.getReplies().get(0).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id());

        } else {
            itemViewHolder.tv_pinglun_name_one.setText(info.getReplies().get(0).getNickname() + "回复~`~" + info.getReplies().get(0).getReply_nickname() + ":~`~" + info.getReplies().get(0).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_one, info.getReplies().get(0).getUser_id(), info.getReplies().get(0).getReply_user_id());
        }
        itemViewHolder.rel_pinglun_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row or its text opens the reply input aimed at this reply, with its
                // id, author id and nickname. A logged-out user is sent to login instead.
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
        // The size comes from infos, the full list, not from info, which may be the copy. Row one
        // maps back to index size-4 when there are more than four replies, and to 0 otherwise. For
        // 6 replies that is index 2.
        int temp_size = infos.get(position).getReplies().size();
        itemViewHolder.rel_pinglun_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
        itemViewHolder.tv_pinglun_name_one.setOnLongClickListener(new MyOnLongClickListener(info.getReplies().get(0), position, temp_size > 4 ? temp_size - 4 : 0));
    }

    /**
     * Same as row one but for index 1 of the shown replies. Reply and long-press targets use the
     * second shown reply.
     */
    private void initReply2(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
        itemViewHolder.rel_pinglun_two.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(1).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + ":```" + info.getReplies().get(1).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id());

        } else {
            itemViewHolder.tv_pinglun_name_two.setText(info.getReplies().get(1).getNickname() + "回复~`~" + info.getReplies().get(1).getReply_nickname() + ":~`~" + info.getReplies().get(1).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_two, info.getReplies().get(1).getUser_id(), info.getReplies().get(1).getReply_user_id());
        }

        int temp_size = infos.get(position).getReplies().size();
        // Row two maps to size-3 in the full list, or to 1. For 6 replies that is index 3, the
        // second of the last four.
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
     * Same as row one but for index 2 of the shown replies. It is only called when at least three
     * are shown.
     */
    private void initReply3(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
        itemViewHolder.rel_pinglun_three.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(2).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + ":```" + info.getReplies().get(2).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id());

        } else {
            itemViewHolder.tv_pinglun_name_three.setText(info.getReplies().get(2).getNickname() + "回复~`~" + info.getReplies().get(2).getReply_nickname() + ":~`~" + info.getReplies().get(2).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_three, info.getReplies().get(2).getUser_id(), info.getReplies().get(2).getReply_user_id());
        }

        int temp_size = infos.get(position).getReplies().size();
        // Row three maps to size-2, or to 2. For 6 replies that is index 4.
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
     * Same as row one but for index 3, the newest shown reply. It is only called when four are
     * shown.
     */
    private void initReply4(final ItemViewHolder itemViewHolder, final PaiRecommendEntity.DataEntity.ListEntity info, final int position) {
        itemViewHolder.rel_pinglun_four.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(info.getReplies().get(3).getReply_nickname())) {
            itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + ":```" + info.getReplies().get(3).getContent());
            MatcherStringUtils.getReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id());

        } else {
            itemViewHolder.tv_pinglun_name_four.setText(info.getReplies().get(3).getNickname() + "回复~`~" + info.getReplies().get(3).getReply_nickname() + ":~`~" + info.getReplies().get(3).getContent());
            MatcherStringUtils.getToReplyTextView(mContext, itemViewHolder.tv_pinglun_name_four, info.getReplies().get(3).getUser_id(), info.getReplies().get(3).getReply_user_id());
        }
        int temp_size = infos.get(position).getReplies().size();
        // Row four maps to size-1, the last reply in the full list, or to 3. For 6 replies that is
        // index 5.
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
     * Removes a post by position. The full refresh after the removal notice rebinds every row, so
     * handlers that captured positions are refreshed too.
     */
    public void deletePaiOperation(int position) {
        infos.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * 删除发布失败的动态
     *
     */
    public interface OnDeletePublishFailedItem {
        /**
         * Receives the position the failed item had before it was removed.
         */
        void onDelete(int index);
    }

    /**
     * Holds at most one listener. A later call to addOnDeletePublishFailedItem replaces the
     * earlier one.
     */
    private OnDeletePublishFailedItem onDeletePublishFailedItem;

    public void addOnDeletePublishFailedItem(OnDeletePublishFailedItem onDeletePublishFailedItem) {
        this.onDeletePublishFailedItem = onDeletePublishFailedItem;
    }

    /**
     * 收到新回复后，加入对应条目的评论列表并刷新该条目
     * @param event
     */
    public void onEventMainThread(ReplyEvent event) {
        // The event's position picks the entry. The new reply goes at the end of the full list, so
        // it becomes the newest of the four shown. For example, 4 replies and reply_num 4 become 5
        // and 5, and the row shows replies 2 to 5 plus "查看全部(5)".
        List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> nowReplies = infos.get(event.getPosition()).getReplies();
        nowReplies.add(event.getRepliesEntity());
        // The server count is raised locally so the "view all" threshold and label stay in step
        // without reloading.
        int newSize = infos.get(event.getPosition()).getReply_num() + 1;
        infos.get(event.getPosition()).setReply_num(newSize);
        notifyItemChanged(event.getPosition());
    }
}
