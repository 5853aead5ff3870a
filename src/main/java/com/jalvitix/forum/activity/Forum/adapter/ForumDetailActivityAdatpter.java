/*
 * Drives the list on a forum board's detail screen. Position 0 is a header with the board's logo,
 * name, follower count and a favourite toggle. Positions 1 to n show the n pinned threads, and the
 * last position is a footer holding a nested list of board masters. The board entity and both
 * lists come in through the constructor. clear, addItem, addHeadData and addFooterData change them
 * and send the matching change notice. The favourite toggle sends a request through ForumApi and
 * changes the stored isfavor flag and the icon only when the server reports success.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.forum.ForumResultEntity;
import com.jalvitix.forum.wedgit.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：板块的详情页
 */
public class ForumDetailActivityAdatpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by the constructor argument, so the adapter works on the caller's own list.
     * getItemCount calls size() on it with no null check, so a non-null list is expected.
     */
    private List<ForumResultEntity.ForumThreadEntity.TopsEntity> topsInfos = new ArrayList<>();
    /**
     * Also the caller's list, and each footer holder hands it to its nested ForumBanzhuAdapter, so
     * changes here reach the master list.
     */
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masterInfos = new ArrayList<>();
    /**
     * Stays null until a board entity is supplied; while null, the header row is left unbound.
     */
    private ForumResultEntity.ForumThreadEntity.ForumEntity forumInfos;
    private ForumApi<ResultEntity> api;
    /**
     * One spinner dialog is shared by every favourite request; onBefore sets its message and shows
     * it, and onAfter dismisses it.
     */
    private ProgressDialog dialog;
    private Handler handler;

    /**
     * View-type codes from getItemViewType; onCreateViewHolder inflates the footer layout for any
     * code other than HEAD or ITEM.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_NULL = 3;

    public ForumDetailActivityAdatpter(Context context, List<ForumResultEntity.ForumThreadEntity.TopsEntity> topsInfos,
                                       List<ForumResultEntity.ForumThreadEntity.MasterEntity> masterInfos, ForumResultEntity.ForumThreadEntity.ForumEntity forumInfos) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.topsInfos = topsInfos;
        this.masterInfos = masterInfos;
        this.forumInfos = forumInfos;
        api = new ForumApi<>();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Picks a layout and holder class by view type; onBindViewHolder later dispatches on the
     * holder's class, not on the position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View view = mInflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // Both TYPE_FOOTER and TYPE_NULL reach this branch.
            View view = mInflater.inflate(R.layout.item_forumdetail_activity_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            footerViewHolder.forumdetail_recyclerView_banzhu.setLayoutManager(linearLayoutManager);
            footerViewHolder.forumdetail_recyclerView_banzhu.setItemAnimator(new DefaultItemAnimator());
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // A header bound before data arrives shows the layout's defaults; addHeadData then
            // sets the entity and rebinds row 0.
            if (forumInfos != null) {
                final ForumResultEntity.ForumThreadEntity.ForumEntity data = forumInfos;
                // Appending "" turns a null logo into the text "null", so Uri.parse never receives
                // null.
                headViewHolder.forumdetail_top_icon.setImageURI(Uri.parse(data.getLogo() + ""));
                headViewHolder.forumdetail_title.setText(data.getName());
                headViewHolder.forumdetail_focusnum.setText("关注:" + data.getFavors());
                // An isfavor of 0 means not yet favourited; any other value shows the
                // already-favourited icon.
                if (data.getIsfavor() == 0) {
                    headViewHolder.btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_collect_normal);
                } else {
                    headViewHolder.btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_already_collect);
                }

                // The listener is set again on each bind and captures this bind's entity and
                // holder, so a tap always acts on the board currently shown.
                headViewHolder.btn_collect_plat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out tap opens the login screen and sends no request.
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            // iscollect is the requested new state: with isfavor 1 it is 0
                            // (unfavourite, "cancelling" message); with isfavor 0 it is 1
                            // (favourite).
                            int iscollect = data.getIsfavor() == 0 ? 1 : 0;
                            api.getFAVER_FORUM(data.getFid() + "", iscollect, new QfResultCallback<ResultEntity>() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    if (iscollect == 0) {
                                        dialog.setMessage("正在取消收藏...");
                                    } else {
                                        dialog.setMessage("正在收藏...");
                                    }
                                    dialog.show();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    super.onError(request, e);
                                    String error = mContext.getString(R.string.http_request_failed);
                                    Toast.makeText(mContext, error + "", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(ResultEntity response) {
                                    super.onResponse(response);
                                    // Only ret 0 counts as success; any other value leaves the
                                    // flag and the icon as they were and shows the server's text.
                                    if (response.getRet() == 0) {
                                        if (iscollect == 0) {
                                            // Writing the new state back to the entity makes the
                                            // next tap request the opposite change.
                                            data.setIsfavor(0);
                                            headViewHolder.btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_collect_normal);
                                        } else {
                                            data.setIsfavor(1);
                                            headViewHolder.btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_already_collect);
                                        }
                                    } else {
                                        Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {
            // Any exception while binding a pinned row is printed and the row keeps whatever it
            // showed before.
            try {
                final int pos = position;
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (topsInfos != null && !topsInfos.isEmpty()) {
                    // Row positions are shifted by one for the header: position 1 reads index 0
                    // and position 3 reads index 2. The ternary maps position 0 to index 0 instead
                    // of -1.
                    final ForumResultEntity.ForumThreadEntity.TopsEntity info = topsInfos.get(pos - 1 >= 0 ? pos - 1 : 0);
                    itemViewHolder.tv_notice_title.setText(info.getSubject());
                    itemViewHolder.tv_notice_time.setText(info.getPostdate());
                    itemViewHolder.tv_notice_num.setText(info.getViews() + "");
                    itemViewHolder.tv_notice_author.setText(info.getAuthor());
                    itemViewHolder.ll_forumdetail_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PostActivity.class);
                            // PostActivity receives the thread id as a String extra under "tid".
                            intent.putExtra("tid", info.getTid() + "");
                            mContext.startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // An empty or null master list leaves the nested list unchanged.
            if (masterInfos != null && !masterInfos.isEmpty()) {
                footerViewHolder.forumBanzhuAdapter.addData(masterInfos);
            }
        }

    }

    /**
     * With 3 pinned threads the count is 5: row 0 is the header, rows 1 to 3 are the threads and
     * row 4 is the footer. With none it is 2, just the header and footer.
     */
    @Override
    public int getItemCount() {
        //当有头部和底部时
        int count = (topsInfos.size() + 2);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with a count of 2, position 0 is the header and position
        // 1 is the footer.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else if (position == getItemCount()) {
            return TYPE_NULL;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Empties the caller's lists as well. The header entity is kept, so row 0 still shows the same
     * board after the redraw.
     */
    public void clear() {
        masterInfos.clear();
        topsInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: with 2 pinned threads and 3 added, the count becomes 7, and the insert notice
     * starts at 7 - 1 - 3 = 3 and covers positions 3 to 5.
     */
    public void addItem(List<ForumResultEntity.ForumThreadEntity.TopsEntity> data) {
        topsInfos.addAll(data);
        // After the append, getItemCount() - 1 is the footer; the new pinned rows sit just
        // before it.
        notifyItemRangeInserted(getItemCount() - 1 - data.size(), data.size());
    }

    /**
     * Replaces the board entity and rebinds only row 0, so the header picks up the new logo, name
     * and favourite state.
     */
    public void addHeadData(ForumResultEntity.ForumThreadEntity.ForumEntity data) {
        forumInfos = data;
        notifyItemChanged(0);
    }

    public void addFooterData(List<ForumResultEntity.ForumThreadEntity.MasterEntity> data) {
        masterInfos.addAll(data);
        // getItemCount() - 1 is the footer position. Adding masters does not change the outer item
        // count, only the footer's content.
        notifyItemChanged(getItemCount() - 1);
    }

    private int state = 1;

    public void setFooterState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount());
    }


    /**
     * Looks up the header's views once per holder, so binds do no findViewById calls.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_forumdetail_head;
        SimpleDraweeView forumdetail_top_icon;
        TextView forumdetail_title;
        TextView forumdetail_focusnum;
        View grayline;
        TextView forumdetail_tv_content;
        View hardgrayline;
        ImageButton btn_collect_plat;


        public HeadViewHolder(View itemView) {
            super(itemView);
            ll_forumdetail_head = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            forumdetail_top_icon = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            forumdetail_title = (TextView) itemView.findViewById(R.id.forumdetail_title);
            forumdetail_focusnum = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            grayline = itemView.findViewById(R.id.grayline);
            forumdetail_tv_content = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            hardgrayline = itemView.findViewById(R.id.hardgrayline);
            btn_collect_plat = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }


    /**
     * Holds the four text fields of one pinned-thread row and the container that takes its click
     * listener.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notice_title;
        TextView tv_notice_time;
        TextView tv_notice_num;
        TextView tv_notice_author;
        LinearLayout ll_forumdetail_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_forumdetail_item = (LinearLayout) itemView.findViewById(R.id.forum_detail_item);
            tv_notice_author = (TextView) itemView.findViewById(R.id.tv_notice_author);
            tv_notice_num = (TextView) itemView.findViewById(R.id.tv_notice_num);
            tv_notice_time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tv_notice_title = (TextView) itemView.findViewById(R.id.tv_notice_title);
        }
    }

    /**
     * Not static, because the constructor reads the outer adapter's mContext and masterInfos. Each
     * footer holder builds its own ForumBanzhuAdapter over the shared master list.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        RecyclerView forumdetail_recyclerView_banzhu;
        LinearLayout forum_banzhu;
        View hardgrayline2;
        LinearLayout ll_forumdetail_footer;
        ForumBanzhuAdapter forumBanzhuAdapter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ll_forumdetail_footer = (LinearLayout) itemView.findViewById(R.id.ll_forumdetail_footer);
            hardgrayline2 = itemView.findViewById(R.id.hardgrayline2);
            forum_banzhu = (LinearLayout) itemView.findViewById(R.id.forum_banzhu);
            forumdetail_recyclerView_banzhu = (RecyclerView) itemView.findViewById(R.id.forumdetail_recyclerView_banzhu);
            forumBanzhuAdapter = new ForumBanzhuAdapter(mContext, masterInfos);
            forumdetail_recyclerView_banzhu.setAdapter(forumBanzhuAdapter);
        }
    }
}
