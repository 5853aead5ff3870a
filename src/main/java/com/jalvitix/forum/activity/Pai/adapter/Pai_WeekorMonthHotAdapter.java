/*
 * Feeds a RecyclerView with a list of photo posts followed by one footer row. Each post row shows
 * a cover image sized to a clamped aspect ratio, the author's avatar and name, and a like button.
 * Tapping the avatar or the cover opens a profile or detail activity. A like tap plays an
 * animation; when it ends, the entity's like flag and count are flipped locally and the like
 * request is sent through PaiApi. The footer's look follows the mode stored by setFooterState, and
 * its retry text sends message 1 to the Handler given to the constructor. The list is kept by
 * reference, so the adapter and its owner share it.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.pai.Pai_WeekorMonthHotEntity.DataEntity;

import java.util.List;
import java.util.Random;

public class Pai_WeekorMonthHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. The footer is always the last adapter position, and every other position is
     * a post row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Stored as passed in, not copied, so clear, addItem and updateLikeView change the caller's
     * list in place.
     */
    private List<DataEntity> infos;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Color resources used as random placeholder backgrounds while cover images load.
     */
    private static final int[] ChangeColors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    /**
     * Footer mode read in onBindViewHolder: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text. Other values leave the footer views as they were. It starts at 1.
     */
    private int state = 1;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;

    private PaiApi<ResultEntity> paiApi;

    public Pai_WeekorMonthHotAdapter(Context mContext, List<DataEntity> infos, Handler handler) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.infos = infos;
        this.handler = handler;
        paiApi = new PaiApi<ResultEntity>();
    }


    @Override
    public int getItemCount() {
        // One more than the data size, for the footer row. An empty list still has one row: the
        // footer at position 0.
        return infos.size() + 1;
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 posts getItemCount is 6, so position 5 is the footer and 0 to 4 are posts.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Inserts at list index position - 1 and announces every inserted row there; position must be
     * at least 1 or addAll throws.
     */
    public void addItem(List<DataEntity> dataEntitys, int position) {
        infos.addAll(position - 1, dataEntitys);
        notifyItemRangeInserted(position - 1, dataEntitys.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_pai_weekormonth, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        if (viewholder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewholder;
            // An adapter position maps straight to a list index because the footer comes after all
            // posts.
            final DataEntity info = infos.get(position);
            DataEntity.CoverEntity coverEntity = infos.get(position).getCover();

            GenericDraweeHierarchy hierarchy = holder.simpleDraweeView.getHierarchy();

            // A new Random is created on every bind, so a row's placeholder color can change each
            // time it is rebound.
            Random random = new Random();
            int math = random.nextInt(7);
            hierarchy.setPlaceholderImage(ChangeColors[math]);

            // Width over height, kept between 0.3 and 2.0. For example, 1000x200 gives 5.0, which
            // is cut to 2.0, and 300x1500 gives 0.2, which is raised to 0.3. A zero height with a
            // positive width gives Infinity, which becomes 2.0.
            float scale = (coverEntity.getWidth() * 1.0f) / coverEntity.getHeight();

            if (scale > 2.0f) {
                scale = 2.0f;
            }
            if (scale < 0.3f) {
                scale = 0.3f;
            }
            holder.simpleDraweeView.setAspectRatio(scale);
            // Concatenating with an empty string turns a null URL into the text "null" instead of
            // passing null to Uri.parse.
            holder.simpleDraweeView.setImageURI(Uri.parse("" + info.getCover().getUrl()));
            holder.sdv_head.setImageURI(Uri.parse("" + info.getAvatar()));

            holder.sdv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    // The user id travels as a string extra under the key uid.
                    intent.putExtra("uid", "" + info.getUser_id());
                    mContext.startActivity(intent);
                }
            });

            holder.tv_name.setText("" + info.getNickname());
            holder.tv_zan_num.setText("" + info.getLike_num());
            // 0 means not liked; any other value shows the liked icon.
            if (info.getIs_liked() == 0) {
                holder.imv_zan.setImageResource(R.mipmap.icon_zan);
            } else {
                holder.imv_zan.setImageResource(R.mipmap.icon_pai_already_zan);
            }

            holder.ll_zan.setVisibility(View.VISIBLE);

            holder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users are sent to LoginActivity instead of liking.
                    if (MyApplication.getInstance().isLogin()) {
                        //点赞动画
                        final int isLike = info.getIs_liked();
                        AnimatorInflater animatorInflater = new AnimatorInflater();
                        AnimatorSet animatorSet = (AnimatorSet) animatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                        animatorSet.setTarget(holder.imv_zan);
                        // The listener is added before start(), so onAnimationStart disables the
                        // button for the whole animation.
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                holder.ll_zan.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                holder.ll_zan.setEnabled(true);
                                // A flag of 1 lowers the count and clears the flag; 0 raises the
                                // count and sets the flag. For example, 12 and liked becomes 11
                                // and not liked. Any other flag leaves both unchanged, but the
                                // request is still sent.
                                int likeNum = info.getLike_num();
                                if (isLike == 1) {
                                    likeNum--;
                                    holder.imv_zan.setImageResource(R.mipmap.icon_zan);
                                    info.setIs_liked(0);
                                } else if (isLike == 0) {
                                    likeNum++;
                                    holder.imv_zan.setImageResource(R.mipmap.icon_pai_already_zan);
                                    info.setIs_liked(1);
                                }
                                holder.tv_zan_num.setText("" + likeNum);
                                info.setLike_num(likeNum);
                                // The server call runs only after the local toggle, once the
                                // animation has finished.
                                requestZan(info.getId(), holder.ll_zan);
                            }
                        });
                        animatorSet.start();

                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaiDetailActivity.class);
                    // The position captured at bind time is sent along with the post id.
                    intent.putExtra("id", "" + info.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });

        } else if (viewholder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewholder;
            // Each known mode shows exactly one of the three footer views.
            switch (state) {
                case 1:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2:

                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
            }
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owner's Handler decides what message 1 does.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }


    /**
     * Stores the footer mode and rebinds only the last row.
     */
    public void setFooterState(int type) {
        this.state = type;
        // the footer is the last item
        notifyItemChanged(getItemCount() - 1);
    }


    //点赞、取消点赞
    private void requestZan(int tid, final LinearLayout ll_zan) {
        // The id is sent as a string. onBefore and onAfter disable and then re-enable the like
        // button around the request, so taps on it are ignored while the request is pending.
        paiApi.requestPaiLike("" + tid, new QfResultCallback<ResultEntity>() {

            @Override public void onBefore(Request request) {
                super.onBefore(request);
                ll_zan.setEnabled(false);
            }

            @Override public void onAfter() {
                super.onAfter();
                ll_zan.setEnabled(true);
            }

            @Override public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override public void onResponse(ResultEntity result) {
                super.onResponse(result);
                // A ret other than 0 shows the server's text in a toast; a ret of 0 shows nothing.
                if (result.getRet() != 0) {
                    String result_text = result.getText();
                    Toast.makeText(mContext, result_text, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Sets the like flag at a list index and shifts the count by one to match: 1 adds one, 0
     * subtracts one, and other values change only the flag. It then rebinds that row. The index
     * must be a list index, not the footer's position.
     */
    public void updateLikeView(int position, int is_like) {
        infos.get(position).setIs_liked(is_like);
        int likeNum = infos.get(position).getLike_num();
        if (is_like == 1) {
            infos.get(position).setLike_num(likeNum + 1);
        } else if (is_like == 0) {
            infos.get(position).setLike_num(likeNum - 1);
        }
        notifyItemChanged(position);

    }

    /**
     * Looks up a post row's views once so that later binds can reuse them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        SimpleDraweeView sdv_head;
        TextView tv_name, tv_zan_num;
        LinearLayout ll_zan;
        ImageView imv_zan;

        public ItemViewHolder(View view) {
            super(view);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
            imv_zan = (ImageView) view.findViewById(R.id.imv_zan);
            tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
        }
    }

    /**
     * Holds the footer row's views, whose visibility the stored footer mode selects.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_footer_nomore, tv_footer_again;
        ProgressBar pro_footer;
        LinearLayout ll_footer;

        public FooterViewHolder(View view) {
            super(view);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

}
