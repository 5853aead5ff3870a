/*
 * Extends the weekly/monthly hot screen with a layout that holds a two-tab TabLayout, and each tab
 * switches the shown list through the inherited showType.
 */
package com.jalvitix.forum.activity.Pai;

import android.support.design.widget.TabLayout;

import com.jalvitix.forum.R;

/**
 * 更多热门：可在本周最热和本月最热之间切换
 */
public class Pai_WeekorMonthHotWithChooseActivity extends Pai_WeekorMonthHotActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pai_weekormonth_hot_choose;
    }

    @Override
    protected void initChoose() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab order is week, then month. onTabSelected relies on this order: position 1 means
        // TYPE_MONTH and any other position means TYPE_WEEK. The first selection follows the
        // inherited type field.
        tabLayout.addTab(tabLayout.newTab().setText("本周最热"), type != TYPE_MONTH);
        tabLayout.addTab(tabLayout.newTab().setText("本月最热"), type == TYPE_MONTH);
        // The listener is attached after the tabs are added, so the initial tab selection does not
        // call showType.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showType(tab.getPosition() == 1 ? TYPE_MONTH : TYPE_WEEK);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
