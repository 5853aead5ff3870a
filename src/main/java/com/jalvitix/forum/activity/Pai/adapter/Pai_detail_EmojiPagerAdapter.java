/*
 * Pages the type-0 emoji set from DisplayRules into fragments of up to 20 emoji each, one
 * Pai_Detail_EmojiPageFragment per page.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qianfan.DisplayRules;
import com.jalvitix.forum.fragment.pai.Pai_Detail_EmojiPageFragment;

public class Pai_detail_EmojiPagerAdapter extends FragmentPagerAdapter {
    public Pai_detail_EmojiPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Pai_Detail_EmojiPageFragment getItem(int position) {
        // Each page fragment is built from its page index and the emoji type 0.
        return  new Pai_Detail_EmojiPageFragment(position, 0 );
    }

    @Override
    public int getCount() {
        // 每页20个表情，向上取整
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }
}
