/*
 * Binds the views of a BindPhoneActivity to its fields and sends clicks to its onClick method,
 * then clears those fields again on unbind. bind finds each view by id in the source, casts it to
 * the field's type and stores it on the target. The send-SMS, finish and bind buttons each get a
 * debouncing click listener, and all three call the same target.onClick, which tells them apart by
 * view id.
 */
package com.jalvitix.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.WarningView;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from the layout being
   * bound, so every id listed here must exist there. The description strings only name the field
   * or method for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.edit_check, "field 'edit_check'");
    target.edit_check = finder.castView(view, R.id.edit_check, "field 'edit_check'");
    view = finder.findRequiredView(source, R.id.img_check, "field 'img_check'");
    target.img_check = finder.castView(view, R.id.img_check, "field 'img_check'");
    // One lookup serves both the btn_send_sms field and its click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
    target.btn_send_sms = finder.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
    view = finder.findRequiredView(source, R.id.edit_sms_code, "field 'edit_sms_code'");
    target.edit_sms_code = finder.castView(view, R.id.edit_sms_code, "field 'edit_sms_code'");
    // btn_finish and btn_bind get only a listener and no field, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.rl_check = null;
    target.edit_check = null;
    target.img_check = null;
    target.btn_send_sms = null;
    target.edit_phone = null;
    target.mWarningView = null;
    target.edit_sms_code = null;
  }
}
