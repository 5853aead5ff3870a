/*
 * Feeds a RecyclerView in a share dialog with one cell per platform name, starting from the
 * R.array.share string array. Each bound cell compares its name with resource strings to pick an
 * icon, a title and a click action. Share actions go through a ShareUtil that
 * setWebviewShareEntity fills from a WebviewShareEntity, while the browser entry opens the
 * entity's webview URL. After any handled click the adapter posts empty message 1 to the Handler
 * given to the constructor. The hide and show methods edit the name list in place and refresh
 * every cell.
 */
package com.jalvitix.forum.wedgit.share.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.jalvitix.forum.entity.webview.WebviewShareEntity;
import com.jalvitix.forum.util.ShareUtil;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebviewShareDialogAdapter extends RecyclerView.Adapter<WebviewShareDialogAdapter.ShareDialogViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Platform names currently shown, in display order; the hide and show methods change it, and
     * the positions in onBindViewHolder index into it.
     */
    private List<String> shareItem;
    /**
     * Holds the share payload; one instance per adapter, whose values are overwritten on each
     * setWebviewShareEntity call.
     */
    private ShareUtil shareUtil;
    /**
     * Receives an empty message with what set to 1 at the end of every click listener below.
     */
    private Handler mHandler;
    /**
     * Stays null until setWebviewShareEntity runs; only the browser click listener reads it.
     */
    private WebviewShareEntity mShareEntity;

    public WebviewShareDialogAdapter(Context context, Handler handler) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        shareItem = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view that the clear,
        // add and remove calls below would reject.
        shareItem.addAll(Arrays.asList(context.getResources().getStringArray(R.array.share)));
        shareUtil = new ShareUtil(context);
        mHandler = handler;
    }


    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the normal and the last-item variants; binding decides which of
        // the two is visible.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);

        ShareDialogViewHolder viewHolder = new ShareDialogViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShareDialogViewHolder holder, int position) {
        String shareName = shareItem.get(position);
        // Only the final position gets the alternate style; with six names, positions 0 to 4 use
        // ll_item and position 5 uses ll_item_last.
        if (position + 1 != getItemCount()) {
            // Both visibilities are set on every bind because a recycled holder may still show the
            // other variant.
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.ll_item_last.setVisibility(View.GONE);
            // Names are matched against resource strings; a name matching no branch leaves a
            // recycled holder's earlier icon, title and listener in place.
            if (shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903359");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        // The dialog side learns of the click only through this message, sent
                        // right after the share call returns.
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903360");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903362");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903363");
                holder.icon_share.setImageURI(uri);
                // This branch sets a fixed literal title instead of the share_wechat_monent string
                // it matched on.
                holder.text_title.setText("朋友圈");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903361");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903358");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText("浏览器");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the URL from the entity stored by setWebviewShareEntity; the
                        // empty-string prefix turns the value into a String for Uri.parse.
                        String Url = "" + mShareEntity.getWebviewUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(Url));
                        // When no app handles ACTION_VIEW for the URI, the exception is printed
                        // and the handler message below is still sent.
                        try {
                            mContext.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }


        } else {//为最后一项时 分享平台以外的另一个style item
            // Same branches as above, but every icon, title and listener goes to the _last views,
            // so taps on icon_share in this cell do nothing new.
            holder.ll_item_last.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);
            if (shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903359");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903360");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903362");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903363");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("朋友圈");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903361");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903358");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("浏览器");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Url = "" + mShareEntity.getWebviewUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(Url));
                        try {
                            mContext.startActivity(i);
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
        // Counts the current names, so the last-item test in onBindViewHolder moves whenever the
        // list is edited.
        return shareItem.size();
    }


    /**
     * Caches both view sets of item_share_dialog_detail so binding does no view lookups.
     */
    public class ShareDialogViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon_share;
        TextView text_title;
        LinearLayout ll_item;
        SimpleDraweeView icon_share_last;
        TextView text_title_last;
        LinearLayout ll_item_last;

        public ShareDialogViewHolder(View view) {
            super(view);
            icon_share = (SimpleDraweeView) view.findViewById(R.id.icon_share);
            text_title = (TextView) view.findViewById(R.id.text_title);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            //最后一条样式不同
            icon_share_last = (SimpleDraweeView) view.findViewById(R.id.icon_share_last);
            text_title_last = (TextView) view.findViewById(R.id.text_title_last);
            ll_item_last = (LinearLayout) view.findViewById(R.id.ll_item_last);
        }
    }

    /**
     * Copies the entity's fields into shareUtil, replacing empty fields with the empty string and
     * prefixing the others with the empty string to make them Strings, then rebinds all cells.
     */
    public void setWebviewShareEntity(WebviewShareEntity shareEntity, Bitmap bitmap) {
        this.mShareEntity = shareEntity;
        if (StringUtils.isEmpty(shareEntity.getTid())) {
            this.shareUtil.setmTid("");
        } else {
            this.shareUtil.setmTid("" + shareEntity.getTid());
        }


        // Title falls back to content, and content falls back to title further down; with an empty
        // title and content Hello, both become Hello, and with both empty both become the empty
        // string.
        if (StringUtils.isEmpty(shareEntity.getTitle())) {
            if (StringUtils.isEmpty(shareEntity.getContent())) {
                this.shareUtil.setmTitle("");
            } else {
                this.shareUtil.setmTitle("" + shareEntity.getContent());
            }

        } else {
            this.shareUtil.setmTitle("" + shareEntity.getTitle());
        }
        if (StringUtils.isEmpty(shareEntity.getImageUrl())) {
            this.shareUtil.setmImageUrl("");
        } else {
            this.shareUtil.setmImageUrl("" + shareEntity.getImageUrl());
        }
        if (StringUtils.isEmpty(shareEntity.getLink())) {
            this.shareUtil.setmLink("");
        } else {
            this.shareUtil.setmLink("" + shareEntity.getLink());
        }

        if (StringUtils.isEmpty(shareEntity.getContent())) {
            if (StringUtils.isEmpty(shareEntity.getTitle())) {
                this.shareUtil.setmContent("");
            } else {
                this.shareUtil.setmContent("" + shareEntity.getTitle());
            }

        } else {
            this.shareUtil.setmContent("" + shareEntity.getContent());
        }
        // From and the bitmap are passed through without the emptiness check used for the other
        // fields.
        this.shareUtil.setFrom(shareEntity.getFrom());
        this.shareUtil.setImage_bitMap(bitmap);
        // A full refresh lets every cell rebind against the updated shareUtil and the stored
        // entity.
        notifyDataSetChanged();
    }


    /**
     * 隐藏所有分享平台
     */
    public void hideSharePlat() {
        // Remembers whether the browser entry was showing so it survives the clear; afterwards the
        // list holds at most that one entry.
        boolean waitSetVisibl=shareItem.contains(mContext.getString(R.string.open_in_browser));
        shareItem.clear();
        if(waitSetVisibl){
            shareItem.add(mContext.getString(R.string.open_in_browser));
        }
        notifyDataSetChanged();
    }

    /**
     * 显示所有的分享平台
     */
    public void showSharePlat() {
        // Reloads the whole array; if the browser entry was absent before the call, the array's
        // final entry is removed again.
        boolean waitSetVisibl=shareItem.contains(mContext.getString(R.string.open_in_browser));
        shareItem.clear();
        shareItem.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.share)));
        if(!waitSetVisibl){
            shareItem.remove(shareItem.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 隐藏浏览器打开
     */
    public void hideOpenInBrowser() {
        // indexOf gives -1 when the entry is absent, so the guard skips both the removal and the
        // refresh on repeated calls.
        int postion = shareItem.indexOf(mContext.getString(R.string.open_in_browser));
        if (postion >= 0) {
            shareItem.remove(postion);
            notifyDataSetChanged();
        }

    }

    /**
     * 显示浏览器打开
     */
    public void showOpenInBrowser() {
        // Appends at the end, so the browser entry becomes the last cell and is bound with the
        // alternate style.
        if (!shareItem.contains(mContext.getString(R.string.open_in_browser))) {
            shareItem.add(mContext.getString(R.string.open_in_browser));
            notifyDataSetChanged();
        }

    }
}
