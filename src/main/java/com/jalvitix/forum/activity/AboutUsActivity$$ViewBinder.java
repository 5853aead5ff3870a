/*
 * Binds the about screen's ten views to the fields of an AboutUsActivity and clears them again.
 * bind looks up each view by its resource id in the source through the finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same ten fields back to null.
 */
package com.jalvitix.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class AboutUsActivity$$ViewBinder<T extends com.jalvitix.forum.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view is of another
    // type. The quoted field name goes into the error so the broken binding can be identified.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (RelativeLayout) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.name_and_version, "field 'nameAndVersion'");
    target.nameAndVersion = (TextView) finder.castView(view, R.id.name_and_version, "field 'nameAndVersion'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = (LinearLayout) finder.castView(view, R.id.ll_logo, "field 'llLogo'");
    view = finder.findRequiredView(source, R.id.chanel, "field 'chanel'");
    target.chanel = (EditText) finder.castView(view, R.id.chanel, "field 'chanel'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = (Button) finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = (RelativeLayout) finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (LinearLayout) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.disclaimer, "field 'disclaimer'");
    target.disclaimer = (TextView) finder.castView(view, R.id.disclaimer, "field 'disclaimer'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (LinearLayout) finder.castView(view, R.id.bottom, "field 'bottom'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind, so the activity stops holding its views; a field added
    // to bind needs a matching line here.
    target.btnBack = null;
    target.toolbar = null;
    target.nameAndVersion = null;
    target.llLogo = null;
    target.chanel = null;
    target.send = null;
    target.version = null;
    target.content = null;
    target.disclaimer = null;
    target.bottom = null;
  }
}
