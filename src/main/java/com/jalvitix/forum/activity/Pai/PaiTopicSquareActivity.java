/*
 * Shows a two-tab topic square, a ranking tab and a newest tab, as pages in a ViewPager driven by
 * a tab strip. init binds the views, builds the pager and tabs, and wires the back bar to close
 * the screen.
 */
package com.jalvitix.forum.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.PaiTopciSquareAdapter;
import com.jalvitix.forum.base.BaseActivity;

/**
 * 话题广场
 * 包含话题排行榜和最新话题两个tab
 */
public class PaiTopicSquareActivity extends BaseActivity {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;//返回bar
    @Bind(R.id.viewpager)
    ViewPager viewpager;//viewpager管理page
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;//tab头
    /**
     * Labels for the two tabs, passed to the page adapter.
     */
    private static final String[] mTitles = new String[]{"话题排行榜", "最新话题"};//tab标题
    private PaiTopciSquareAdapter mAdapter;//page适配器


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paitopicsquare);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListener();
    }

    private void initView() {
        // A limit of 2 keeps both pages of this two-page pager alive when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        mAdapter = new PaiTopciSquareAdapter(getSupportFragmentManager(), mTitles);//适配器
        viewpager.setAdapter(mAdapter);
        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
        // After setupWithViewPager links tabs and pager, the tabs are rebuilt once more from the
        // same adapter.
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewpager.setCurrentItem(0);
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
