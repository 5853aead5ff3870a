/*
 * Binds the views of ViewHistoryActivity by resource id into its package-visible fields, and
 * clears them again. bind looks up each view as required and casts it to the type of its field.
 * unbind sets the same four fields back to null.
 */
package com.jalvitix.forum.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class ViewHistoryActivity$$ViewBinder<T extends com.jalvitix.forum.activity.ViewHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout, so
    // a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    target.rl_clear_msg = finder.castView(view, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.rl_clear_msg = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
