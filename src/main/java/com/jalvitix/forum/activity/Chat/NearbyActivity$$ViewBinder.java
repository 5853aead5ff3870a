/*
 * Copies the five views that NearbyActivity's layout provides into the activity's fields, and
 * clears them again later. bind looks up each id in the source through the finder, which requires
 * the view to be present, then casts it to the field's declared type. unbind sets the same five
 * fields back to null.
 */
package com.jalvitix.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class NearbyActivity$$ViewBinder<T extends com.jalvitix.forum.activity.Chat.NearbyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pairs one layout id with one field. The quoted text names that field in
   * the finder's message if the view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    target.rl_select = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'rl_select'");
    view = finder.findRequiredView(source, R.id.nearby_recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.nearby_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.rl_finish = null;
    target.rl_select = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
