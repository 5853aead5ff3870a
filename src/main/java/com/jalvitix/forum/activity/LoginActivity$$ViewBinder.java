/*
 * Wires LoginActivity's twelve view fields to the views in its inflated layout and clears them
 * again. bind looks up each id through the Finder in source and casts the result to the field's
 * type. unbind nulls the same twelve fields so the activity stops holding those views.
 */
package com.jalvitix.forum.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.jalvitix.forum.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from source, findRequiredView throws with the
   * quoted field description. castView fails the same way when the view is not of the field's
   * declared type. No click listeners are attached here; LoginActivity sets its own in initViews.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_qq, "field 'btnQq'");
    target.btnQq = finder.castView(view, R.id.btn_qq, "field 'btnQq'");
    view = finder.findRequiredView(source, R.id.btn_weibo, "field 'btnWeibo'");
    target.btnWeibo = finder.castView(view, R.id.btn_weibo, "field 'btnWeibo'");
    view = finder.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin'");
    target.btnWeixin = finder.castView(view, R.id.btn_weixin, "field 'btnWeixin'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.regist, "field 'regist'");
    target.regist = finder.castView(view, R.id.regist, "field 'regist'");
    view = finder.findRequiredView(source, R.id.forget, "field 'forget'");
    target.forget = finder.castView(view, R.id.forget, "field 'forget'");
    // The layout id con feeds the field rl_thirdlogin_tip, so the id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.con, "field 'rl_thirdlogin_tip'");
    target.rl_thirdlogin_tip = finder.castView(view, R.id.con, "field 'rl_thirdlogin_tip'");
    view = finder.findRequiredView(source, R.id.ll_third, "field 'll_third'");
    target.ll_third = finder.castView(view, R.id.ll_third, "field 'll_third'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
  }

  /**
   * Only the fields are cleared; the views keep whatever listeners the activity attached to them.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.username = null;
    target.password = null;
    target.regist = null;
    target.forget = null;
    target.rl_thirdlogin_tip = null;
    target.ll_third = null;
    target.rl_finish = null;
  }
}
