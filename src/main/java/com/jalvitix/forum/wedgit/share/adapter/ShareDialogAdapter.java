/*
 * Fills the platform buttons of a share dialog from the R.array.share string array, one cell per
 * entry in array order. Each entry's text is compared with specific string resources to choose its
 * icon, title and click action. QQ, Qzone, WeChat, WeChat Moments and Weibo delegate to one
 * ShareUtil built from the share entity, while the browser entry opens the post link with an
 * ACTION_VIEW intent, and every click then sends empty message 1 to the host Handler. The last
 * cell fills a separate "_last" set of views in the same layout and hides the regular set; all
 * others do the reverse.
 */
package com.jalvitix.forum.wedgit.share.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.util.ShareUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 分享
 */
public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ShareDialogViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Fixed-size list from Arrays.asList; its size is getItemCount and its order is the order of
     * the cells.
     */
    private List<String> shareItem;
    private ShareUtil shareUtil;
    private Handler mHandler;
    private ForumShareEntity mShareEntity;

    public ShareDialogAdapter(Context context, Handler handler, ForumShareEntity shareEntity) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Entries are matched by their text against string resources, so an array item must equal
        // one of the six share strings to get an icon and action.
        shareItem = Arrays.asList(context.getResources().getStringArray(R.array.share));
        // One ShareUtil is built here from the entity's id, title, link, content, image URL and
        // source, and every share button calls into it.
        shareUtil = new ShareUtil(context, shareEntity.getTid(),shareEntity.getTitle(),
                shareEntity.getLink(),shareEntity.getContent(),shareEntity.getImageUrl(),shareEntity.getFrom());
        mHandler = handler;
        // Kept for the browser button, which reads the link on each click.
        mShareEntity = shareEntity;
    }

    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the regular views and the "_last" views; onBindViewHolder shows
        // exactly one of the two groups.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        ShareDialogViewHolder viewHolder = new ShareDialogViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShareDialogViewHolder holder, int position) {
        // Position indexes straight into the array; with six entries, positions 0 to 4 take the
        // first branch and position 5 the else branch.
        String item__share_name = shareItem.get(position);
        // Every cell but the last fills icon_share, text_title and ll_item and hides ll_item_last.
        if( (position+1) != getItemCount()){
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.ll_item_last.setVisibility(View.GONE);
            // An entry matching none of the six strings gets no icon, title or listener in this
            // bind, so the holder keeps whatever it showed before.
            if (item__share_name.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qq);
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        // Each button sends message 1 right after handing the request to
                        // ShareUtil.
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_qq_zone)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_qq_zone);
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_wechat)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_wechat);
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_wechat_monent)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_wechat_moment);
                holder.icon_share.setImageURI(uri);
                // The title here is literal text rather than the matched string resource, unlike
                // the QQ, Qzone, WeChat and Weibo cells.
                holder.text_title.setText("朋友圈");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_sina_weibo)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_sina_weibo);
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.open_in_browser)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_open_in_browser);
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText("浏览器");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Appending "" turns a null link into the text "null", so Uri.parse still
                        // receives a String.
                        String url = mShareEntity.getLink()+"";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            // If no app can open the URI, ActivityNotFoundException is caught and
                            // only logged, so message 1 below is still sent.
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }else {
            // The last cell mirrors the branches above but writes into the "_last" views and hides
            // the regular group.
            holder.ll_item_last.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);
            // Same matching order as the regular branch: QQ, Qzone, WeChat, Moments, Weibo,
            // browser.
            if (item__share_name.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qq);
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_qq_zone)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_qq_zone);
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_wechat)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_wechat);
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_wechat_monent)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_wechat_moment);
                holder.icon_share_last.setImageURI(uri);
                // Literal title again, as in the regular Moments cell.
                holder.text_title_last.setText("朋友圈");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.share_sina_weibo)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_share_sina_weibo);
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if( item__share_name.equals( mContext.getString(R.string.open_in_browser)) ){
                Uri uri = Uri.parse("res:///"+R.drawable.ic_open_in_browser);
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("浏览器");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same null handling and ActivityNotFoundException catch as the regular
                        // browser cell.
                        String url = mShareEntity.getLink()+"";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One cell per array entry; the last index is the one routed to the "_last" views.
        return shareItem.size();
    }

    /**
     * Looks up both the regular and the "_last" group once per holder, so each bind only switches
     * visibility and contents.
     */
    public class ShareDialogViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon_share,icon_share_last;
        TextView text_title,text_title_last;
        LinearLayout ll_item,ll_item_last;

        public ShareDialogViewHolder(View view){
            super(view);
            icon_share = (SimpleDraweeView) view.findViewById(R.id.icon_share);
            text_title = (TextView) view.findViewById(R.id.text_title);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            icon_share_last = (SimpleDraweeView) view.findViewById(R.id.icon_share_last);
            text_title_last = (TextView) view.findViewById(R.id.text_title_last);
            ll_item_last = (LinearLayout) view.findViewById(R.id.ll_item_last);
        }
    }
}
