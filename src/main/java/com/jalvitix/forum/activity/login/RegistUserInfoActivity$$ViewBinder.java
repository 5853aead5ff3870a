/*
 * Fills the registration activity's view fields from its layout by resource id and sends clicks on
 * the register button and the back area to the activity's onClick. bind must run after the layout
 * is set, because every lookup is required and fails when its id is missing from source. unbind
 * reverses only the field assignments.
 */
package com.jalvitix.forum.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dd.processbutton.iml.ActionProcessButton;
import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.WarningView;

/**
 * T is bounded by the activity type, so a subclass of the activity can reuse this binder and still
 * expose the same package-visible fields.
 */
public class RegistUserInfoActivity$$ViewBinder<T extends RegistUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted description names the target field
    // so that the resulting error points at the right member.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameEditText'");
    target.mUsernameEditText = (EditText) finder.castView(view, R.id.username, "field 'mUsernameEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = (EditText) finder.castView(view, R.id.password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.repassword, "field 'mRePasswordEditText'");
    target.mRePasswordEditText = (EditText) finder.castView(view, R.id.repassword, "field 'mRePasswordEditText'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderRadioGroup'");
    target.mGenderRadioGroup = (RadioGroup) finder.castView(view, R.id.gender, "field 'mGenderRadioGroup'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = (WarningView) finder.castView(view, R.id.warningview, "field 'mWarningView'");
    view = finder.findRequiredView(source, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    target.tiaokuan_check = (CheckBox) finder.castView(view, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    view = finder.findRequiredView(source, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    target.tiaokuan_html = (TextView) finder.castView(view, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    // The description names both the field and the method because this one view feeds both the
    // registButton field and a click listener.
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'registButton' and method 'onClick'");
    target.registButton = (ActionProcessButton) finder.castView(view, R.id.btn_regist, "field 'registButton'");
    // DebouncingOnClickListener drops further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap produces a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // rl_finish has no field of its own; it is looked up only to attach the click listener, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the nine bound fields so the activity no longer holds its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mRePasswordEditText = null;
    target.mGenderRadioGroup = null;
    target.mWarningView = null;
    target.tiaokuan_check = null;
    target.tiaokuan_html = null;
    target.registButton = null;
  }
}
