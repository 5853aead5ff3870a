/*
 * Feeds a RecyclerView that shows the photos picked for a new forum post, followed by one trailing
 * "add" cell. datas holds local file paths, and attachesList holds one AttachesEntity per path in
 * the same order. addData replaces both lists, and the delete-icon and long-press handlers remove
 * the same index from both before redrawing. Taps on the add cell and on a photo start
 * PhotoActivity and SeeSelectedPhotoActivity for a result under request code 520, so results
 * return to the hosting Activity with that code.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.photo.PhotoActivity;
import com.jalvitix.forum.activity.photo.SeeSelectedPhotoActivity;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishPhotoAdapter extends RecyclerView.Adapter{
    /**
     * Photo limit. While datas holds at most 8 paths (item count up to 9), the last cell is the
     * add cell. With 9 paths the count is 10, so positions 0–8 show photos and position 9 is
     * hidden.
     */
    private static final int IMG_MAX_NUM = 9;
    /**
     * Bare filesystem paths, one per photo; a path's index equals its cell's adapter position.
     */
    private List<String> datas = new ArrayList<>();
    private Context mContext;
    private Activity mActivity;
    /**
     * Kept parallel to datas, index for index, by addData and by both remove handlers.
     */
    private List<AttachesEntity> attachesList;

    public ForumPublishPhotoAdapter(Activity activity) {
        mContext = activity;
        mActivity = activity;
        attachesList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_publish_recyclerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder finalViewHolder = (ItemViewHolder) viewHolder;
        if (getItemCount() <= IMG_MAX_NUM) {
            finalViewHolder.image.setVisibility(View.VISIBLE);
            if ((position+1) == getItemCount()) {
                finalViewHolder.image.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903223"));
                finalViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo picker; its result comes back under request code 520.
                        mActivity.startActivityForResult(new Intent(mContext, PhotoActivity.class),520);
                    }
                });
                // Cleared because a recycled holder may still carry a photo cell's long-press
                // listener.
                finalViewHolder.image.setOnLongClickListener(null);
                finalViewHolder.icon_pic_del.setVisibility(View.GONE);
                LogUtils.d("ycc","position:"+position+"add");
            } else {
                finalViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
                finalViewHolder.image.setImageURI(Uri.parse("file://" + datas.get(position)));
                finalViewHolder.image.setOnClickListener(new ImageOnClickListener(position));
                finalViewHolder.image.setOnLongClickListener(new ImageOnLongClickListener(position));
                LogUtils.d("ycc","position:"+position+datas.get(position));
            }
        } else {
            // Over the limit, only the first 9 positions are shown; the trailing slot is hidden.
            if (position < IMG_MAX_NUM) {
                finalViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
                finalViewHolder.image.setVisibility(View.VISIBLE);
                finalViewHolder.image.setImageURI(Uri.parse("file://" + datas.get(position)));
                finalViewHolder.image.setOnClickListener(new ImageOnClickListener(position));
                finalViewHolder.image.setOnLongClickListener(new ImageOnLongClickListener(position));
            } else {
                finalViewHolder.icon_pic_del.setVisibility(View.GONE);
                finalViewHolder.image.setVisibility(View.GONE);
            }
        }

        //删除点击监听
        finalViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               LogUtils.e("deleteClick","position: "+position);
                // position is the index captured when this cell was bound. The same index is
                // removed from datas and attachesList, and a full redraw rebinds the later cells
                // with their shifted indexes.
                datas.remove(position);
                attachesList.remove(position);
                notifyDataSetChanged();
                MyApplication.getmSeletedImg().remove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing add cell, so with no photos the list shows only that
        // cell.
        return datas.size() + 1;
    }

    /**
     * Replaces rather than appends. Both lists are cleared, then attachesList is rebuilt with one
     * entity per path: height, width and type are 0, and url and big_url are both set to the path.
     */
    public void addData(List<String> newDatas) {
        datas.clear();
        datas.addAll(0, newDatas);
        //将datas转化为attachesList
        attachesList.clear();
        if (newDatas.size() != 0)
        {
            for (int i = 0; i < newDatas.size(); i++)
            {
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setHeight(0);
                attachesEntity.setWidth(0);
                attachesEntity.setType(0);
                attachesEntity.setUrl(newDatas.get(i));
                attachesEntity.setBig_url(newDatas.get(i));
                attachesList.add(attachesEntity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<String> getDatas(){
        return datas;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_image)
        SimpleDraweeView image;
        @Bind(R.id.icon_pic_del)
        SimpleDraweeView  icon_pic_del;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Long-press removes the photo at the bound index. The path is read first so it can be removed
     * by value from the application's selection after the lists shrink.
     */
    class ImageOnLongClickListener implements View.OnLongClickListener {
        private int position;

        public ImageOnLongClickListener(int position) {
            this.position = position;
        }
        @Override public boolean onLongClick(View v) {
            String path = datas.get(position);
            datas.remove(position);
            attachesList.remove(position);
            notifyDataSetChanged();
            MyApplication.getInstance();
            MyApplication.getmSeletedImg().remove(path);
            // Returning true consumes the long press.
            return true;
        }
    }

    /**
     * Opens SeeSelectedPhotoActivity with the tapped index as the "position" extra, under the same
     * request code 520 as the add cell.
     */
    class ImageOnClickListener implements View.OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            //跳转到已选图片查看
            Intent intent = new Intent(mContext, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            mActivity.startActivityForResult(intent, 520);
        }
    }
}
