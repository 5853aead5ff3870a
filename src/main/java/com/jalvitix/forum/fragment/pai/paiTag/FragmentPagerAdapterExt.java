/*
 * A pager adapter that keeps one fragment per page under a tag chosen by the subclass.
 * instantiateItem and destroyItem share one transaction, opened lazily and committed in
 * finishUpdate. Off-screen pages are detached rather than removed, so their views are torn down
 * but the instances stay in the fragment manager. Returning pages are found again by tag and
 * reattached. setPrimaryItem moves menu visibility and the user-visible hint to the current page.
 */
package com.jalvitix.forum.fragment.pai.paiTag;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 和 FragmentPagerAdapter 一样，每页一个常驻的 Fragment，只是 Fragment 的 tag 由子类的
 * makeFragmentTag 给出，这样界面重建后可以用 findFragmentByTag 按自己定的 tag 找回它们。
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Collects all the add, attach and detach operations of one pager update. It is null between
     * updates.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The page that currently holds menu visibility and the visible hint.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 第 position 页的 Fragment
     */
    public abstract Fragment getItem(int position);

    /**
     * 第 position 页 Fragment 的 tag
     */
    public abstract String makeFragmentTag(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // receive pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        // The tag lookup also finds fragments that the manager has restored after recreation, so
        // getItem runs only for pages never added before.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // 已经加过：重新挂上
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        // Every page except the current one starts hidden. Only the page that setPrimaryItem picks
        // sees a true hint.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the instance in the manager, so a later instantiateItem finds it by tag.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the current page changes: the old page is hidden first, then the new one
        // is shown.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // The shared transaction runs synchronously, so the pages' views exist when the pager
            // goes on. State loss is allowed, so committing after the activity has saved its state
            // does not throw.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page owns a view when that view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved. Pages come back through the fragment manager, found by their
        // tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
