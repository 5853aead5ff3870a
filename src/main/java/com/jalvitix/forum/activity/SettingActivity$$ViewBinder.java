/*
 * Connects each widget field of SettingActivity to its view in the inflated layout, and clears
 * those fields again. bind runs the same two steps for each of the 20 fields: findRequiredView
 * looks up the view id in source, then castView assigns it to the field with the field's declared
 * type. unbind sets the same 20 fields back to null. Any field added to or removed from the
 * activity's @Bind list needs a matching find/cast pair in bind and a null assignment in unbind.
 */
package com.jalvitix.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.ToggleButton;

public class SettingActivity$$ViewBinder<T extends com.jalvitix.forum.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view is reused for every lookup. The quoted "field '...'" text is only a label:
   * ButterKnife puts it into the exception it throws when an id is missing from source or the view
   * cannot be cast. Each pair of lines therefore either fills its field or stops the whole bind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first four pairs fill the umeng_* group. The two ToggleButtons are the switches, and the
    // two LinearLayouts are the rows that the activity shows or hides with the master switch.
    view = finder.findRequiredView(source, R.id.setting_umeng_push_toggle_button, "field 'umeng_push_toggleButton'");
    target.umeng_push_toggleButton = finder.castView(view, R.id.setting_umeng_push_toggle_button, "field 'umeng_push_toggleButton'");
    view = finder.findRequiredView(source, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'");
    target.btn_umeng_sound = finder.castView(view, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'");
    view = finder.findRequiredView(source, R.id.setting_umeng_push_sound, "field 'll_umeng_push_sound'");
    target.ll_umeng_push_sound = finder.castView(view, R.id.setting_umeng_push_sound, "field 'll_umeng_push_sound'");
    view = finder.findRequiredView(source, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'");
    target.btn_umeng_sock = finder.castView(view, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'");
    view = finder.findRequiredView(source, R.id.setting_umeng_push_sock, "field 'll_umeng_push_sock'");
    target.ll_umeng_push_sock = finder.castView(view, R.id.setting_umeng_push_sock, "field 'll_umeng_push_sock'");
    view = finder.findRequiredView(source, R.id.btn_login_or_exit, "field 'btnLoginOrExit'");
    target.btnLoginOrExit = finder.castView(view, R.id.btn_login_or_exit, "field 'btnLoginOrExit'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    // The tool_bar view must be the support-library Toolbar, because the activity passes it to
    // setSupportActionBar. A layout using a different toolbar class would fail at castView here.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    // The next seven pairs fill the easemob_* / setting_easemob_msg_* group. It has the same shape
    // as the umeng group: a master switch, then sound and vibrate switches, each inside a row,
    // plus a standalone speaker switch.
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_toggle_button, "field 'easemob_toggleButton'");
    target.easemob_toggleButton = finder.castView(view, R.id.setting_easemob_msg_toggle_button, "field 'easemob_toggleButton'");
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_sound_togglebutton, "field 'setting_easemob_msg_sound_togglebutton'");
    target.setting_easemob_msg_sound_togglebutton = finder.castView(view, R.id.setting_easemob_msg_sound_togglebutton, "field 'setting_easemob_msg_sound_togglebutton'");
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_sound, "field 'll_easemob_msg_sound'");
    target.ll_easemob_msg_sound = finder.castView(view, R.id.setting_easemob_msg_sound, "field 'll_easemob_msg_sound'");
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_sock_togglebutton, "field 'setting_easemob_msg_sock_togglebutton'");
    target.setting_easemob_msg_sock_togglebutton = finder.castView(view, R.id.setting_easemob_msg_sock_togglebutton, "field 'setting_easemob_msg_sock_togglebutton'");
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_sock, "field 'll_easemob_msg_sock'");
    target.ll_easemob_msg_sock = finder.castView(view, R.id.setting_easemob_msg_sock, "field 'll_easemob_msg_sock'");
    view = finder.findRequiredView(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'");
    target.setting_easemob_msg_speaker_togglebutton = finder.castView(view, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'");
    view = finder.findRequiredView(source, R.id.setting_read_history, "field 'setting_read_history'");
    target.setting_read_history = finder.castView(view, R.id.setting_read_history, "field 'setting_read_history'");
    view = finder.findRequiredView(source, R.id.setting_clear_cache, "field 'setting_clear_cache'");
    target.setting_clear_cache = finder.castView(view, R.id.setting_clear_cache, "field 'setting_clear_cache'");
    view = finder.findRequiredView(source, R.id.setting_app_info, "field 'setting_app_info'");
    target.setting_app_info = finder.castView(view, R.id.setting_app_info, "field 'setting_app_info'");
    view = finder.findRequiredView(source, R.id.setting_feed_back, "field 'setting_feed_back'");
    target.setting_feed_back = finder.castView(view, R.id.setting_feed_back, "field 'setting_feed_back'");
    // setting_cache_num is the only TextView bound here. The activity's handler writes into it, so
    // it must exist in the layout even while it is hidden.
    view = finder.findRequiredView(source, R.id.setting_cache_num, "field 'setting_cache_num'");
    target.setting_cache_num = finder.castView(view, R.id.setting_cache_num, "field 'setting_cache_num'");
    view = finder.findRequiredView(source, R.id.setting_update, "field 'setting_update'");
    target.setting_update = finder.castView(view, R.id.setting_update, "field 'setting_update'");
  }

  /**
   * Clears each reference that bind assigned, so the activity stops holding the view objects once
   * it is unbound. The list has to stay in step with bind, one null assignment per bound field.
   */
  @Override public void unbind(T target) {
    target.umeng_push_toggleButton = null;
    target.btn_umeng_sound = null;
    target.ll_umeng_push_sound = null;
    target.btn_umeng_sock = null;
    target.ll_umeng_push_sock = null;
    target.btnLoginOrExit = null;
    target.rl_finish = null;
    target.toolbar = null;
    target.easemob_toggleButton = null;
    target.setting_easemob_msg_sound_togglebutton = null;
    target.ll_easemob_msg_sound = null;
    target.setting_easemob_msg_sock_togglebutton = null;
    target.ll_easemob_msg_sock = null;
    target.setting_easemob_msg_speaker_togglebutton = null;
    target.setting_read_history = null;
    target.setting_clear_cache = null;
    target.setting_app_info = null;
    target.setting_feed_back = null;
    target.setting_cache_num = null;
    target.setting_update = null;
  }
}
