/*
 * Fills the fragment's swipe-refresh and recycler view fields from the given source, and unbind
 * sets both fields back to null.
 */
package com.jalvitix.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvitix.forum.R;

public class ForumListLatestReplyFragment$$ViewBinder<T extends ForumListLatestReplyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails if the id is absent, using the quoted text in its
        // message; castView then assigns the view to the typed field.
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
