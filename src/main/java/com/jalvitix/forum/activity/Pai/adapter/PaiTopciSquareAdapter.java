/*
 * Pager adapter for the topic square. Page 0 builds a ranked topic list fragment and every other
 * page builds a newest-topics fragment. The page count and titles come from the titles array.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvitix.forum.fragment.pai.Pai_TopicListFragment;

/**
 * 话题广场的两页：第0页话题排行榜，第1页最新话题
 */
public class PaiTopciSquareAdapter extends FragmentPagerAdapter {
    private String[] mTitles;

    public PaiTopciSquareAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to TYPE_NEW, so a third title would produce a second
        // newest-topics page.
        return Pai_TopicListFragment.newInstance(position == 0 ? Pai_TopicListFragment.TYPE_RANK : Pai_TopicListFragment.TYPE_NEW);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
