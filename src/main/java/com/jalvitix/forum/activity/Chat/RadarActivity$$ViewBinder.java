/*
 * Copies the five views of RadarActivity's layout into the activity's fields: the radar keyword
 * layout, the more and exit buttons, and the background and avatar image views. Each finder lookup
 * requires the view to exist and casts it to the field's type, and the quoted field name appears
 * in the finder's message on failure.
 */
package com.jalvitix.forum.activity.Chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.radar.RandomLinearlayout;

public class RadarActivity$$ViewBinder<T extends com.jalvitix.forum.activity.Chat.RadarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.random_textview, "field 'random_textview'");
    target.random_textview = (RandomLinearlayout) finder.castView(view, R.id.random_textview, "field 'random_textview'");
    view = finder.findRequiredView(source, R.id.nearby_more_btn, "field 'moreBtn'");
    target.moreBtn = (ImageView) finder.castView(view, R.id.nearby_more_btn, "field 'moreBtn'");
    view = finder.findRequiredView(source, R.id.nearby_exit_btn, "field 'exitBtn'");
    target.exitBtn = (ImageView) finder.castView(view, R.id.nearby_exit_btn, "field 'exitBtn'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdv_bg'");
    target.sdv_bg = (SimpleDraweeView) finder.castView(view, R.id.sdv_bg, "field 'sdv_bg'");
    view = finder.findRequiredView(source, R.id.sdv_head, "field 'sdv_head'");
    target.sdv_head = (SimpleDraweeView) finder.castView(view, R.id.sdv_head, "field 'sdv_head'");
  }

  /**
   * Clears the same five fields that bind set, leaving the activity without references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.random_textview = null;
    target.moreBtn = null;
    target.exitBtn = null;
    target.sdv_bg = null;
    target.sdv_head = null;
  }
}
