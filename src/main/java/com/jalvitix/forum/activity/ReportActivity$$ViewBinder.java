/*
 * Connects ReportActivity's toolbar, reason field and rl_finish view to the layout, and routes
 * clicks on rl_finish and rl_commit to its onClick. unbind clears the three fields.
 */
package com.jalvitix.forum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;

// Generated code from Butter Knife. Do not modify!
public class ReportActivity$$ViewBinder<T extends com.jalvitix.forum.activity.ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_report_reason, "field 'edit_reportReason'");
    target.edit_reportReason = finder.castView(view, R.id.edit_report_reason, "field 'edit_reportReason'");
    // rl_finish is both stored and given a listener, while rl_commit below gets only the listener
    // and no field. DebouncingOnClickListener ignores further clicks until its posted reset runs,
    // so a quick double tap calls onClick once.
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.edit_reportReason = null;
    target.rl_finish = null;
  }
}
