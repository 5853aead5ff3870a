/*
 * Finds each view that ForumFragment binds in the given source, casts it into the matching
 * fragment field, and routes a debounced click on the avatar view to the fragment's onClick.
 * unbind clears the same fields afterwards.
 */
package com.jalvitix.forum.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;

public class ForumFragment$$ViewBinder<T extends ForumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure. A layout without any of these seven ids therefore stops binding at that view.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon' and method 'onClick'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a double tap on the avatar calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.imv_publish, "field 'imv_publish'");
    target.imv_publish = finder.castView(view, R.id.imv_publish, "field 'imv_publish'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  /**
   * Nulls the same seven fields that bind filled, so the fragment stops pointing at views after
   * they are released.
   */
  @Override
  public void unbind(T target) {
    target.tool_bar = null;
    target.sdv_icon = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_top = null;
    target.imv_publish = null;
    target.root_layout = null;
  }
}
