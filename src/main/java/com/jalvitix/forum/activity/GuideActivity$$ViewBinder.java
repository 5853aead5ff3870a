/*
 * Binds the guide screen's pager, indicator row and enter button to a GuideActivity and clears
 * them again. bind finds each view by resource id, casts it and stores it on the target; unbind
 * nulls the three fields.
 */
package com.jalvitix.forum.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class GuideActivity$$ViewBinder<T extends com.jalvitix.forum.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.llGuidePoints, "field 'llGuidePoints'");
    target.llGuidePoints = (LinearLayout) finder.castView(view, R.id.llGuidePoints, "field 'llGuidePoints'");
    // The field is named btn_enter here, matching the target's field name rather than a camel-case
    // form.
    view = finder.findRequiredView(source, R.id.btn_enter, "field 'btn_enter'");
    target.btn_enter = (ImageButton) finder.castView(view, R.id.btn_enter, "field 'btn_enter'");
  }

  @Override
  public void unbind(T target) {
    target.viewpager = null;
    target.llGuidePoints = null;
    target.btn_enter = null;
  }
}
