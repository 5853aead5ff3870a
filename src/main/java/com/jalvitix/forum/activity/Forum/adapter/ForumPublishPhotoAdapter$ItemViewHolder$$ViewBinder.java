/*
 * Connects the two views of a ForumPublishPhotoAdapter row to its ItemViewHolder. bind finds
 * item_image and icon_pic_del in the source view and casts them into the image and icon_pic_del
 * fields. unbind sets both fields back to null.
 */
package com.jalvitix.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;

/**
 * ViewBinder绑定ForumPublishPhotoAdapter的ViewHolder的view组件；
 */
public class ForumPublishPhotoAdapter$ItemViewHolder$$ViewBinder<T extends ForumPublishPhotoAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.item_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.icon_pic_del, "field 'icon_pic_del'");
    target.icon_pic_del = finder.castView(view, R.id.icon_pic_del, "field 'icon_pic_del'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.icon_pic_del = null;
  }
}
