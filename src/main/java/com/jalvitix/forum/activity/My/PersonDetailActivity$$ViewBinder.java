/*
 * Connects the views of PersonDetailActivity's layout to the activity's fields and sends clicks on
 * seven views to the activity's single onClick method. The bind method looks up each view by
 * resource id on the source, casts it to the field's type and stores it on the target. For the
 * clickable ids it also installs a listener that calls target.onClick with the clicked view, and
 * onClick tells them apart by view id. The unbind method clears the stored fields.
 */
package com.jalvitix.forum.activity.My;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;

/**
 * The type bound T is the activity, so each target.field assignment below needs a non-private
 * field of the matching type in PersonDetailActivity.
 */
public class PersonDetailActivity$$ViewBinder<T extends com.jalvitix.forum.activity.My.PersonDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // In ButterKnife, findRequiredView throws when the id is absent from the source, and the
    // quoted text names the field in that error, so a layout missing any of these ids fails at
    // bind time rather than with a later null.
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    // castView casts to the declared field type; the field name can differ from the id, as with
    // tv_phone bound to R.id.tv_phone_num two lines below.
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone_num, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_jinbi, "field 'tv_jinbi'");
    target.tv_jinbi = finder.castView(view, R.id.tv_jinbi, "field 'tv_jinbi'");
    view = finder.findRequiredView(source, R.id.tv_weiwang, "field 'tv_weiwang'");
    target.tv_weiwang = finder.castView(view, R.id.tv_weiwang, "field 'tv_weiwang'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_jinbi_lalbel, "field 'tv_jinbi_lalbel'");
    target.tv_jinbi_lalbel = finder.castView(view, R.id.tv_jinbi_lalbel, "field 'tv_jinbi_lalbel'");
    view = finder.findRequiredView(source, R.id.tv_weiwang_label, "field 'tv_weiwang_label'");
    target.tv_weiwang_label = finder.castView(view, R.id.tv_weiwang_label, "field 'tv_weiwang_label'");
    view = finder.findRequiredView(source, R.id.jinbi_view, "field 'jinbi_view'");
    target.jinbi_view = finder.castView(view, R.id.jinbi_view, "field 'jinbi_view'");
    view = finder.findRequiredView(source, R.id.weiwang_view, "field 'weiwang_view'");
    target.weiwang_view = finder.castView(view, R.id.weiwang_view, "field 'weiwang_view'");
    // This id is needed both as a field and as a click target, so the same looked-up view is
    // stored and then given a listener.
    view = finder.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
    target.rl_change_avatar = finder.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'");
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Every listener in this method forwards to the same target.onClick, whose switch on
          // view id picks the action.
          target.onClick(p0);
        }
      });
    // rl_finish and the ids after it are looked up only to attach a click listener and are not
    // kept in fields.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gender_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signature_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.birthday_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fifteen fields are cleared; listeners set in bind stay attached to their views.
    target.img_head = null;
    target.tv_phone = null;
    target.tv_gender = null;
    target.tv_signature = null;
    target.tv_level = null;
    target.tv_jinbi = null;
    target.tv_weiwang = null;
    target.tv_birthday = null;
    target.tv_nickname = null;
    target.tv_username = null;
    target.tv_jinbi_lalbel = null;
    target.tv_weiwang_label = null;
    target.jinbi_view = null;
    target.weiwang_view = null;
    target.rl_change_avatar = null;
  }
}
