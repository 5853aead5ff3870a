/*
 * Supplies the home page tabs to a ViewPager: position 0 is HomeThreadListFragment in follow mode,
 * position 1 is the same fragment in hot mode, and any other position is HomeActivityFragment.
 * Fragments are kept in an array sized to the title count so that scrollToTop can reach the page
 * on screen. getItem fills a slot on first creation, and instantiateItem overwrites it with
 * whatever the FragmentManager returns, including restored fragments. The page count and titles
 * come straight from the titles array.
 */
package com.jalvitix.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvitix.forum.fragment.home.HomeActivityFragment;
import com.jalvitix.forum.fragment.home.HomeThreadListFragment;

/**
 * 首页的三个页面：0 关注(关注的人的动态)，1 热点(48小时热帖)，2 活动
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private Fragment[] fragments;

    public HomePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
        // One slot per title; a slot stays null until its page is instantiated.
        this.fragments = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = HomeThreadListFragment.newInstance(HomeThreadListFragment.TYPE_FOLLOW);
                break;
            case 1:
                fragment = HomeThreadListFragment.newInstance(HomeThreadListFragment.TYPE_HOT);
                break;
            // Every position past 1 gets a new HomeActivityFragment, so more than three titles
            // would give several activity pages.
            default:
                fragment = new HomeActivityFragment();
                break;
        }
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * FragmentPagerAdapter在恢复时不再调用getItem，这里记下实际使用的Fragment
     */
    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            fragments[position] = (Fragment) object;
        }
        return object;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public void scrollToTop(int position) {
        // Out-of-range positions are ignored. A page that was never created leaves a null slot,
        // which fails both instanceof checks, so the call does nothing.
        if (position < 0 || position >= fragments.length) {
            return;
        }
        Fragment fragment = fragments[position];
        if (fragment instanceof HomeThreadListFragment) {
            ((HomeThreadListFragment) fragment).scrollToTop();
        } else if (fragment instanceof HomeActivityFragment) {
            ((HomeActivityFragment) fragment).scrollToTop();
        }
    }
}
