/*
 * Hosts the Pai screen: a toolbar with an avatar, a publish button, and three tabbed pages in a
 * view pager that opens on the middle page. init builds the views and then shows the avatar, which
 * onResume refreshes. The pager adapter receives mHandler, and a TO_Active_FRAGMENT message sent
 * through it moves the pager to page 2 and posts a To24hFragmentEvent on the application bus.
 * scrollToTop passes the current page index to the adapter.
 */
package com.jalvitix.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.event.To24hFragmentEvent;
import com.jalvitix.forum.fragment.adapter.PaiPagerAdapter;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.wedgit.HackyViewPager;

public class PaiFragment extends BaseFragment {
    @Bind(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @Bind(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @Bind(R.id.pai_tabLayout)
    TabLayout pai_tabLayout;
    @Bind(R.id.pai_viewpager)
    HackyViewPager pai_viewpager;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    /**
     * Message what-value that mHandler answers by switching to page 2.
     */
    public static final int TO_Active_FRAGMENT = 1;
    private static final String[] mTitles = {"话题", "推荐", "达人"};
    private PaiPagerAdapter mAdapter;
    private int nowPosition = 0;
    private boolean isLast = true;
    /**
     * A no-argument Handler runs messages on the looper of the thread that creates the fragment.
     * The page switch happens before the event is posted, so the pager is already on page 2 when
     * the event goes out. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TO_Active_FRAGMENT:
                    pai_viewpager.setCurrentItem(2);
                    MyApplication.getBus().post(new To24hFragmentEvent());
                    break;
            }
        }
    };

    public int getLayoutID() {
        return R.layout.fragment_pai;
    }

    @Override
    protected void init() {
        initViews();
        setIcon();
    }


    private void initViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);//这行代码，去除了toolbar左边默认的空余空间
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //开始拍照
                // Logged-in users open PaiPublishActivity; everyone else is sent to LoginActivity.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mcontext, PaiPublishActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mcontext, PaiPublishActivity.class);
                    // The long press asks the publish screen for text publishing and tells it not
                    // to start photo selection, unlike the plain click, which sends no extras.
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.e("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press so the click listener does not fire.
                return true;
            }
        });
        // A limit of 3 with three pages keeps all three pages alive from any position.
        pai_viewpager.setOffscreenPageLimit(3);
        mAdapter = new PaiPagerAdapter(getChildFragmentManager(), mTitles, mHandler);
        pai_viewpager.setAdapter(mAdapter);
        pai_tabLayout.setupWithViewPager(pai_viewpager);
        pai_tabLayout.setTabsFromPagerAdapter(mAdapter);
        pai_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is settling and 0 is idle. Settling clears isLast, so a swipe that
                // changes pages only resets it on reaching idle. A drag on page 0 that ends idle
                // without settling, for example states 1 then 0, calls showshawdon on
                // MainTabActivity.
                if (state == 2) {
                    isLast = false;
                } else if (state == 0 && isLast == true && nowPosition == 0) {
                    MainTabActivity mainActivity = (MainTabActivity) getActivity();
                    mainActivity.showshawdon();
                } else {
                    isLast = true;
                }
            }
        });
        // Opens on index 1, the middle of the three titles.
        pai_viewpager.setCurrentItem(1);
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                mainTabActivity.showshawdon();
            }
        });

    }

    private void setIcon() {
        if (MyApplication.getInstance().isLogin()) { //如果已经登陆
            //设置titleIcon
            if (sdv_icon_pai == null) {
                LogUtils.e("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.e("PaiFragment_setIcon", "setIcon not null");
                try {
                    // Any failure while reading the face URL or setting it is printed and leaves
                    // the current image in place.
                    sdv_icon_pai.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {    //如果未登录,使用默认的头像
            // Logged-out users get a bundled resource, addressed by numeric id through a res URI.
            if (sdv_icon_pai != null)
                sdv_icon_pai.setImageURI(Uri.parse("res:///2130903265"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setIcon();
    }

    /**
     * Logout resets the avatar to the bundled default, addressed with the package name, without
     * checking the login state.
     */
    public void onEventMainThread(LoginOutEvent event) {
        String uri = "res://" + getActivity().getPackageName() + "/2130903265";
        sdv_icon_pai.setImageURI(Uri.parse(uri));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void scrollToTop() {
        // Does nothing before initViews has created the adapter; otherwise the adapter receives
        // the index of the page now shown.
        if (mAdapter != null)
            mAdapter.scrollToTop(pai_viewpager.getCurrentItem());
    }
}
