/*
 * Shows the user's replies to posts in a RecyclerView, followed by one footer row for load-more
 * progress, end of list or retry. Each reply row shows the replier's name, a gender icon, a
 * thumbnail with an optional animated badge, the time and the reply text. Tapping the row or the
 * text opens the post's detail screen by id through goToPaiDetailActivity. The host fills the list
 * with addAllData, addItem, removeItem and clearData and sets the footer with setFooterState. The
 * retry tap only sends Loading_Progress to the host's Handler, so the host must do the reload.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.entity.my.MyReplyPaiEntity;
import com.jalvitix.forum.util.MatcherStringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPaiReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int Loading_Progress = 1;
    public static final int NOMORE = 2;
    public static final int REQUEST_FAILED = 3;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer state; -1 or any unknown value hides the footer until the host calls setFooterState.
     */
    private int state = -1;
    private Context mContext;
    private List<MyReplyPaiEntity> myReplyPaiEntityList;
    private LayoutInflater inflater;
    /**
     * Receives the retry message; the adapter never handles it itself.
     */
    private Handler mHandler;

    public MyPaiReplyAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        myReplyPaiEntityList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_my_pai_reply_detail, parent, false);
            RecyclerView.ViewHolder holder2 = new PaiReplyViewHoler(view);
            holder = holder2;
        } else if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, so the XML root's layout params are not applied;
            // full-width, wrap-content params are supplied here.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PaiReplyViewHoler) {
            PaiReplyViewHoler holer = (PaiReplyViewHoler) viewHolder;
            // List index equals adapter position for every row before the footer.
            final MyReplyPaiEntity myReplyPaiEntity = myReplyPaiEntityList.get(position);

            // String concatenation turns a null username into the text "null" instead of passing
            // null on.
            holer.replyer.setText(MatcherStringUtils.getQianFanContent(mContext, holer.replyer, "" + myReplyPaiEntity.getUsername()));

            // Gender is a string code: "1" shows the male icon, "2" the female icon, and anything
            // else hides the icon. It must be non-null because equals is called on it.
            String gender = myReplyPaiEntity.getGender();
            if (gender.equals("1")) {
                holer.img_gender.setVisibility(View.VISIBLE);
                holer.img_gender.setBackgroundResource(R.mipmap.icon_male);
            } else if (gender.equals("2")) {
                holer.img_gender.setVisibility(View.VISIBLE);
                holer.img_gender.setBackgroundResource(R.mipmap.icon_female);
            } else {
                holer.img_gender.setVisibility(View.GONE);
            }


            // The image and its URL must be non-null. A URL containing .gif or .webp gets the
            // badge and the suffix /format/jpg, so a/b.gif is loaded as a/b.gif/format/jpg; other
            // URLs load unchanged and the badge is hidden.
            String image_url = myReplyPaiEntity.getImage().getUrl();
            if (image_url.contains(".gif") || image_url.contains(".webp")) {
                holer.img_gif.setVisibility(View.VISIBLE);
                image_url = image_url + "/format/jpg";
            } else {
                holer.img_gif.setVisibility(View.GONE);
            }

            Uri uri = Uri.parse(image_url);

            holer.img.setImageURI(uri);

            // Shown as the raw dateline string, with no date conversion.
            holer.time.setText(myReplyPaiEntity.getDateline());
            holer.content.setText(MatcherStringUtils.getQianFanContent(mContext, holer.content, "" + myReplyPaiEntity.getContent()));
            // The text and the whole row open the same detail screen for this reply's id.
            holer.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPaiDetailActivity(myReplyPaiEntity.getId());
                }
            });

            holer.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goToPaiDetailActivity(myReplyPaiEntity.getId());
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Visible first so that only the default branch hides it, undoing a hide on a reused
            // footer.
            holder.mView.setVisibility(View.VISIBLE);
            switch (state) {
                case Loading_Progress:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case NOMORE:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_FAILED:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                default:
                    holder.mView.setVisibility(View.GONE);
                    break;
            }

            // Retry only notifies the host; the footer shows the failed state until setFooterState
            // changes it.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(Loading_Progress);
                }
            });
        }
    }

    /**
     * Passes the id as the string extra "id"; concatenation turns a null id into "null".
     */
    private void goToPaiDetailActivity(String id) {
        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", "" + id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 2 replies the count is 3 and position 2 is the
        // footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so an empty list still shows it.
        return (myReplyPaiEntityList.size() + 1);
    }

    /**
     * 更新footerView的显示状态
     *
     * @param type
     */
    public void setFooterState(int type) {
        this.state = type;
        // Rebinds every row so that the footer picks up the new state.
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        View mView;

        public FooterViewHolder(View view) {
            super(view);
            mView = view;
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }

    public class PaiReplyViewHoler extends RecyclerView.ViewHolder {
        View mView;
        ImageView img_gif;
        SimpleDraweeView img;
        ImageView img_gender;
        TextView replyer;
        TextView time;
        TextView content;
        public PaiReplyViewHoler(View view) {
            super(view);
            mView = view;
            img = (SimpleDraweeView) view.findViewById(R.id.img);
            img_gif = (ImageView) view.findViewById(R.id.img_gif);
            replyer = (TextView) view.findViewById(R.id.replyer);
            time = (TextView) view.findViewById(R.id.time);
            content = (TextView) view.findViewById(R.id.content);

            img_gender = (ImageView) view.findViewById(R.id.img_gender);

        }
    }


    /**
     * 添加全部数据
     *
     * @param data
     */
    public void addAllData(List<MyReplyPaiEntity> data) {
        // Appends to the existing replies; clear first when reloading from the first page.
        this.myReplyPaiEntityList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 清空数据
     */
    public void clearData() {
        this.myReplyPaiEntityList.clear();
        notifyDataSetChanged();
    }


    /**
     * 根据位置删除数据
     */
    public void removeItem(int position) {
        // Position is a list index; the footer moves up by one.
        myReplyPaiEntityList.remove(position);
        notifyItemRemoved(position);

    }

    public void addItem(MyReplyPaiEntity entity, int position) {
        // Position must be between 0 and the list size, or the list throws
        // IndexOutOfBoundsException.
        myReplyPaiEntityList.add(position, entity);
        notifyItemInserted(position);
    }

    public void addItem(MyReplyPaiEntity entity) {
        myReplyPaiEntityList.add(entity);
        // indexOf finds the first equal element; for a newly appended distinct entity this is the
        // last index.
        int position = myReplyPaiEntityList.indexOf(entity);
        notifyItemInserted(position);
    }


}
