/*
 * Supplies emoji pages for the publish screen by building a fresh Forum_Publish_EmojiPageFragment
 * for each index with type 0. The page count is the type-0 emoji set divided into pages of 20,
 * rounded up.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qianfan.DisplayRules;
import com.jalvitix.forum.fragment.forum.Forum_Publish_EmojiPageFragment;

public class Forum_Publish_EmojiPagerAdapter extends FragmentPagerAdapter {
    public Forum_Publish_EmojiPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Forum_Publish_EmojiPageFragment getItem(int index) {
        return new Forum_Publish_EmojiPageFragment(index,0);
    }

    @Override
    public int getCount() {
        // 每页20个表情，向上取整
        int pageCount = (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
        // For example, 20 emoji give (20 - 1 + 20) / 20 = 1 page, and 21 give 2.
        return pageCount;
    }

}
