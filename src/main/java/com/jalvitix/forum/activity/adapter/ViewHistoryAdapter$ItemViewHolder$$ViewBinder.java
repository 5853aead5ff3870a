/*
 * Wires the six views of one history row into an ItemViewHolder. bind looks up each view by id in
 * source, casts it to the field's type and stores it on the target. unbind sets the same six
 * fields back to null.
 */
package com.jalvitix.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class ViewHistoryAdapter$ItemViewHolder$$ViewBinder<T extends ViewHistoryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  public ViewHistoryAdapter$ItemViewHolder$$ViewBinder() {
  }

  /**
   * Every lookup is required, so a row layout lacking any of these ids fails here instead of
   * leaving a null field. The quoted field name is passed along so the failure can name it.
   * container must be a LinearLayout and the rest TextViews, or the cast fails.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View)finder.findRequiredView(source, R.id.content, "field \'content\'");
    target.content = (TextView)finder.castView(view, R.id.content, "field \'content\'");
    view = (View)finder.findRequiredView(source, R.id.user_name, "field \'userName\'");
    target.userName = (TextView)finder.castView(view, R.id.user_name, "field \'userName\'");
    view = (View)finder.findRequiredView(source, R.id.time, "field \'time\'");
    target.time = (TextView)finder.castView(view, R.id.time, "field \'time\'");
    view = (View)finder.findRequiredView(source, R.id.num_like, "field \'numLike\'");
    target.numLike = (TextView)finder.castView(view, R.id.num_like, "field \'numLike\'");
    view = (View)finder.findRequiredView(source, R.id.num_comment, "field \'numComment\'");
    target.numComment = (TextView)finder.castView(view, R.id.num_comment, "field \'numComment\'");
    view = (View)finder.findRequiredView(source, R.id.container, "field \'container\'");
    target.container = (LinearLayout)finder.castView(view, R.id.container, "field \'container\'");
  }

  /**
   * Drops every reference assigned in bind so the holder no longer points at the row's views.
   */
  public void unbind(T target) {
    target.content = null;
    target.userName = null;
    target.time = null;
    target.numLike = null;
    target.numComment = null;
    target.container = null;
  }
}
