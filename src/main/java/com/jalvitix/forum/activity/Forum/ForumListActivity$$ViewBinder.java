/*
 * Connects the views of a ForumListActivity to its annotated fields and disconnects them again.
 * bind finds each view by its resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind sets those same twelve fields back to null. bind has to run
 * before the activity touches any of these fields.
 */
package com.jalvitix.forum.activity.Forum;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.DoubleTapRelativeLayout;

/**
 * Generic over T, so the same binder also serves subclasses of ForumListActivity; the annotation
 * silences all compiler warnings in this class.
 */
@SuppressWarnings("all")
public class ForumListActivity$$ViewBinder<T extends ForumListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. ButterKnife's findRequiredView throws when the id is
    // absent, and castView throws when the view has another type. A failure therefore stops
    // binding before the later fields are set, and the quoted text, such as field 'toolbar', names
    // the field in the error.
    View view;
    view = finder.findRequiredView(source, R.id.tv_forum_name, "field 'tv_forum_name'");
    target.tv_forum_name = finder.castView(view, R.id.tv_forum_name, "field 'tv_forum_name'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.imv_publish, "field 'imv_publish'");
    target.imv_publish = finder.castView(view, R.id.imv_publish, "field 'imv_publish'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The layout id is viewpager while the field is viewPager; the quoted text names the field, so
    // an error points at viewPager.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.ll_head_forum, "field 'll_head_forum'");
    target.ll_head_forum = finder.castView(view, R.id.ll_head_forum, "field 'll_head_forum'");
    view = finder.findRequiredView(source, R.id.sdv_forum_icon, "field 'sdv_forum_icon'");
    target.sdv_forum_icon = finder.castView(view, R.id.sdv_forum_icon, "field 'sdv_forum_icon'");
    view = finder.findRequiredView(source, R.id.tv_forum_head_name, "field 'tv_forum_head_name'");
    target.tv_forum_head_name = finder.castView(view, R.id.tv_forum_head_name, "field 'tv_forum_head_name'");
    view = finder.findRequiredView(source, R.id.tv_follow_num, "field 'tv_follow_num'");
    target.tv_follow_num = finder.castView(view, R.id.tv_follow_num, "field 'tv_follow_num'");
    view = finder.findRequiredView(source, R.id.btn_collect_plat, "field 'btn_collect_plat'");
    target.btn_collect_plat = finder.castView(view, R.id.btn_collect_plat, "field 'btn_collect_plat'");
  }

  @Override
  public void unbind(T target) {
    target.tv_forum_name = null;
    target.toolbar = null;
    target.rl_finish = null;
    target.imv_publish = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rl_toolbar = null;
    target.ll_head_forum = null;
    target.sdv_forum_icon = null;
    target.tv_forum_head_name = null;
    target.tv_follow_num = null;
    target.btn_collect_plat = null;
  }
}
