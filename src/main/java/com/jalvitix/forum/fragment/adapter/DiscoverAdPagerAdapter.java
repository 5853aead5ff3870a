/*
 * Supplies banner pages to a ViewPager from a list of discover entries, each page showing the
 * entry's cover image and, on tap, opening a screen picked by the entry's belong type. With more
 * than one entry the reported count is Integer.MAX_VALUE, and instantiateItem maps each virtual
 * position back onto the list with a modulo, so the banner can be swiped either way for a very
 * long time. The list size is read once in the constructor, so the list is expected to keep its
 * size afterwards.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.HomeHotActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.discover.DiscoverDetailEntity;

import java.util.List;

public class DiscoverAdPagerAdapter extends PagerAdapter {
    private List<DiscoverDetailEntity> discoverDetailList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Cached list size, shared by getCount and the position-to-index modulo in instantiateItem.
     */
    private int discoverDetailListSize;

    public DiscoverAdPagerAdapter(Context mContext, List<DiscoverDetailEntity> discoverDetailList) {
        this.mContext = mContext;
        this.discoverDetailList = discoverDetailList;
        // The list must be non-null here, and its size is captured only at this point.
        this.discoverDetailListSize = discoverDetailList.size();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // For example, 0 entries give 0 pages, 1 entry gives a single fixed page, and 3 entries
        // give Integer.MAX_VALUE virtual pages that cycle through the three.
        return discoverDetailListSize > 1 ? Integer.MAX_VALUE : discoverDetailListSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == o;
    }

    /**
     * Pages are removed from the container here; instantiateItem detaches a view from any old parent
     * before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, position 7 with 3 entries gives index 1. An empty list reports 0 pages, so
        // this modulo is only reached with a positive size.
        int index = position % discoverDetailListSize;
        View view = getView(index);
        ViewParent viewParent = view.getParent();
        // ViewGroup.addView throws IllegalStateException for a view that already has a parent, so
        // the view must be detached first.
        if(viewParent != null){
            ViewGroup viewGroup = (ViewGroup)viewParent;
            viewGroup.removeView(view);
        }
        ((ViewPager) container).addView(view);
        return view;
    }


    private View getView(final int index){

        // Inflated with a null root, so a new page view is built on every call and the layout root
        // gets no parent layout params until it is added.
        View view = inflater.inflate(R.layout.item_discover_ad_pager,null);
        SimpleDraweeView AdImageView = (SimpleDraweeView)view.findViewById(R.id.advertisement_imageview);


        String cover = discoverDetailList.get(index).getCover();
        Uri uri = Uri.parse(cover);
        AdImageView.setImageURI(uri);
        AdImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The entry is read again at click time through the captured index, so the tap
                // uses whatever element sits at that index then.
                DiscoverDetailEntity discoverDetailEntity = discoverDetailList.get(index);
                int type = discoverDetailEntity.getBelong_type();
                // belong_id serves as a post id, tag id or forum id depending on the type.
                int tid = discoverDetailEntity.getBelong_id();

                // Type 1 opens a post with "tid", 2 a tag page with "tag_id", 3 a web view with
                // url and title, 4 the hot list with no extras, and 5 a forum list with "fid"; any
                // other value does nothing. Ids go as strings, e.g. 42 becomes "42".
                switch (type){
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("tid",tid + "");
                        Intent intent = new Intent(mContext, PostActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("tag_id",tid + "");
                        Intent intent2 = new Intent(mContext, PaiTagActivity.class);
                        intent2.putExtras(bundle2);
                        mContext.startActivity(intent2);
                        break;
                    case 3:
                        Bundle bundle3 = new Bundle();
                        String url = discoverDetailEntity.getUrl();
                        bundle3.putString("url",url);
                        bundle3.putString("title",discoverDetailEntity.getName());
                        Intent intent3 = new Intent(mContext, WebviewActivity.class);
                        intent3.putExtras(bundle3);
                        mContext.startActivity(intent3);
                        break;
                    case 4:
                        Intent intent5 = new Intent(mContext,HomeHotActivity.class);
                        mContext.startActivity(intent5);
                        break;
                    case 5:
                        Intent intent4 = new Intent(mContext,ForumListActivity.class);
                        intent4.putExtra("fid",discoverDetailEntity.getBelong_id() + "");
                        mContext.startActivity(intent4);
                        break;
                }
            }
        });



        return view;
    }

}
