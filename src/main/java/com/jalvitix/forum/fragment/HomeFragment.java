/*
 * Hosts the home screen: a toolbar with an avatar, a title shown as text or as an image, a search
 * button, and three tabbed pages in a view pager. init builds the views and adapter, shows the
 * avatar and selects page 0. setIcon then runs again on resume, on becoming visible and on a login
 * event, so the avatar follows the login state. The fragment is registered on the application bus
 * from initView until onDestroy, and scrollToTop hands the current page index to the adapter.
 */
package com.jalvitix.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumSearchActivity;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.event.SearchUrlEvent;
import com.jalvitix.forum.fragment.adapter.HomePagerAdapter;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.HackyViewPager;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.imv_search)
    SimpleDraweeView imv_search;
    @Bind(R.id.tv_hometitle)
    TextView tv_hometitle;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.imv_hashot)
    ImageView imv_hashot;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.imv_title)
    SimpleDraweeView imv_title;
    /**
     * With three titles and an offscreen limit of 2, all three pages stay alive whichever one is
     * shown; for example, from page 0, pages 1 and 2 are both kept.
     */
    private static final String[] mTitles = {"关注", "热点", "活动"};
    private HomePagerAdapter mAdapter;
    private int nowPosition = 0;     //当前滚动的viewpager的页面
    private boolean isLast = true;
    public int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        // initView must run first, because setSelect needs the adapter it installs.
        initView();
        setIcon();
        setSelect(0);
        getSearchUrl();
    }

    private void getSearchUrl() {
    }

    private void setIcon() {
        try {
            if (MyApplication.getInstance().isLogin()) { //如果已经登陆
                //设置titleIcon
                if (sdv_icon == null) {
                    LogUtils.e("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.e("homeFragment_setIcon", "setIcon not null");
                    try {
                        // The face URL comes from the logged-in user's data; any failure while
                        // reading or parsing it is printed and leaves the current image in place.
                        sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {    //如果未登录,使用默认的头像
                if (sdv_icon != null) {
                    String uri = "res://" + getActivity().getPackageName() + "/2130903265";
                    sdv_icon.setImageURI(Uri.parse(uri));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelect(int i) {
        viewpager.setCurrentItem(i);
    }

    private void initView() {
        MyApplication.getBus().register(this);
        // A boolean config resource picks either the image title or the app name as text. The
        // other view is set to GONE so it takes no space.
        if(Utils.getBooleanFromConfig(R.string.has_home_imagetitle)){    //配置显示图片主题
            tv_hometitle.setVisibility(View.GONE);
            imv_title.setVisibility(View.VISIBLE);
            imv_title.setImageURI(Uri.parse("res://"+mcontext.getPackageName()+"/2130903310"));
        }else{  //配置显示字符串主题
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
            tv_hometitle.setText(R.string.app_name);
        }
        // The host activity is cast to MainTabActivity, so this fragment must live in that
        // activity or the click throws ClassCastException.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                mainTabActivity.showshawdon();
            }
        });
        tool_bar.setTitle("");
        tool_bar.setContentInsetsAbsolute(0, 0);//这行代码，去除了toolbar左边默认的空余空间
        viewpager.setOffscreenPageLimit(2);
        mAdapter = new HomePagerAdapter(getChildFragmentManager(), mTitles);
        viewpager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 hides imv_hashot with INVISIBLE, which keeps its space in the
                // layout.
                if (position == 1) {
                    imv_hashot.setVisibility(View.INVISIBLE);
                }
                nowPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is settling and 0 is idle. A swipe that changes pages goes 1, 2, 0:
                // settling clears isLast, so the idle call falls to the else branch and only
                // resets it. A drag on page 0 that cannot move, such as pulling right, goes 1, 0:
                // the drag sets isLast true, and the idle call then calls showshawdon on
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
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
    }

    /**
     * Makes the search button visible when a SearchUrlEvent arrives. The null check covers
     * delivery while the view field is unset.
     */
    public void onEvent(SearchUrlEvent event){
        try {
            LogUtils.e("HomeFragment","收到SearchUrlEvent");
            if(imv_search!=null){
                imv_search.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginOutEvent event) {
        String uri = "res://" + getActivity().getPackageName() + "/2130903265";
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            setIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume", "onResume_HomeFragment");
        setIcon();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering events to a destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
    }

    public void onEventMainThread(LoginEvent event) {
        setIcon();
    }

    public void scrollToTop() {
        // Does nothing before init has created the adapter; otherwise the adapter receives the
        // index of the page now shown.
        if (mAdapter != null)
            mAdapter.scrollToTop(viewpager.getCurrentItem());
    }
}
