/*
 * Wires the eight view fields of a HomeFragment to the views in its layout and clears them again.
 * bind looks up each id in source through the finder, casts the view to the field's declared type
 * and stores it on the target. unbind sets the same eight fields back to null so the target stops
 * holding those views.
 */
package com.jalvitix.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.HackyViewPager;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids stops binding at that field,
   * and the quoted text names the field in the resulting error. Writing straight to the fields
   * works because they are package-private and this class shares their package.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    view = finder.findRequiredView(source, R.id.imv_search, "field 'imv_search'");
    target.imv_search = finder.castView(view, R.id.imv_search, "field 'imv_search'");
    view = finder.findRequiredView(source, R.id.tv_hometitle, "field 'tv_hometitle'");
    target.tv_hometitle = finder.castView(view, R.id.tv_hometitle, "field 'tv_hometitle'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.imv_hashot, "field 'imv_hashot'");
    target.imv_hashot = finder.castView(view, R.id.imv_hashot, "field 'imv_hashot'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.imv_title, "field 'imv_title'");
    target.imv_title = finder.castView(view, R.id.imv_title, "field 'imv_title'");
  }

  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.sdv_icon = null;
    target.imv_search = null;
    target.tv_hometitle = null;
    target.viewpager = null;
    target.imv_hashot = null;
    target.tabLayout = null;
    target.imv_title = null;
  }
}
