/*
 * Wires the views of a third-party-login profile form into the activity's fields and routes clicks
 * from the register button and the finish area to its single onClick handler; unbind clears those
 * field references again.
 */
package com.jalvitix.forum.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dd.processbutton.iml.ActionProcessButton;
import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.WarningView;

public class ThirdLoginFillUserInfoActivity$$ViewBinder<T extends ThirdLoginFillUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the quoted
    // description names the field in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameEditText'");
    target.mUsernameEditText = finder.castView(view, R.id.username, "field 'mUsernameEditText'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderRadioGroup'");
    target.mGenderRadioGroup = finder.castView(view, R.id.gender, "field 'mGenderRadioGroup'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
    view = finder.findRequiredView(source, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    target.tiaokuan_check = finder.castView(view, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    view = finder.findRequiredView(source, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    target.tiaokuan_html = finder.castView(view, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    // The description names both the field and the handler because this one view feeds a field and
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'registButton' and method 'onClick'");
    target.registButton = finder.castView(view, R.id.btn_regist, "field 'registButton'");
    // The debouncing listener drops further clicks until the current one has been handled, which
    // helps guard against a second registration request from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_con, "field 'll_password'");
    target.ll_password = finder.castView(view, R.id.password_con, "field 'll_password'");
    // rl_finish has no field and only gets the click listener, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mUsernameEditText = null;
    target.mGenderRadioGroup = null;
    target.mWarningView = null;
    target.tiaokuan_check = null;
    target.tiaokuan_html = null;
    target.registButton = null;
    target.ll_password = null;
  }
}
