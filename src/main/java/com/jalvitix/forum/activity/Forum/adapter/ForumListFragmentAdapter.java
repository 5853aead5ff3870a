/*
 * Lists a forum section's threads in one RecyclerView: an optional single row holding the pinned
 * threads in a nested list, then the thread rows, then one footer row. Thread rows map to infos
 * with topCount as the offset, so adapter position = topCount + index; bindItem, publishAgain and
 * setFooterState rely on this mapping. Thread rows also show local posts that are still uploading
 * or have failed. A failed post can be sent again through UpLoadService or deleted from the
 * database, and deletions are reported through OnDeletePublishFailedItem. The footer shows
 * loading, no-more or retry, and a retry tap reaches the owner through handler.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListLatestReplyFragment;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.forum.ForumListActivityEntity;
import com.jalvitix.forum.entity.forum.Forum_PublishEntity;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.wedgit.FullyLinearLayoutManager;

import java.util.List;

/**
 * 版块帖子列表的Adapter：置顶帖(有则占第一行)、帖子(发布失败/发布中的本地帖子排在最前)、footer。
 * 帖子的state：0 正常，1 发布中，2 发布失败。
 */
public class ForumListFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes made here (clear, remove, addAll) are also seen by
     * whoever passed the list in.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> infos;
    private Handler handler;
    /**
     * Created once and kept for the adapter's life; the pinned row attaches it to its nested list,
     * and clear and addTopItem refill it.
     */
    private ForumListTopItemAdapter topItemAdapter;
    /**
     * 置顶帖所占的行数，0或1
     */
    private int topCount = 0;
    /**
     * Footer state read in onBindViewHolder; a value other than 1 to 3 leaves the footer views as
     * they were.
     */
    private int state = 1;  //1 正在加载  2 没有更多  3 加载失败
    private OnDeletePublishFailedItem onDeletePublishFailedItem;

    public ForumListFragmentAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> infos, Handler handler) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.infos = infos;
        this.handler = handler;
        this.topItemAdapter = new ForumListTopItemAdapter(context);
    }

    public interface OnDeletePublishFailedItem {
        /**
         * @param index 被删除的发布失败帖子在本地列表中的位置
         */
        void onDelete(int index);
    }

    public void addOnDeletePublishFailedItem(OnDeletePublishFailedItem onDeletePublishFailedItem) {
        this.onDeletePublishFailedItem = onDeletePublishFailedItem;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer; for example, topCount 1 and 10 threads give 12 rows.
        return topCount + infos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so with no threads and no pinned row, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        // With topCount 1 and 10 threads, position 0 is the pinned row, 1 to 10 are threads
        // (indexes 0 to 9) and 11 is the footer.
        if (position < topCount) {
            return TYPE_TOP;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view = mInflater.inflate(R.layout.item_forumlist_top, parent, false);
            return new TopViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_forumlist_thread, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopViewHolder) {
            // 置顶帖列表由ForumListTopItemAdapter自己展开收起
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            // The adapter is attached only when not already set, so rebinding the row does not
            // reset the nested list.
            if (topViewHolder.recyclerView.getAdapter() != topItemAdapter) {
                topViewHolder.recyclerView.setAdapter(topItemAdapter);
            }
        } else if (holder instanceof ItemViewHolder) {
            // Subtracting topCount turns the adapter position into an index into infos.
            bindItem((ItemViewHolder) holder, position - topCount);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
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
            // A retry tap sets the footer back to loading and sends
            // ForumListLatestReplyFragment.TRYAGAIN through the owner's handler.
            footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1);
                    handler.sendEmptyMessage(ForumListLatestReplyFragment.TRYAGAIN);
                }
            });
        }
    }

    private void bindItem(final ItemViewHolder holder, final int index) {
        final ForumListActivityEntity.DataEntity.ThreadEntity info = infos.get(index);
        // Errors while filling the text and images are caught and logged, so the click handling
        // below is still bound.
        try {
            holder.sdv_head.setImageURI(Uri.parse("" + info.getIcon()));
            holder.tv_name.setText("" + info.getAuthor());
            holder.tv_time.setText("" + info.getPostdate());
            holder.tv_content.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_content, "" + info.getSubject()));
            holder.tv_look_num.setText(info.getHits() + "");
            holder.tv_reply_num.setText("" + info.getReplies());

            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = info.getImgs();
            // A null image list counts as none; at most the first three images are shown.
            int num = imgs == null ? 0 : imgs.size();
            SimpleDraweeView[] photos = {holder.sdv_one, holder.sdv_two, holder.sdv_three};
            // The photo strip is hidden when there are no images. With one or two images, the
            // unused slots become INVISIBLE, so the filled ones keep their places.
            holder.ll_photo.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < photos.length; i++) {
                if (i < num) {
                    photos[i].setVisibility(View.VISIBLE);
                    String url = "" + imgs.get(i).getAttachurl();
                    // 本地未发布的帖子显示的是本地图片路径
                    if (url.startsWith("/")) {
                        url = "file://" + url;
                    }
                    photos[i].setImageURI(Uri.parse(url));
                } else {
                    photos[i].setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + info.getAuthorid());
                mContext.startActivity(intent);
            }
        });

        // Holders are recycled, so each state sets ll_upload's visibility and mView's click
        // listener. A row reused from a normal post would otherwise still open PostActivity.
        switch (info.getState()) {
            case 1: //发布中
                holder.ll_upload.setVisibility(View.VISIBLE);
                holder.pro_upload.setVisibility(View.VISIBLE);
                holder.tv_upload_state.setText(mContext.getString(R.string.forum_publishing));
                holder.imv_delete.setVisibility(View.GONE);
                // A post that is still being sent cannot be opened, retried or deleted.
                holder.tv_upload_state.setOnClickListener(null);
                holder.mView.setOnClickListener(null);
                break;
            case 2: //发布失败
                holder.ll_upload.setVisibility(View.VISIBLE);
                holder.pro_upload.setVisibility(View.GONE);
                holder.tv_upload_state.setText(mContext.getString(R.string.forum_publish_failed));
                holder.imv_delete.setVisibility(View.VISIBLE);
                // Both actions capture index from this bind, which is the row's infos index at
                // that moment.
                holder.tv_upload_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publishAgain(index);
                    }
                });
                holder.imv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePublishFailedItem(index);
                    }
                });
                // A local failed post has no thread page to open.
                holder.mView.setOnClickListener(null);
                break;
            default: //正常帖子
                holder.ll_upload.setVisibility(View.GONE);
                // Only normal posts open PostActivity, with tid and fid passed as strings.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", "" + info.getTid());
                        intent.putExtra("fid", "" + info.getFid());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * 重新发布：交给UpLoadService，index 即此帖在本地发布列表中的位置，用于回调事件
     */
    private void publishAgain(int index) {
        ForumListActivityEntity.DataEntity.ThreadEntity info = infos.get(index);
        // The row switches to "publishing" at once; adding topCount gives its adapter position.
        info.setState(1);
        notifyItemChanged(index + topCount);
        Intent intent = new Intent(mContext, UpLoadService.class);
        intent.putExtra("type", 2);
        // The service receives the saved post's database id and its index in the list.
        intent.putExtra("upload_entity_id", info.getUploadItemDBId());
        intent.putExtra("publish_item_sending_index", index);
        mContext.startService(intent);
        LogUtils.e("ForumListFragmentAdapter", "publishAgain index: " + index + "; dbId: " + info.getUploadItemDBId());
    }

    /**
     * 删除发布失败的帖子：删除数据库中的记录及其图片记录，并通知列表所在界面
     */
    private void deletePublishFailedItem(int index) {
        ForumListActivityEntity.DataEntity.ThreadEntity info = infos.get(index);
        long dbId = info.getUploadItemDBId();
        try {
            // Image rows linked by forum_publish are deleted before the post row with the same id.
            // Database errors are logged, and the row is still removed from the list.
            new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(" forum_publish = ? ", dbId).execute();
            new Delete().from(Forum_PublishEntity.class).where(" id = ? ", dbId).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        infos.remove(index);
        // The whole list is refreshed because every later row shifts up by one; the listener then
        // receives the removed index.
        notifyDataSetChanged();
        if (onDeletePublishFailedItem != null) {
            onDeletePublishFailedItem.onDelete(index);
        }
    }

    /**
     * Also resets the pinned row, so getItemCount() drops to 1, the footer only.
     */
    public void clear() {
        infos.clear();
        topItemAdapter.clearData();
        topCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 添加置顶帖
     *
     * @return 置顶帖占用的行数(0或1)，即帖子在列表中的偏移
     */
    public int addTopItem(List<ForumListActivityEntity.DataEntity.Topped> topped) {
        // The pinned list is refilled on each call, and topCount becomes 1 only for a non-empty
        // list. Null or empty input gives 0 and removes the pinned row.
        topItemAdapter.clearData();
        if (topped != null && topped.size() > 0) {
            topItemAdapter.addAllData(topped);
            topCount = 1;
        } else {
            topCount = 0;
        }
        notifyDataSetChanged();
        return topCount;
    }

    /**
     * 本地发布中/发布失败的帖子，放在帖子最前面
     */
    public void addPublishData(List<ForumListActivityEntity.DataEntity.ThreadEntity> data) {
        if (data == null) {
            return;
        }
        // Local posts are inserted at index 0, ahead of the loaded threads.
        infos.addAll(0, data);
        notifyDataSetChanged();
    }

    public void addAllData(List<ForumListActivityEntity.DataEntity.ThreadEntity> data) {
        // Null input is ignored; otherwise threads are appended after the existing ones.
        if (data == null) {
            return;
        }
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public ForumListActivityEntity.DataEntity.ThreadEntity getItem(int index) {
        // index is an infos index, not an adapter position.
        return infos.get(index);
    }

    public void setFooterState(int state) {
        this.state = state;
        // Only the footer row, at the last position, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public TopViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_top);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is turned off, so the pinned list moves with the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View mView;
        SimpleDraweeView sdv_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        LinearLayout ll_photo;
        SimpleDraweeView sdv_one;
        SimpleDraweeView sdv_two;
        SimpleDraweeView sdv_three;
        TextView tv_look_num;
        TextView tv_reply_num;
        LinearLayout ll_upload;
        ProgressBar pro_upload;
        TextView tv_upload_state;
        ImageView imv_delete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_photo = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            sdv_one = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            sdv_two = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            sdv_three = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            tv_look_num = (TextView) itemView.findViewById(R.id.tv_look_num);
            tv_reply_num = (TextView) itemView.findViewById(R.id.tv_reply_num);
            ll_upload = (LinearLayout) itemView.findViewById(R.id.ll_upload);
            pro_upload = (ProgressBar) itemView.findViewById(R.id.pro_upload);
            tv_upload_state = (TextView) itemView.findViewById(R.id.tv_upload_state);
            // The views come from item_forumlist_thread. ll_upload and the views inside it show
            // only for local posts in state 1 or 2.
            imv_delete = (ImageView) itemView.findViewById(R.id.imv_delete);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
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
