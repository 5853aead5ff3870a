/*
 * Connects a PersonHomeActivity to the views in its layout. bind looks up each required view in
 * source by resource id, casts it to the type of the matching target field and stores it there.
 * For five of those views it also installs a debouncing click listener that forwards to
 * target.onClick, which tells the buttons apart by view id. bind must run before the activity
 * reads any of these fields. unbind sets the same fields back to null and leaves the listeners in
 * place.
 */
package com.jalvitix.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;

public class PersonHomeActivity$$ViewBinder<T extends com.jalvitix.forum.activity.My.PersonHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a view that is missing fails the bind instead of
   * leaving a null field. The third argument is the description that appears in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup. A click listener has to be attached right after
    // its cast, before the next findRequiredView overwrites the reference.
    View view;
    view = finder.findRequiredView(source, R.id.imb_error_finish, "field 'imb_error_finish' and method 'onClick'");
    target.imb_error_finish = finder.castView(view, R.id.imb_error_finish, "field 'imb_error_finish'");
    // The debouncing listener ignores clicks that arrive right after one it has just handled. All
    // five listeners call the same target.onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The resource id is spelled ll_no_avtivity_info while the field is ll_no_activity_info.
    // Layout files must use the id's spelling.
    view = finder.findRequiredView(source, R.id.ll_no_avtivity_info, "field 'll_no_activity_info'");
    target.ll_no_activity_info = finder.castView(view, R.id.ll_no_avtivity_info, "field 'll_no_activity_info'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsingtoolbarlayout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsingtoolbarlayout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    // The id img_btn_finish fills the field btn_finish. onClick matches on the id, not on the
    // field name.
    view = finder.findRequiredView(source, R.id.img_btn_finish, "field 'btn_finish' and method 'onClick'");
    target.btn_finish = finder.castView(view, R.id.img_btn_finish, "field 'btn_finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_gender, "field 'img_gender'");
    target.img_gender = finder.castView(view, R.id.img_gender, "field 'img_gender'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.img_icon_vip, "field 'img_vip'");
    target.img_vip = finder.castView(view, R.id.img_icon_vip, "field 'img_vip'");
    view = finder.findRequiredView(source, R.id.fans_num, "field 'fans_num'");
    target.fans_num = finder.castView(view, R.id.fans_num, "field 'fans_num'");
    view = finder.findRequiredView(source, R.id.following_num, "field 'following_num'");
    target.following_num = finder.castView(view, R.id.following_num, "field 'following_num'");
    // The id tv_signature fills the field tv_sigature.
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_sigature'");
    target.tv_sigature = finder.castView(view, R.id.tv_signature, "field 'tv_sigature'");
    view = finder.findRequiredView(source, R.id.ll_follow, "field 'll_follow' and method 'onClick'");
    target.ll_follow = finder.castView(view, R.id.ll_follow, "field 'll_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_follow, "field 'icon_follow'");
    target.icon_follow = finder.castView(view, R.id.icon_follow, "field 'icon_follow'");
    view = finder.findRequiredView(source, R.id.tv_follow_label, "field 'tv_follow_label'");
    target.tv_follow_label = finder.castView(view, R.id.tv_follow_label, "field 'tv_follow_label'");
    view = finder.findRequiredView(source, R.id.ll_message, "field 'll_message' and method 'onClick'");
    target.ll_message = finder.castView(view, R.id.ll_message, "field 'll_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_message, "field 'icon_message'");
    target.icon_message = finder.castView(view, R.id.icon_message, "field 'icon_message'");
    view = finder.findRequiredView(source, R.id.tv_message_label, "field 'tv_message_label'");
    target.tv_message_label = finder.castView(view, R.id.tv_message_label, "field 'tv_message_label'");
    // The plain id edit fills btn_edit and is the last view here that gets a click listener.
    view = finder.findRequiredView(source, R.id.edit, "field 'btn_edit' and method 'onClick'");
    target.btn_edit = finder.castView(view, R.id.edit, "field 'btn_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_person_share, "field 'rl_person_share'");
    target.rl_person_share = finder.castView(view, R.id.rl_person_share, "field 'rl_person_share'");
    view = finder.findRequiredView(source, R.id.img_person_share, "field 'img_person_share'");
    target.img_person_share = finder.castView(view, R.id.img_person_share, "field 'img_person_share'");
    view = finder.findRequiredView(source, R.id.rl_error_layout, "field 'rl_error_layout'");
    target.rl_error_layout = finder.castView(view, R.id.rl_error_layout, "field 'rl_error_layout'");
    view = finder.findRequiredView(source, R.id.rl_face_img, "field 'rl_face_img'");
    target.rl_face_img = finder.castView(view, R.id.rl_face_img, "field 'rl_face_img'");
    view = finder.findRequiredView(source, R.id.img_large_userface, "field 'img_large_userface'");
    target.img_large_userface = finder.castView(view, R.id.img_large_userface, "field 'img_large_userface'");
  }

  /**
   * Nulls all 28 fields assigned in bind, in the same order. This drops the activity's references
   * to its views without touching the views or their listeners.
   */
  @Override public void unbind(T target) {
    target.imb_error_finish = null;
    target.recyclerView = null;
    target.ll_no_activity_info = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.titleName = null;
    target.appBarLayout = null;
    target.rl_bg = null;
    target.btn_finish = null;
    target.img_gender = null;
    target.img_head = null;
    target.img_vip = null;
    target.fans_num = null;
    target.following_num = null;
    target.tv_sigature = null;
    target.ll_follow = null;
    target.icon_follow = null;
    target.tv_follow_label = null;
    target.ll_message = null;
    target.icon_message = null;
    target.tv_message_label = null;
    target.btn_edit = null;
    target.rl_person_share = null;
    target.img_person_share = null;
    target.rl_error_layout = null;
    target.rl_face_img = null;
    target.img_large_userface = null;
  }
}
