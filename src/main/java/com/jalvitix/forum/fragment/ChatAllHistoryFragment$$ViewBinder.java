/*
 * Binds the fragment's nine view fields to views in its inflated layout and clears them again.
 * bind looks up each resource id with findRequiredView, which fails with the given field
 * description when the id is absent, then castView converts the result to the field's declared
 * type. unbind nulls the same nine fields, so the fragment keeps no view references once its view
 * is released.
 */
package com.jalvitix.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;

public class ChatAllHistoryFragment$$ViewBinder<T extends com.jalvitix.forum.fragment.ChatAllHistoryFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * The local view holds each lookup only until it is cast into its field. Every id is required,
     * so a layout that lacks one makes bind throw partway through, leaving the fields assigned
     * before it set and the rest untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ll_error_item, "field 'errorItemContainer'");
        target.errorItemContainer = (LinearLayout) finder.castView(view, R.id.ll_error_item, "field 'errorItemContainer'");
        view = (View) finder.findRequiredView(source, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'");
        target.tv_connect_errormsg = (TextView) finder.castView(view, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'");
        view = (View) finder.findRequiredView(source, R.id.rel_nologin, "field 'rel_nologin'");
        target.rel_nologin = (RelativeLayout) finder.castView(view, R.id.rel_nologin, "field 'rel_nologin'");
        view = (View) finder.findRequiredView(source, R.id.btn_gologin, "field 'btn_gologin'");
        target.btn_gologin = (Button) finder.castView(view, R.id.btn_gologin, "field 'btn_gologin'");
        // The id img_contacts feeds the field imb_contacts; the description string carries the
        // field name, so a failure message names the field rather than the id.
        view = (View) finder.findRequiredView(source, R.id.img_contacts, "field 'imb_contacts'");
        target.imb_contacts = (SimpleDraweeView) finder.castView(view, R.id.img_contacts, "field 'imb_contacts'");
        view = (View) finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon'");
        target.sdv_icon = (SimpleDraweeView) finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
        target.tool_bar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    }

    /**
     * Clears exactly the fields that bind assigns, one line each; a binding added to bind needs a
     * matching line here.
     */
    @Override
    public void unbind(T target) {
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.errorItemContainer = null;
        target.tv_connect_errormsg = null;
        target.rel_nologin = null;
        target.btn_gologin = null;
        target.imb_contacts = null;
        target.sdv_icon = null;
        target.tool_bar = null;
    }
}
