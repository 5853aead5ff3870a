/*
 * Connects each view field of a PaiTagActivity to its view in the inflated layout and releases
 * those fields again. bind runs one lookup per field, in the order the fields are declared in the
 * activity, and unbind clears the same set of fields. Any field the activity marks with @Bind
 * needs a matching lookup here and a matching null in unbind, or the two lists drift apart.
 */
package com.jalvitix.forum.activity.Pai;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class PaiTagActivity$$ViewBinder<T extends com.jalvitix.forum.activity.Pai.PaiTagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by resource id in source, casts it to the field's declared type and stores
   * it on target. A required view that is missing from the layout makes ButterKnife throw, so
   * binding fails at once instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is only used in the error message when the id is missing or the cast fails.
    // It names the field, not the id.
    view = finder.findRequiredView(source, R.id.pai_topic_detail, "field 'pai_topic_detail'");
    target.pai_topic_detail = finder.castView(view, R.id.pai_topic_detail, "field 'pai_topic_detail'");
    view = finder.findRequiredView(source, R.id.ll_view_topic_detail, "field 'll_view_topic_detail'");
    target.ll_view_topic_detail = finder.castView(view, R.id.ll_view_topic_detail, "field 'll_view_topic_detail'");
    view = finder.findRequiredView(source, R.id.ll_topic_detail, "field 'll_topic_detail'");
    target.ll_topic_detail = finder.castView(view, R.id.ll_topic_detail, "field 'll_topic_detail'");
    // The field name and the id differ here, and for the sdv_head_three and touch_webview lookups
    // further down. The message quotes the field name.
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'tip_arrow'");
    target.tip_arrow = finder.castView(view, R.id.img_arrow, "field 'tip_arrow'");
    view = finder.findRequiredView(source, R.id.tv_view_operate, "field 'tv_view_operate'");
    target.tv_view_operate = finder.castView(view, R.id.tv_view_operate, "field 'tv_view_operate'");
    view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'tv_topic_title'");
    target.tv_topic_title = finder.castView(view, R.id.tv_topic_title, "field 'tv_topic_title'");
    view = finder.findRequiredView(source, R.id.tv_topic_participate_num, "field 'tv_topic_participate_num'");
    target.tv_topic_participate_num = finder.castView(view, R.id.tv_topic_participate_num, "field 'tv_topic_participate_num'");
    view = finder.findRequiredView(source, R.id.topic_image_bg, "field 'topic_image_bg'");
    target.topic_image_bg = finder.castView(view, R.id.topic_image_bg, "field 'topic_image_bg'");
    view = finder.findRequiredView(source, R.id.img_author, "field 'img_author'");
    target.img_author = finder.castView(view, R.id.img_author, "field 'img_author'");
    view = finder.findRequiredView(source, R.id.tv_participants_num, "field 'tv_participants_num'");
    target.tv_participants_num = finder.castView(view, R.id.tv_participants_num, "field 'tv_participants_num'");
    view = finder.findRequiredView(source, R.id.ll_participants, "field 'll_participants'");
    target.ll_participants = finder.castView(view, R.id.ll_participants, "field 'll_participants'");
    view = finder.findRequiredView(source, R.id.sdv_head_one, "field 'sdv_head_one'");
    target.sdv_head_one = finder.castView(view, R.id.sdv_head_one, "field 'sdv_head_one'");
    view = finder.findRequiredView(source, R.id.sdv_head_two, "field 'sdv_head_two'");
    target.sdv_head_two = finder.castView(view, R.id.sdv_head_two, "field 'sdv_head_two'");
    view = finder.findRequiredView(source, R.id.sdv_head_three, "field 'sdv_head_thress'");
    target.sdv_head_thress = finder.castView(view, R.id.sdv_head_three, "field 'sdv_head_thress'");
    view = finder.findRequiredView(source, R.id.sdv_head_four, "field 'sdv_head_four'");
    target.sdv_head_four = finder.castView(view, R.id.sdv_head_four, "field 'sdv_head_four'");
    view = finder.findRequiredView(source, R.id.sdv_head_five, "field 'sdv_head_five'");
    target.sdv_head_five = finder.castView(view, R.id.sdv_head_five, "field 'sdv_head_five'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.touch_webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.touch_webview, "field 'webview'");
    // No cast is needed because this field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view_webview_top, "field 'view_webview_top'");
    target.view_webview_top = view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.ll_participate_topic, "field 'll_participate_topic'");
    target.ll_participate_topic = finder.castView(view, R.id.ll_participate_topic, "field 'll_participate_topic'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = finder.castView(view, R.id.top_view, "field 'top_view'");
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'scrollable_layout'");
    target.scrollable_layout = finder.castView(view, R.id.scrollable_layout, "field 'scrollable_layout'");
    view = finder.findRequiredView(source, R.id.rl_top_doubletap, "field 'rl_top_doubletap'");
    target.rl_top_doubletap = finder.castView(view, R.id.rl_top_doubletap, "field 'rl_top_doubletap'");
  }

  /**
   * Nulls each field that bind set, so the target no longer holds references to the views. After
   * this call, any use of these fields by the activity sees null.
   */
  @Override public void unbind(T target) {
    target.pai_topic_detail = null;
    target.ll_view_topic_detail = null;
    target.ll_topic_detail = null;
    target.tip_arrow = null;
    target.tv_view_operate = null;
    target.tv_topic_title = null;
    target.tv_topic_participate_num = null;
    target.topic_image_bg = null;
    target.img_author = null;
    target.tv_participants_num = null;
    target.ll_participants = null;
    target.sdv_head_one = null;
    target.sdv_head_two = null;
    target.sdv_head_thress = null;
    target.sdv_head_four = null;
    target.sdv_head_five = null;
    target.toolbar = null;
    target.rl_finish = null;
    target.rl_share = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.webview = null;
    target.view_webview_top = null;
    target.swiperefreshlayout = null;
    target.ll_participate_topic = null;
    target.top_view = null;
    target.scrollable_layout = null;
    target.rl_top_doubletap = null;
  }
}
