/*
 * Binds the back bar, pager and tab strip of the topic square screen into the activity's fields,
 * each looked up by resource id and cast to its widget type; unbind nulls the same three fields.
 */
package com.jalvitix.forum.activity.Pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class PaiTopicSquareActivity$$ViewBinder<T extends PaiTopicSquareActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    }


    /**
     * Must clear exactly the fields bind set, so adding a binding in bind needs a matching line
     * here.
     */
    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.viewpager = null;
        target.tabLayout = null;
    }
}
