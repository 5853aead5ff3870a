/*
 * Shows the selected image paths in a swipeable pager with a "current/total" title and lets the
 * user delete the image on screen. init reads the path list once into photos, which both the title
 * logic and the inner adapter read, so each removal in deleteCurrent is followed by rebuilding the
 * pager and refreshing the title. Leaving by the toolbar's finish area, the back key or deleting
 * the last image all go through onBackPressed, which always reports RESULT_OK.
 */
package com.jalvitix.forum.activity.photo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.wedgit.HackyViewPager;

import java.util.List;

/**
 * 查看已选的图片(MyApplication.mSeletedImg)，可以删除其中的图片；返回时调用方重新读取已选图片。
 * extras：position 先显示的图片
 */
public class SeeSelectedPhotoActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ImageView imv_delete;
    private HackyViewPager viewpager;
    private PhotoPagerAdapter adapter;
    /**
     * Shared by updateTitle, deleteCurrent and the adapter, whose page count is this list's size.
     */
    private List<String> photos;

    /**
     * Left empty, so no window feature is set before BaseActivity calls super.onCreate.
     */
    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_selected_photo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_delete = (ImageView) findViewById(R.id.imv_delete);
        viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        // Removes the toolbar's default start inset so its custom layout starts at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);

        photos = MyApplication.getmSeletedImg();
        adapter = new PhotoPagerAdapter();
        viewpager.setAdapter(adapter);
        int position = getIntent().getIntExtra("position", 0);
        // A missing, negative or too large position leaves the pager on the first page; for
        // example position 7 with 3 photos shows "1/3".
        if (position >= 0 && position < photos.size()) {
            viewpager.setCurrentItem(position);
        }
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // Called once here because the listener is added after setCurrentItem and so never saw the
        // starting page.
        updateTitle();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void updateTitle() {
        if (photos.isEmpty()) {
            tv_title.setText("0/0");
        } else {
            // The pager index is zero-based, so index 2 of 5 photos shows "3/5".
            tv_title.setText((viewpager.getCurrentItem() + 1) + "/" + photos.size());
        }
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        int current = viewpager.getCurrentItem();
        photos.remove(current);
        if (photos.isEmpty()) {
            onBackPressed();
            return;
        }
        // Setting the adapter again, together with getItemPosition returning POSITION_NONE, throws
        // away every existing page and rebuilds them from the shortened list.
        viewpager.setAdapter(adapter);
        // Keeps the same index so the next photo moves into view, or picks the new last one:
        // deleting index 2 of 3 leaves 2 photos and selects index 1.
        viewpager.setCurrentItem(Math.min(current, photos.size() - 1));
        // Called directly because no page-selected callback comes when the selected index stays
        // the same.
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
            // Entries are plain file system paths, so the file scheme is added before Fresco loads
            // them.
            imageView.setImageURI(Uri.parse("file://" + photos.get(position)));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on a data change, so no view keeps showing a deleted
            // photo at a shifted index.
            return POSITION_NONE;
        }
    }
}
