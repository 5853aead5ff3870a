/*
 * Backs the 48-hour hot-post list. Each entry in infos becomes a post row showing the author
 * avatar and name, the forum, the subject, up to three thumbnails, view and reply counts, and the
 * post time. One footer row always follows the last post and shows loading, no-more or retry
 * according to state, which the owner sets through setFooterState. Tapping retry sends message 1
 * to the owner's Handler. The owner grows the list with addItem and empties it with clear; both
 * change the caller's own list in place, since infos is stored by reference.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.forum.Forum_48HotActivityEntity;
import com.jalvitix.forum.util.MatcherStringUtils;

import java.util.List;

/**
 * 48小时热点页面的适配器
 */

public class Forum_48HotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //自定义两个ViewHolder
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_head;
        TextView tv_name;
        TextView tv_forum;
        TextView tv_content;
        LinearLayout ll_photo;
        SimpleDraweeView sdv_one;
        SimpleDraweeView sdv_two;
        SimpleDraweeView sdv_three;
        TextView tv_look_num;
        TextView tv_reply_num;
        TextView tv_time;



        /**
         * Looks up every child view once, so a recycled row can be rebound without repeating
         * findViewById.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_forum = (TextView) itemView.findViewById(R.id.tv_forum);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_photo = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            sdv_one = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            sdv_two = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            sdv_three = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            tv_look_num = (TextView) itemView.findViewById(R.id.tv_look_num);
            tv_reply_num = (TextView) itemView.findViewById(R.id.tv_reply_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Holds the footer's indicators; onBindViewHolder shows exactly one of them for states 1, 2
     * and 3.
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

    /**声明变量*/
    private Context mContext;
    /**
     * The list passed to the constructor, kept by reference rather than copied.
     */
    private List<Forum_48HotActivityEntity.DataEntity> infos;
    /**
     * Receives what 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    private LayoutInflater mInflater;
    //用来记录底部刷新控件的状态,默认为1，代表正在加载
    private int state = 1;             //1 = 正在加载   2 = 没有更多   3=失败

    private static final int TYPE_ITEM = 0;    //普通Item View
    private static final int TYPE_FOOTER = 1;    //底部Footer  View


    public Forum_48HotActivityAdapter(Context mContext, List<Forum_48HotActivityEntity.DataEntity> infos, Handler handler){
        //初始化LayoutInflater
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.infos = infos;
        this.handler = handler;
    }


    @Override
    public int getItemCount() {
        // Posts plus the footer. An empty list still yields one row, so the loading footer shows
        // before the first page arrives.
        return infos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, 5 posts give a count of 6:
        // positions 0–4 are posts and position 5 is the footer.
        if (position + 1 == getItemCount()) {    //倒数第一项为footer项
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Empties the shared list and redraws, leaving only the footer.
     */
    public void clear(){
        infos.clear();
        notifyDataSetChanged();
    }

    //添加数据,
    public void addItem(List<Forum_48HotActivityEntity.DataEntity> dataEntitys, int postion) {
        infos.addAll(dataEntitys);
        // The insert is reported at postion - 1. If the caller passes the item count from before
        // the append (11 for 10 posts), the new rows are reported from 10, the footer's old spot,
        // where the first new post now sits.
        notifyItemRangeInserted(postion - 1, dataEntitys.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果是普通item则加载item布局文件，如果是footer则加载footer.xml布局文件
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // The parent is given so the root's layout params apply, but it is not attached;
            // RecyclerView attaches the view itself.
            View view = mInflater.inflate(R.layout.item_forum_48hot, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Any exception while binding a post is caught and printed, leaving the row with
            // whatever was set before the failure.
            try {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final Forum_48HotActivityEntity.DataEntity info = infos.get(position);
                // ""+ turns a null value into the text "null" instead of passing null on.
                itemViewHolder.sdv_head.setImageURI(Uri.parse(""+info.getAuthoricon()));
                itemViewHolder.tv_name.setText(""+info.getAuthor());

                //头像的点击方法添加，
                itemViewHolder.sdv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar opens PersonHomeActivity with the author id as the "uid"
                        // string extra.
                        Intent intent = new Intent(mContext,PersonHomeActivity.class);
                        intent.putExtra("uid",""+info.getAuthorid());
                        mContext.startActivity(intent);
                    }
                });

                itemViewHolder.tv_forum.setText(""+info.getForumname());

                //论坛的点击添加
                itemViewHolder.tv_forum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The forum name opens ForumListActivity with the forum id as "fid" and
                        // the name as "FNAME".
                        Intent intent = new Intent(mContext,ForumListActivity.class);
                        intent.putExtra("fid",""+info.getFid());
                        intent.putExtra("FNAME",""+info.getForumname());
                        mContext.startActivity(intent);
                    }
                });

                //内容，
                itemViewHolder.tv_content.setText(MatcherStringUtils.getQianFanContent(mContext,itemViewHolder.tv_content,""+info.getSubject()));
                //图片的分析,最多只显示三个图片，
                int num = 0;
                // If getImgs() is null or its call fails, num stays 0 and the thumbnail strip is
                // hidden.
                try {
                    num = info.getImgs().size();
                }catch (Exception e){
                }
                // Shows one thumbnail slot per image, capped at three. For example, 2 images show
                // slots one and two and make slot three INVISIBLE, which keeps its space so the
                // first two keep their place and width.
                switch (num) {
                    case 0:
                        /**没有图片*/
                        itemViewHolder.ll_photo.setVisibility(View.GONE);
                        break;
                    case 1:
                        /**1张图片*/
                        itemViewHolder.ll_photo.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_two.setVisibility(View.INVISIBLE);
                        itemViewHolder.sdv_three.setVisibility(View.INVISIBLE);
                        itemViewHolder.sdv_one.setImageURI(Uri.parse(""+info.getImgs().get(0).getAttachurl()));
                        break;

                    case 2:
                        /**2张图片*/
                        itemViewHolder.ll_photo.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_three.setVisibility(View.INVISIBLE);
                        itemViewHolder.sdv_one.setImageURI(Uri.parse(""+info.getImgs().get(0).getAttachurl()));
                        itemViewHolder.sdv_two.setImageURI(Uri.parse(""+info.getImgs().get(1).getAttachurl()));
                        break;
                    // A count of 3 or more shows only the first three images.
                    default:
                        /**3张及以上图片*/
                        itemViewHolder.ll_photo.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_one.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_two.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_three.setVisibility(View.VISIBLE);
                        itemViewHolder.sdv_one.setImageURI(Uri.parse(""+info.getImgs().get(0).getAttachurl()));
                        itemViewHolder.sdv_two.setImageURI(Uri.parse(""+info.getImgs().get(1).getAttachurl()));
                        itemViewHolder.sdv_three.setImageURI(Uri.parse(""+info.getImgs().get(2).getAttachurl()));
                        break;
                }
                // The suffixes label the counts as views and replies.
                itemViewHolder.tv_look_num.setText(info.getHits()+"人浏览");
                itemViewHolder.tv_reply_num.setText(info.getReplies()+"人更贴");
                itemViewHolder.tv_time.setText(""+info.getPostdate());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            //项涉及到加载footer的状况
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            //"加载异常"和"没有更多"和正在加载只会同时存在一个，所以通过判断设置隐藏
            switch (state) {
                // A state other than 1, 2 or 3 matches no case, so a recycled footer keeps its
                // earlier visibilities.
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

            // The listener is attached in every state, but the retry text is visible only in state
            // 3, so it can only be tapped then.
            footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }


    /**
     * Stores the new state and rebinds only the footer, the last position. For example, with 10
     * posts it refreshes position 10.
     */
    public void setFooterState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }
}
