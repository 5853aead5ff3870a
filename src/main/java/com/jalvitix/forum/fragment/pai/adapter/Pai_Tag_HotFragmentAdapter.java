/*
 * Binds a list of tagged posts into a RecyclerView of cover cards, followed by one footer row that
 * shows loading, no-more or retry. The caller passes in the list, the Handler and the Context. The
 * adapter keeps the list by reference, so clear, addItem and updateLikeView change the caller's
 * list too. Each card opens the author's profile or the post detail. Its like button runs a short
 * animation, flips the local like state and count, then sends the like to the server through
 * requestZan. The footer's look comes from the state field set by setFooterState, and its retry
 * text sends message 1 to the Handler.
 */
package com.jalvitix.forum.fragment.pai.adapter;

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
import com.jalvitix.forum.entity.pai.Pai_Tag_HotFragmentEntity;

import java.util.List;
import java.util.Random;

public class Pai_Tag_HotFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * View types: every position but the last is a post card, and the last is the footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer mode read by onBindViewHolder: 1 loading, 2 no more, 3 load failed, starting as
     * loading. Any other value leaves the footer views as they were last bound.
     */
    private int state = 1;


    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer at position 0.
        return infos.size() + 1;
    }

    /**
     * Placeholder colour resources. A card picks one at random on every bind, so a rebound card
     * can show a different placeholder colour.
     */
    private static final int[] ChangeColors = {
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };


    public void clear() {
        // Empties the shared list itself, so only the footer row remains afterwards.
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, with 3 posts getItemCount is 4 and
        // position 3 is TYPE_FOOTER.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void addItem(List<Pai_Tag_HotFragmentEntity.DataEntity> dataEntitys, int position) {
        // The position is one-based here. Passing 1 inserts at index 0, and passing 0 throws.
        infos.addAll(position - 1, dataEntitys);
        // Notifies with the same zero-based start index that addAll used, so RecyclerView inserts
        // only the new rows.
        notifyItemRangeInserted(position - 1, dataEntitys.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than TYPE_ITEM gets a footer holder.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_pai_tag_hotfragment, parent, false);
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

            // Only reached for positions below infos.size(), since the last position always binds
            // a footer holder.
            final Pai_Tag_HotFragmentEntity.DataEntity info = infos.get(position);

            Pai_Tag_HotFragmentEntity.DataEntity.CoverEntity coverEntity = infos.get(position).getCover();

            GenericDraweeHierarchy hierarchy = holder.simpleDraweeView.getHierarchy();
            //随机占位颜色
            int math = new Random().nextInt(7);
            hierarchy.setPlaceholderImage(ChangeColors[math]);

            // Height is floored at 130 before the ratio is taken. Example: a 400x100 cover gives
            // height 130 and ratio 400/130 ≈ 3.08, clamped to 2. A 100x600 cover gives about 0.17,
            // raised to 0.3.
            int height = coverEntity.getHeight();
            if (height < 130) {
                height = 130;
            }
            float scale = coverEntity.getWidth() * 1.0f / height;
            //宽高比限制在0.3到2之间
            if (scale > 2f) {
                scale = 2f;
            }
            if (scale < 0.3f) {
                scale = 0.3f;
            }
            holder.simpleDraweeView.setAspectRatio(scale);
            // The "" + concatenation turns a null URL into the text null rather than passing null
            // to Uri.parse.
            holder.simpleDraweeView.setImageURI(Uri.parse("" + info.getCover().getUrl()));
            holder.sdv_head.setImageURI(Uri.parse("" + info.getAvatar()));
            holder.sdv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    // The user id goes to the profile screen as a String extra under uid.
                    intent.putExtra("uid", info.getUser_id() + "");
                    mContext.startActivity(intent);

                }
            });

            holder.tv_name.setText(info.getNickname() + "");
            holder.tv_zan_num.setText(info.getLike_num() + "");

            // Any nonzero is_liked shows the already-liked icon.
            if (info.getIs_liked() == 0) {
                holder.imv_zan.setImageResource(R.mipmap.icon_zan);
            } else {
                holder.imv_zan.setImageResource(R.mipmap.icon_pai_already_zan);
            }

            holder.ll_zan.setVisibility(View.VISIBLE);
            holder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users are sent to the login screen instead of liking.
                    if (MyApplication.getInstance().isLogin()) {

                        // Captured at click time, so the end of the animation toggles from the
                        // state the user saw when tapping.
                        final int isLike = info.getIs_liked();


                        AnimatorInflater inflater = new AnimatorInflater();
                        AnimatorSet setLikeClick = (AnimatorSet) inflater.loadAnimator(mContext, R.animator.btn_like_click);
                        setLikeClick.setTarget(holder.imv_zan);

                        // The listener is added before start(), so onAnimationStart disables the
                        // button for the whole animation.
                        setLikeClick.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                //开始的时候不可点击
                                holder.ll_zan.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                //结束的时候可以点击
                                holder.ll_zan.setEnabled(true);

                                // The local state is toggled before the request, so the icon and
                                // count change at once. For example, 12 likes with isLike 1
                                // becomes 11 and unliked. A value other than 0 or 1 leaves the
                                // icon and count as they were.
                                int likeNum = info.getLike_num();
                                if (isLike == 1) {
                                    likeNum -= 1;
                                    holder.imv_zan.setImageResource(R.mipmap.icon_zan);
                                    info.setIs_liked(0);
                                } else if (isLike == 0) {
                                    likeNum += 1;
                                    holder.imv_zan.setImageResource(R.mipmap.icon_pai_already_zan);
                                    info.setIs_liked(1);
                                }
                                holder.tv_zan_num.setText(likeNum + "");
                                info.setLike_num(likeNum);

                                // Sent after the local change. requestZan keeps the button
                                // disabled while the request runs.
                                requestZan(info.getId(), holder.ll_zan);
                            }
                        });
                        setLikeClick.start();


                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PaiDetailActivity.class);
                    // The post id is passed as a String extra under id.
                    intent.putExtra("id", info.getId() + "");
                    mContext.startActivity(intent);
                }
            });

        } else if (viewholder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewholder;



            switch (state) {
                case 1: //加载中
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2: //没有更多
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3: //加载失败
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
            }

            // The retry listener is set on every footer bind, whether or not the retry text is
            // visible. The constructor's Handler receives an empty message whose what is 1.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });

        }

    }

    public void setFooterState(int type) {
        state = type;
        // Rebinds only the footer row at the last position, so the post cards are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }


    private LayoutInflater mInflater;
    private Context mContext;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> infos;
    /**
     * Network client that requestZan uses to send the like.
     */
    private PaiApi<ResultEntity> paiApi;
    private Handler handler;


    public Pai_Tag_HotFragmentAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> infos, Handler handler) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.infos = infos;
        this.handler = handler;

        paiApi = new PaiApi<>();
    }

    /**
     * Only the post id is sent, with no like or unlike flag. The button is disabled in onBefore
     * and re-enabled in onAfter.
     */
    private void requestZan(int tid, final LinearLayout ll_zan) {

        //请求点赞接口
        paiApi.requestPaiLike("" + tid, new QfResultCallback<ResultEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //禁止点击
                ll_zan.setEnabled(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Failure shows a toast and leaves the local like state that was set before the
                // request.
                super.onError(request, e);

                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);

                // A nonzero ret shows the server's text as a toast, and ret 0 shows nothing.
                if (response.getRet() != 0) {
                    String result = response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                // Re-enables the button that was disabled in onBefore.
                super.onAfter();
                //操作完成
                ll_zan.setEnabled(true);
            }
        });
    }




    /**
     * 更改点赞状态视图
     *
     * @param position
     * @param is_like
     */
    public void updateLikeView(int position, int is_like) {

        // Sets is_liked and moves the count by one. For example, 5 likes with is_like 1 gives 6. A
        // value other than 0 or 1 changes only the flag. notifyItemChanged then rebinds the card
        // from the updated entity.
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
     * Holds the footer's progress bar, retry text and no-more text, which onBindViewHolder shows
     * or hides according to state.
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
     * Caches the card's cover, avatar, name and like views so binding needs no further lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView simpleDraweeView;
        SimpleDraweeView sdv_head;
        TextView tv_name;

        LinearLayout ll_zan;
        ImageView imv_zan;
        TextView tv_zan_num;

        public ItemViewHolder(View itemView) {
            super(itemView);

            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            imv_zan = (ImageView) itemView.findViewById(R.id.imv_zan);
            tv_zan_num = (TextView) itemView.findViewById(R.id.tv_zan_num);

        }
    }


}
