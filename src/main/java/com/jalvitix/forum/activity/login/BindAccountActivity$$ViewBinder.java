/*
 * Finds the seven views of the bind-account screen by id in source, casts each to its field type
 * and assigns it to a BindAccountActivity. unbind sets the same fields back to null, so the two
 * methods must list the same fields.
 */
package com.jalvitix.forum.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.jalvitix.forum.R;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  public BindAccountActivity$$ViewBinder() {
  }

  /**
   * Each lookup is required, so a layout missing any of these ids fails during binding. The casts
   * fix the widget types the layout must use: btn_login must be an ActionProcessButton, btn_finish
   * a RelativeLayout and toolbar the support Toolbar. A different widget class under one of these
   * ids makes the cast fail.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View)finder.findRequiredView(source, R.id.edit_username, "field \'edit_username\'");
    target.edit_username = (EditText)finder.castView(view, R.id.edit_username, "field \'edit_username\'");
    view = (View)finder.findRequiredView(source, R.id.edit_password, "field \'edit_password\'");
    target.edit_password = (EditText)finder.castView(view, R.id.edit_password, "field \'edit_password\'");
    view = (View)finder.findRequiredView(source, R.id.btn_login, "field \'btn_login\'");
    target.btn_login = (ActionProcessButton)finder.castView(view, R.id.btn_login, "field \'btn_login\'");
    view = (View)finder.findRequiredView(source, R.id.tv_forget, "field \'tv_forget\'");
    target.tv_forget = (TextView)finder.castView(view, R.id.tv_forget, "field \'tv_forget\'");
    view = (View)finder.findRequiredView(source, R.id.tv_regist, "field \'tv_regist\'");
    target.tv_regist = (TextView)finder.castView(view, R.id.tv_regist, "field \'tv_regist\'");
    view = (View)finder.findRequiredView(source, R.id.btn_finish, "field \'btn_finish\'");
    target.btn_finish = (RelativeLayout)finder.castView(view, R.id.btn_finish, "field \'btn_finish\'");
    view = (View)finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
    target.toolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field \'toolbar\'");
  }

  /**
   * Clears all seven view references so the activity no longer holds its views after unbinding.
   */
  public void unbind(T target) {
    target.edit_username = null;
    target.edit_password = null;
    target.btn_login = null;
    target.tv_forget = null;
    target.tv_regist = null;
    target.btn_finish = null;
    target.toolbar = null;
  }
}
