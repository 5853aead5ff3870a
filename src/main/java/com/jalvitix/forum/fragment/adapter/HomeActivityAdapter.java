/*
 * Shows a vertical list of activities followed by one footer row that reports paging status.
 * Positions 0 to infos.size()-1 are activity rows and the last position is always the footer, so
 * the item count is one more than the list size. Activity rows show a name, a time range, a
 * resized cover and a status badge, and a tap opens a post, a tag page or a web page depending on
 * belong_type. The footer's look follows the state set by setFooterState, and its retry text posts
 * a message to the handler the caller supplied. The list is shared with the caller; the add and
 * remove methods change it and notify the matching positions.
 */
package com.jalvitix.forum.fragment.adapter;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.home.HomeActivitysEntity;

import java.util.List;


public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so the caller and this adapter see the same list; changes made elsewhere
     * show only after a notify call.
     */
    private List<HomeActivitysEntity.DataEntity> infos;
    private Context mContext;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private int state = 1;// 默认1.1 正在加载更多  ，2,提示"没有更多" ,3,提示重试.
    /**
     * Receives message code 1 when the footer's retry text is tapped; what follows is up to the
     * handler's owner.
     */
    private Handler handler;

    public HomeActivityAdapter(Context context, List<HomeActivitysEntity.DataEntity> infos,Handler handler) {
        mContext = context;
        this.infos = infos;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 activities the count is 6, so position 5 is the footer and 0 to 4 are items; with
        // an empty list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The view type from getItemViewType picks the layout, so each holder class is always
        // paired with its own layout.
        if (viewType == TYPE_ITEM) {
            view = mInflater.inflate(R.layout.item_homeactivity_adapter, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class keeps footer binding apart from item binding.
        if (holder instanceof ItemViewHolder) {
            // Any exception while binding is printed and swallowed, which can leave the row partly
            // filled but keeps the list running.
            try {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final HomeActivitysEntity.DataEntity info = infos.get(position);
                itemViewHolder.tv_title.setText(""+info.getName());
                itemViewHolder.tv_time.setText("活动时间:"+info.getStart_time()+"~"+info.getEnd_time());

                Uri uri = Uri.parse(""+info.getCover());
                // ResizeOptions asks Fresco to decode the cover at about 100 by 100 pixels, which
                // keeps memory low for these thumbnails.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();
                // Passing the recycled view's old controller lets Fresco reuse it instead of
                // building a new one.
                PipelineDraweeController controller = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(itemViewHolder.simpleDraweeView.getController())
                                .setImageRequest(request)
                                .build();
                itemViewHolder.simpleDraweeView.setController(controller);
                // Status 1 to 4 select the running, not started, ended and stopped badges; any
                // other value sets nothing, so a recycled row keeps its earlier badge.
                switch (info.getStatus()) {
                    case 1:
                        itemViewHolder.imv_status.setBackgroundResource(R.mipmap.ic_activity_ing);
                        break;
                    case 2:
                        itemViewHolder.imv_status.setBackgroundResource(R.mipmap.ic_activity_unstart);
                        break;
                    case 3:
                        itemViewHolder.imv_status.setBackgroundResource(R.mipmap.ic_activity_end);
                        break;
                    case 4:
                        itemViewHolder.imv_status.setBackgroundResource(R.mipmap.ic_activity_stop);
                        break;
                }
                itemViewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override  //belong_type  1：帖子，2：派标签，3：H5页面
                    public void onClick(View v) {

                        // The type is read at tap time from the bound entity, and types other than
                        // 1, 2 and 3 do nothing; the id goes out as a string extra under tid or
                        // tag_id, and the address under url.
                        int type = info.getBelong_type();
                        switch (type) {
                            case 1:
                                Intent intent = new Intent(mContext, PostActivity.class);
                                intent.putExtra("tid", ""+info.getBelong_id());
                                mContext.startActivity(intent);
                                break;
                            case 2:
                                Intent tag_intent = new Intent(mContext, PaiTagActivity.class);
                                tag_intent.putExtra("tag_id", ""+info.getBelong_id());
                                mContext.startActivity(tag_intent);
                                break;
                            case 3:
                                Intent urlintent = new Intent(mContext, WebviewActivity.class);
                                urlintent.putExtra("url", ""+info.getUrl());
                                mContext.startActivity(urlintent);
                                break;
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // In states 1 to 3, each of the three footer views gets a visibility, so a recycled
            // footer keeps no stale mix; state 1 ends with only the progress bar shown.
            switch (state) {
                case 1:// 正在加载更多
                    ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).tv_footer_again
                            .setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_nomore
                            .setVisibility(View.GONE);
                    break;
                case 2:// 提示"没有更多"
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_again
                            .setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_nomore
                            .setVisibility(View.VISIBLE);
                    break;
                case 3:// 提示重试
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_nomore
                            .setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_again
                            .setVisibility(View.VISIBLE);
                    break;
            }
            ((FooterViewHolder) holder).tv_footer_again
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Sent on any tap of the retry text, whatever the state; only state 3
                            // makes that text visible.
                            handler.sendEmptyMessage(1);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, which is present even when the list is empty.
        return infos.size() + 1;
    }

    public void addItem(List<HomeActivitysEntity.DataEntity> dataEntitys, int position) {
        // The data goes in at position - 1, so callers pass a 1-based position; 0 would throw on
        // the index -1.
        infos.addAll(position - 1, dataEntitys);
        notifyItemRangeInserted(position - 1, dataEntitys.size());
    }

    public void removeItem(int position) {
        // position indexes infos directly; this works because the footer comes last, so item
        // positions and list indices match, and it must stay below infos.size().
        infos.remove(position);
        //删除动画
        notifyItemRemoved(position);
    }

    public void addData(List<HomeActivitysEntity.DataEntity> dataEntitys) {
        // Appends at the end and redraws everything, so the footer moves to the new last position.
        infos.addAll(dataEntitys);
        notifyDataSetChanged();
    }

    public void clear() {
        // Afterwards only the footer remains, at position 0.
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int type) {
        // onBindViewHolder handles only 1, 2 and 3; any other value leaves the footer views as
        // they were.
        state = type;
        // the footer is the last item
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds the footer's three status views, looked up once per inflated footer.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;


        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_footer_nomore = (TextView) itemView
                    .findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView
                    .findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }


    }

    /**
     * Keeps the views of one activity row so binding does not repeat findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_time;
        SimpleDraweeView simpleDraweeView;
        ImageView imv_status;
        LinearLayout ll_layout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            imv_status = (ImageView) itemView.findViewById(R.id.imv_status);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

        }
    }
}
