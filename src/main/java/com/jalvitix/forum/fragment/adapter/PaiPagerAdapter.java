/*
 * Supplies the Pai tabs to a ViewPager and passes the parent's Handler only to the recommend page.
 * Pages are created in getItem, but the array that scrollToTop uses is filled only in
 * instantiateItem, which sees both new and restored fragments. scrollToTop then picks the call by
 * the page's class.
 */
package com.jalvitix.forum.fragment.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalvitix.forum.fragment.pai.Pai24hActiveFragment;
import com.jalvitix.forum.fragment.pai.PaiRecommendFragment;
import com.jalvitix.forum.fragment.pai.Pai_TopicListFragment;

/**
 * 拍首页(PaiFragment)的三页：0话题、1推荐、2达人。
 * handler 是 PaiFragment 的，推荐页用它请求切到达人页(PaiFragment.TO_Active_FRAGMENT)
 */
public class PaiPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private Handler mHandler;
    private Fragment[] pages;

    public PaiPagerAdapter(FragmentManager fm, String[] titles, Handler handler) {
        super(fm);
        this.mTitles = titles;
        this.mHandler = handler;
        // Sized to the titles so it matches getCount; a slot stays null until its page is
        // instantiated.
        this.pages = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Pai_TopicListFragment.newInstance(Pai_TopicListFragment.TYPE_ALL);
            case 1:
                return PaiRecommendFragment.newInstance(mHandler);
            // Any position past 1 yields a new Pai24hActiveFragment.
            default:
                return new Pai24hActiveFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 记下实际显示的页（可能是恢复出来的），供 scrollToTop 使用
        Object page = super.instantiateItem(container, position);
        // The slot is overwritten each time the pager instantiates this position, so it holds the
        // latest fragment shown there.
        pages[position] = (Fragment) page;
        return page;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * 当前页的列表回到顶部
     */
    public void scrollToTop(int position) {
        // Bounds are checked first. A null slot matches none of the instanceof branches, so the
        // call does nothing.
        if (position < 0 || position >= pages.length) {
            return;
        }
        Fragment page = pages[position];
        if (page instanceof Pai_TopicListFragment) {
            ((Pai_TopicListFragment) page).scrollToTop();
        } else if (page instanceof PaiRecommendFragment) {
            ((PaiRecommendFragment) page).scrollToTop();
        } else if (page instanceof Pai24hActiveFragment) {
            ((Pai24hActiveFragment) page).scrollToTop();
        }
    }
}
