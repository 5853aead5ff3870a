/*
 * Wires seven views of the WebviewActivity layout into the activity's fields and clears them
 * again. bind looks up each id through the Finder and casts the view to the field's declared type.
 * unbind nulls the same seven fields, so the activity no longer holds the views. The two methods
 * must list the same fields, and bind only works once the layout holding these ids is in place.
 */
package com.jalvitix.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class WebviewActivity$$ViewBinder<T extends WebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView puts the quoted field description into the exception it throws when an id
    // is absent, so each string names the field being filled.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.rel_root, "field 'rel_root'");
    target.rel_root = finder.castView(view, R.id.rel_root, "field 'rel_root'");
    view = finder.findRequiredView(source, R.id.icon_share, "field 'icon_share'");
    target.icon_share = finder.castView(view, R.id.icon_share, "field 'icon_share'");
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imv_close'");
    target.imv_close = finder.castView(view, R.id.imv_close, "field 'imv_close'");
  }

  /**
   * Must clear exactly the fields bind set, in any order, so none of them keeps a view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.tv_title = null;
    target.rl_finish = null;
    target.progressbar = null;
    target.rel_root = null;
    target.icon_share = null;
    target.imv_close = null;
  }
}
