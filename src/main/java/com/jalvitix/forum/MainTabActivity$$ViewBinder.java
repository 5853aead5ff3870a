/*
 * Copies the views that MainTabActivity marks with @Bind out of its inflated layout into the
 * activity's fields, and clears them again later. bind looks up each resource id through the
 * ButterKnife Finder on the given source and casts the view to the field's declared type. unbind
 * sets the same 26 fields back to null. The activity calls ButterKnife.bind only after
 * setContentView, so the ids can be found.
 */
package com.jalvitix.forum;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class MainTabActivity$$ViewBinder<T extends MainTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView locates the view under source by id, and castView
   * converts it to the field's type, such as ToggleButton or SimpleDraweeView. The quoted string
   * names the field in the error raised when a lookup or cast fails. A layout that lacks one of
   * these ids therefore stops the activity at bind time instead of leaving a null field for later
   * code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The five bottom tab toggles come first; MainTabActivity.onClick relies on them to switch
    // between fragments 0 to 4.
    view = finder.findRequiredView(source, R.id.toggle_home, "field 'toggle_home'");
    target.toggle_home = finder.castView(view, R.id.toggle_home, "field 'toggle_home'");
    view = finder.findRequiredView(source, R.id.toggle_forum, "field 'toggle_forum'");
    target.toggle_forum = finder.castView(view, R.id.toggle_forum, "field 'toggle_forum'");
    view = finder.findRequiredView(source, R.id.toggle_pai, "field 'toggle_pai'");
    target.toggle_pai = finder.castView(view, R.id.toggle_pai, "field 'toggle_pai'");
    view = finder.findRequiredView(source, R.id.toggle_chat, "field 'toggle_chat'");
    target.toggle_chat = finder.castView(view, R.id.toggle_chat, "field 'toggle_chat'");
    view = finder.findRequiredView(source, R.id.toggle_discovery, "field 'toggle_discovery'");
    target.toggle_discovery = finder.castView(view, R.id.toggle_discovery, "field 'toggle_discovery'");
    // dragLayout is not among the bound fields; the activity fills it itself with findViewById in
    // initDragLayout.
    view = finder.findRequiredView(source, R.id.rl_left_top, "field 'leftTopLayout'");
    target.leftTopLayout = finder.castView(view, R.id.rl_left_top, "field 'leftTopLayout'");
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btn_setting'");
    target.btn_setting = finder.castView(view, R.id.btn_setting, "field 'btn_setting'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'll_fans'");
    target.ll_fans = finder.castView(view, R.id.ll_fans, "field 'll_fans'");
    view = finder.findRequiredView(source, R.id.ll_following, "field 'll_following'");
    target.ll_following = finder.castView(view, R.id.ll_following, "field 'll_following'");
    // The layout id is ll_local_circle while the field keeps its own spelling, ll_local_cirlce;
    // the error text uses the field name.
    view = finder.findRequiredView(source, R.id.ll_local_circle, "field 'll_local_cirlce'");
    target.ll_local_cirlce = finder.castView(view, R.id.ll_local_circle, "field 'll_local_cirlce'");
    view = finder.findRequiredView(source, R.id.ll_forum, "field 'll_forum'");
    target.ll_forum = finder.castView(view, R.id.ll_forum, "field 'll_forum'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'll_collect'");
    target.ll_collect = finder.castView(view, R.id.ll_collect, "field 'll_collect'");
    view = finder.findRequiredView(source, R.id.ll_private_msg, "field 'll_private_msg'");
    target.ll_private_msg = finder.castView(view, R.id.ll_private_msg, "field 'll_private_msg'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.img_gender, "field 'img_gender'");
    target.img_gender = finder.castView(view, R.id.img_gender, "field 'img_gender'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.ll_try, "field 'll_try'");
    target.ll_try = finder.castView(view, R.id.ll_try, "field 'll_try'");
    view = finder.findRequiredView(source, R.id.tv_jinbi, "field 'tv_jinbi'");
    target.tv_jinbi = finder.castView(view, R.id.tv_jinbi, "field 'tv_jinbi'");
    view = finder.findRequiredView(source, R.id.tv_jinbi_num, "field 'tv_jinbi_num'");
    target.tv_jinbi_num = finder.castView(view, R.id.tv_jinbi_num, "field 'tv_jinbi_num'");
    view = finder.findRequiredView(source, R.id.tv_weiwang, "field 'tv_weiwang'");
    target.tv_weiwang = finder.castView(view, R.id.tv_weiwang, "field 'tv_weiwang'");
    view = finder.findRequiredView(source, R.id.tv_weiwang_num, "field 'tv_weiwang_num'");
    target.tv_weiwang_num = finder.castView(view, R.id.tv_weiwang_num, "field 'tv_weiwang_num'");
    view = finder.findRequiredView(source, R.id.ll_jinbi, "field 'll_jinbi'");
    target.ll_jinbi = finder.castView(view, R.id.ll_jinbi, "field 'll_jinbi'");
    view = finder.findRequiredView(source, R.id.ll_weiwang, "field 'll_weiwang'");
    target.ll_weiwang = finder.castView(view, R.id.ll_weiwang, "field 'll_weiwang'");
    view = finder.findRequiredView(source, R.id.btn_try, "field 'btn_try'");
    target.btn_try = finder.castView(view, R.id.btn_try, "field 'btn_try'");
    // The unread counter badge is bound from the id unread_msg_number into unreadLabel, which
    // updateUnreadLabel shows or hides.
    view = finder.findRequiredView(source, R.id.unread_msg_number, "field 'unreadLabel'");
    target.unreadLabel = finder.castView(view, R.id.unread_msg_number, "field 'unreadLabel'");
  }

  /**
   * Releases every reference set in bind, in the same order. After this the activity's view fields
   * are null, and any code that touches them would throw.
   */
  @Override public void unbind(T target) {
    target.toggle_home = null;
    target.toggle_forum = null;
    target.toggle_pai = null;
    target.toggle_chat = null;
    target.toggle_discovery = null;
    target.leftTopLayout = null;
    target.btn_setting = null;
    target.ll_fans = null;
    target.ll_following = null;
    target.ll_local_cirlce = null;
    target.ll_forum = null;
    target.ll_collect = null;
    target.ll_private_msg = null;
    target.img_head = null;
    target.tv_username = null;
    target.img_gender = null;
    target.tv_signature = null;
    target.ll_try = null;
    target.tv_jinbi = null;
    target.tv_jinbi_num = null;
    target.tv_weiwang = null;
    target.tv_weiwang_num = null;
    target.ll_jinbi = null;
    target.ll_weiwang = null;
    target.btn_try = null;
    target.unreadLabel = null;
  }
}
