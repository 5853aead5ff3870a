/*
 * Shows forum notification messages in a RecyclerView, followed by one footer row that reports
 * paging state. Rows come from a list filled by addAllData and addItem. getItemCount adds one to
 * the list size and getItemViewType gives the last position the footer type, so list indexes equal
 * adapter positions. In a message row, the avatar opens the author's profile and the rest of the
 * row opens the post. The footer shows a spinner, a no-more text or a retry text, chosen by
 * setFooterState, and the retry text sends a message to the Handler passed to the constructor.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.entity.my.TipMessageEntity;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  帖子 消息的主页面的适配器
 */
public class ForumMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Footer states accepted by setFooterState; the host and this adapter must agree on these
     * three values.
     */
    public static final int Loading_Progress=1;
    public static final int NOMORE=2;
    public static final int REQUEST_FAILED=3;

    private Context mContext;
    private List<TipMessageEntity> tipMessageEntityList;
    private LayoutInflater inflater;
    private Handler mHandler;

    //脚布局类型
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Current footer state; the starting -1 matches no constant, so the footer stays hidden until
     * setFooterState is called with 1, 2 or 3.
     */
    private int state=-1;

    /**
     * The Handler is used only by the footer retry text; the message list starts empty, so the
     * first layout shows just the hidden footer.
     */
    public ForumMessageAdapter(Context context,Handler handler){
        mContext=context;
        mHandler=handler;
        inflater=LayoutInflater.from(context);
        tipMessageEntityList=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type that getItemViewType never returns; it gives just
        // TYPE_ITEM or TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View forumMessageView=inflater.inflate(R.layout.item_forum_message_detail,parent,false);
            holder= new ForumMessageViewHolder(forumMessageView);
        } else if (viewType == TYPE_FOOTER) {
            View footerView=inflater.inflate(R.layout.item_footer,parent,false);
            FooterViewHolder footerViewHolder=new FooterViewHolder(footerView);
            holder=footerViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ForumMessageViewHolder) {
            final ForumMessageViewHolder holder=(ForumMessageViewHolder)viewHolder;
            // Indexing directly works because getItemViewType gives the footer type only to the
            // last position, so every message-row position is below the list size.
            final TipMessageEntity tipMessageEntity=tipMessageEntityList.get(position);

            Uri uri=Uri.parse(tipMessageEntity.getFriend_icon());
            holder.friend_head.setImageURI(uri);
            holder.friend_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转到联系人页面
                    Intent intent=new Intent(mContext, PersonHomeActivity.class);
                    // The friend id is turned into a string before it goes into the uid extra.
                    intent.putExtra("uid",""+tipMessageEntity.getFriend_id());
                    mContext.startActivity(intent);
                }
            });

            String forumTitle=tipMessageEntity.getTitle();
            // Visibility is set in both branches because holders are recycled: a row with no title
            // must hide a title view that a previous row made visible, and the reverse.
            if(StringUtils.isEmpty(forumTitle)){
                holder.tv_forum_title.setVisibility(View.GONE);
            }else{
                holder.tv_forum_title.setVisibility(View.VISIBLE);
                holder.tv_forum_title.setText(forumTitle);
            }

            holder.tv_reply_author.setText(""+tipMessageEntity.getFriend_name());
            String reply_user=tipMessageEntity.getReply_username();
            // With no reply user both reply labels are hidden together; tv_replyer keeps its old
            // text, which cannot be seen while it is gone.
            if(StringUtils.isEmpty(reply_user)){
                holder.tv_reply.setVisibility(View.GONE);
                holder.tv_replyer.setVisibility(View.GONE);
            }else{
                holder.tv_replyer.setText(reply_user);
                holder.tv_replyer.setVisibility(View.VISIBLE);
                holder.tv_reply.setVisibility(View.VISIBLE);
            }
            holder.tv_reply_time.setText(""+tipMessageEntity.getTime());

            // The constant comes first so a null belong_type falls to the else branch instead of
            // throwing; any value other than "0" or "2" shows the text content and hides the like
            // image.
            if("0".equals(tipMessageEntity.getBelong_type())||"2".equals(tipMessageEntity.getBelong_type())){
                //点赞和顶贴
                holder.img_like.setVisibility(View.VISIBLE);
                holder.tv_reply_content.setVisibility(View.GONE);
            }else{
                holder.img_like.setVisibility(View.GONE);
                holder.tv_reply_content.setVisibility(View.VISIBLE);
                holder.tv_reply_content.setText(MatcherStringUtils.getQianFanContent(mContext,holder.tv_reply_content,""+tipMessageEntity.getContent()));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击帖子，跳转帖子详情页面
                    Intent intent=new Intent(mContext,PostActivity.class);
                    // belong_id goes into the tid extra as whatever type getBelong_id returns,
                    // unlike the uid extra above, which is made a string.
                    intent.putExtra("tid",tipMessageEntity.getBelong_id());
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder=(FooterViewHolder)viewHolder;
            // Made visible first because the default branch below hides the whole footer, and a
            // recycled footer must reappear once a known state is set.
            holder.mView.setVisibility(View.VISIBLE);
            // Example: after setFooterState(REQUEST_FAILED), that is 3, only the retry text shows,
            // and clicking it sends message 1 to mHandler.
            switch (state){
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

            }

            // Attached on every bind whatever the state; it only matters while the retry text is
            // visible.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask the host to load more
                    mHandler.sendEmptyMessage(1);
                }
            });

        }
    }

    /**
     * Example: with 3 messages getItemCount is 4, so positions 0 to 2 are items and position 3 is
     * the footer; with an empty list position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // Add an Item for the Footer View
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return tipMessageEntityList.size() + 1;
    }

    /**
     * Rebinds every row, not just the footer, because notifyDataSetChanged is used.
     */
    public void setFooterState(int i){
        state=i;
        notifyDataSetChanged();
    }

    public void addAllData(List<TipMessageEntity> data){
        tipMessageEntityList.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Returns the first message; the list must not be empty, since get(0) on an empty ArrayList
     * throws IndexOutOfBoundsException.
     */
    public TipMessageEntity getItem(){
        return tipMessageEntityList.get(0);
    }

    public void clearData(){
        tipMessageEntityList.clear();
        notifyDataSetChanged();
    }

    /**
     * The list index is used directly as the adapter position; this holds because the footer
     * always comes after every message.
     */
    public void removeItem(int position){
        tipMessageEntityList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position must be in 0..size; inserting at size puts the message just before the footer.
     */
    public void addItem(TipMessageEntity entity,int position){
        tipMessageEntityList.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(TipMessageEntity entity){
        tipMessageEntityList.add(entity);
        // Looked up after appending; for an entity not already in the list this is size - 1, the
        // slot just before the footer.
        int position=tipMessageEntityList.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Holds the views of one message row, found once when the holder is created so binding makes
     * no findViewById calls.
     */
    public static class ForumMessageViewHolder extends RecyclerView.ViewHolder{
        View mView;
        SimpleDraweeView friend_head;
        TextView tv_reply_author;
        TextView tv_reply;
        TextView tv_replyer;
        TextView tv_reply_time;
        TextView tv_forum_title;
        TextView tv_reply_content;
        ImageView img_like;
        public ForumMessageViewHolder(View view){
            super(view);
            mView=view;
            friend_head= (SimpleDraweeView) view.findViewById(R.id.friend_head);
            tv_reply_author= (TextView) view.findViewById(R.id.tv_reply_author);
            tv_reply= (TextView) view.findViewById(R.id.tv_reply);
            tv_replyer= (TextView) view.findViewById(R.id.tv_replyer);
            tv_reply_content= (TextView) view.findViewById(R.id.tv_reply_content);
            tv_reply_time= (TextView) view.findViewById(R.id.tv_reply_time);
            tv_forum_title= (TextView) view.findViewById(R.id.tv_forum_title);
            img_like= (ImageView) view.findViewById(R.id.img__like);
        }
    }

    /**
     * Holds the footer views; mView lets onBindViewHolder show or hide the whole footer row.
     */
    public class FooterViewHolder extends  RecyclerView.ViewHolder{
        View mView;
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;
        public FooterViewHolder(View view){
            super(view);
            mView=view;
            pro_footer= (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore= (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again= (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }
}
