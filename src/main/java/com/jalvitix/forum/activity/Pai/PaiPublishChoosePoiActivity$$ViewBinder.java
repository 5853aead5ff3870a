/*
 * Binds the four views of the location-picker screen into the activity's fields and clears them
 * again. bind looks up each view by resource id in the given source and casts it to the field's
 * widget type; unbind sets the same four fields back to null so the views can be released.
 */
package com.jalvitix.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class PaiPublishChoosePoiActivity$$ViewBinder<T extends PaiPublishChoosePoiActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the layout lacks the id,
        // so every id used here must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = (View) finder.findRequiredView(source, R.id.choosepoi_recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.choosepoi_recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.choosepoi_swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.choosepoi_swiperefreshlayout, "field 'swiperefreshlayout'");
        view = (View) finder.findRequiredView(source, R.id.choosepoi_title, "field 'choose_title'");
        target.choose_title = (TextView) finder.castView(view, R.id.choosepoi_title, "field 'choose_title'");
    }


    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.recyclerView = null;
        target.swiperefreshlayout = null;
        target.choose_title = null;
    }
}
