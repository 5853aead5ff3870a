/*
 * Pager of top banner images for the Pai recommend page, one SimpleDraweeView per ad,
 * center-cropped to fill the page. addAllData swaps in a fresh copy of the list, and
 * getItemPosition returns POSITION_NONE, so the ViewPager drops and rebuilds every page after each
 * change. A tap routes by belong_type to a post, a Pai tag page or a web page; other types do
 * nothing.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 派推荐页顶部的广告图，一页一张；点图片按 belong_type 打开：1 帖子，2 派话题，3 网页。
 */
public class PaiRecommendAdPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Starts empty rather than null, so getCount is 0 before any data arrives.
     */
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> topAdList = new ArrayList<>();

    public PaiRecommendAdPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 用给定的广告替换当前内容
     */
    public void addAllData(List<PaiRecommendEntity.DataEntity.TopAdEntity> data) {
        // Copying into a new list means later edits to the caller's list do not reach the pager
        // until addAllData runs again; null data empties the pager.
        List<PaiRecommendEntity.DataEntity.TopAdEntity> copy = new ArrayList<>();
        if (data != null) {
            copy.addAll(data);
        }
        topAdList = copy;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topAdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * 数据换了之后所有页都重建
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are never reused, so without this the ViewPager would keep old pages showing stale
        // images after new data arrives.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The entity is captured as final, so the click listener opens the ad bound at this
        // position even if the list is replaced later.
        final PaiRecommendEntity.DataEntity.TopAdEntity entity = topAdList.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.parse("" + entity.getCover()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(entity);
            }
        });
        // The view is added to the container and also returned as the page key, which lets
        // isViewFromObject compare by identity and destroyItem remove it with a cast.
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openAd(PaiRecommendEntity.DataEntity.TopAdEntity entity) {
        Intent intent;
        // For example, belong_type 2 with belong_id 15 starts PaiTagActivity with TAG_ID "15",
        // while belong_type 0 or 4 returns early without starting anything.
        switch (entity.getBelong_type()) {
            case 1:
                intent = new Intent(mContext, PostActivity.class);
                intent.putExtra("tid", "" + entity.getBelong_id());
                break;
            case 2:
                intent = new Intent(mContext, PaiTagActivity.class);
                intent.putExtra(PaiTagActivity.TAG_ID, "" + entity.getBelong_id());
                break;
            case 3:
                intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", "" + entity.getUrl());
                intent.putExtra("title", "" + entity.getTitle());
                break;
            default:
                return;
        }
        mContext.startActivity(intent);
    }
}
