/*
 * Runs an intro slideshow built from a string array of mipmap names. Each name becomes one page in
 * the ViewPager and one indicator dot, and selecting a page lights its dot. On the last page, if
 * the config flag allows, the enter button appears and a gesture detector is attached, so a
 * leftward fling also opens MainTabActivity. Both ways start the main tab and finish this screen;
 * back finishes it without opening the main tab.
 */
package com.jalvitix.forum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.adapter.ViewPagerAdapter;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.llGuidePoints)
    LinearLayout llGuidePoints;
    @Bind(R.id.btn_enter)
    ImageButton btn_enter;

    private ViewPagerAdapter adapter;

    /**
     * Filled in init; the order of names is the page order.
     */
    private String imgs[] = null;
    private List<View> guideImages;
    /**
     * Receives touches only while the last page is selected and the enter button is shown.
     */
    private GestureDetector detector;
    private List<View> points;


    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        // Must be read before initViews, whose loops size everything from this array.
        imgs = getResources().getStringArray(R.array.guide_imgs);
        // 设置手势滑动监听
        detector = new GestureDetector(GuideActivity.this,
                new MyGestureListener());

        initViews();
    }

    private void initViews() {
        guideImages = new ArrayList<>();
        points = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            // Looks up each name as a mipmap in the package named by a string resource. A name
            // with no match yields id 0.
            int resId = getResources().getIdentifier(imgs[i], "mipmap", getResources().getString(R.string.package_name));
            imageView.setImageURI(Uri.parse("res:///" + resId));
            guideImages.add(imageView);
        }

        adapter = new ViewPagerAdapter(guideImages);
        // Must run after guideImages is filled, because it creates one dot per image.
        initPoints();

        btn_enter.setOnClickListener(this);

        viewpager.setAdapter(adapter);

        try {
            // Keeps every page alive: 4 images give a limit of 3. With one image the value is 0,
            // which ViewPager raises to its minimum of 1.
            viewpager.setOffscreenPageLimit(imgs.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Requires both the last index and the config flag. With the flag off, the button
                // stays hidden on the last page and no fling listener is attached.
                if ((imgs.length - 1) == position && Utils.getBooleanFromConfig(R.string.isshow_guide_btn)) {

                    btn_enter.setVisibility(View.VISIBLE);
                    viewpager.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Every MyGestureListener callback returns false, so this returns
                            // false and the pager still handles the touch and keeps scrolling.
                            return detector.onTouchEvent(event);
                        }
                    });

                } else {
                    btn_enter.setVisibility(View.INVISIBLE);
                    // Detaching the detector stops a fling on an earlier page from leaving the
                    // guide.
                    viewpager.setOnTouchListener(null);
                }

                updatePointBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Only onFling acts; the other callbacks do nothing and report the event as unhandled.
     */
    private class MyGestureListener implements android.view.GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Measures the leftward travel in raw pixels: a fling from x=500 to x=350 gives 150,
            // which is over 100 and opens the main tab. Rightward or short flings do nothing.
            if (e1.getX() - e2.getX() > 100) {
                // 启动新的Activity
                Intent intent = new Intent(GuideActivity.this,
                        MainTabActivity.class);
                startActivity(intent);
                finish();
            }
            return false;
        }
    }

    /**
     * All dots share one params object with 8-pixel margins. Dot 0 starts lit to match the pager's
     * initial page.
     */
    private void initPoints() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        ImageView image;

        // Sized from guideImages, so dot indices match the page positions passed to updatePointBg.
        int length = guideImages.size();
        for (int i = 0; i < length; i++) {

            image = new ImageView(this);
            if (i == 0) {
                image.setBackgroundResource(R.mipmap.ic_indicator_on);
            } else {
                image.setBackgroundResource(R.mipmap.ic_indicator_off);
            }

            image.setLayoutParams(params);
            llGuidePoints.addView(image);

            points.add(image);
        }
    }

    /**
     * Lights only the dot at position and turns every other one off.
     */
    private void updatePointBg(int position) {
        int length = points.size();
        for (int i = 0; i < length; i++) {
            if (i == position) {
                points.get(i).setBackgroundResource(R.mipmap.ic_indicator_on);
            } else {
                points.get(i).setBackgroundResource(R.mipmap.ic_indicator_off);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The enter button does the same as a qualifying fling on the last page.
        switch (v.getId()) {
            case R.id.btn_enter:

                Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
