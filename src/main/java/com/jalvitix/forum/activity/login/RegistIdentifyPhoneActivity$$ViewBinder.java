/*
 * Connects RegistIdentifyPhoneActivity to its layout for ButterKnife. bind looks up each view by
 * resource id within source, casts it to the field's type and stores it on the target, then hooks
 * the rl_finish and next views to the target's onClick. unbind sets those same nine fields back to
 * null; the click listeners set in bind stay on the views.
 */
package com.jalvitix.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;

public class RegistIdentifyPhoneActivity$$ViewBinder<T extends RegistIdentifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView is a required lookup, so every id listed here must exist in the
    // inflated layout for bind to complete.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.phone, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.sms_code, "field 'mSmsEditText'");
    target.mSmsEditText = finder.castView(view, R.id.sms_code, "field 'mSmsEditText'");
    view = finder.findRequiredView(source, R.id.sms, "field 'mSmsButton'");
    target.mSmsButton = finder.castView(view, R.id.sms, "field 'mSmsButton'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
    // checkView is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.view_check, "field 'checkView'");
    target.checkView = view;
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.imv_check, "field 'imv_check'");
    target.imv_check = finder.castView(view, R.id.imv_check, "field 'imv_check'");
    view = finder.findRequiredView(source, R.id.et_check, "field 'et_check'");
    target.et_check = finder.castView(view, R.id.et_check, "field 'et_check'");
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once. Both this listener and the next one forward to the same target.onClick, which tells
    // the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here. Any later use of them on the target sees null.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mPhoneEditText = null;
    target.mSmsEditText = null;
    target.mSmsButton = null;
    target.mWarningView = null;
    target.checkView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
  }
}
