/*
 * Binds the five view fields of a PaiFragment from its layout and clears them on unbind. Each id
 * is looked up as a required view in source, cast to the field's type and stored on the target,
 * and the quoted text names the field if the lookup fails.
 */
package com.jalvitix.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.HackyViewPager;

public class PaiFragment$$ViewBinder<T extends PaiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'");
    target.sdv_icon_pai = finder.castView(view, R.id.sdv_icon_pai, "field 'sdv_icon_pai'");
    view = finder.findRequiredView(source, R.id.imv_pai, "field 'imv_pai'");
    target.imv_pai = finder.castView(view, R.id.imv_pai, "field 'imv_pai'");
    view = finder.findRequiredView(source, R.id.pai_tabLayout, "field 'pai_tabLayout'");
    target.pai_tabLayout = finder.castView(view, R.id.pai_tabLayout, "field 'pai_tabLayout'");
    view = finder.findRequiredView(source, R.id.pai_viewpager, "field 'pai_viewpager'");
    target.pai_viewpager = finder.castView(view, R.id.pai_viewpager, "field 'pai_viewpager'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
  }

  /**
   * Must null the same fields that bind sets, or a view would stay referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.sdv_icon_pai = null;
    target.imv_pai = null;
    target.pai_tabLayout = null;
    target.pai_viewpager = null;
    target.tool_bar = null;
  }
}
