/*
 * Base for fragments that wraps the subclass layout in a FrameLayout with a full-size LoadingView
 * stacked on top, binds ButterKnife against that wrapper, and runs init() once the host activity
 * is created. The lifecycle order matters: onAttach stores the context, onCreateView builds and
 * binds the views, then onActivityCreated calls init(). By then, subclasses can use both the bound
 * views and mcontext.
 */
package com.jalvitix.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.jalvitix.forum.wedgit.LoadingView;

/**
 * 所有 Fragment 的基类：onCreateView 中加载 getLayoutID() 的布局，外面包一层 FrameLayout，
 * 上面叠放加载层 mLoadingView，并绑定 ButterKnife；视图建好、挂到 Activity 上之后调用子类的 init()。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mcontext;

    /**
     * 加载层，盖在本 Fragment 的内容上
     */
    public LoadingView mLoadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated with root as the parent but not attached, so the layout's own layout params are
        // honoured when it is added on the next line.
        View content = inflater.inflate(getLayoutID(), root, false);
        root.addView(content);
        mLoadingView = new LoadingView(inflater.getContext());
        // Added after the content so it is drawn above it, since FrameLayout stacks children in
        // the order they are added.
        root.addView(mLoadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding against root lets ButterKnife find any view inside the inflated layout, because
        // the content is a child of root.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() runs after super, so the activity is fully created and the views from
        // onCreateView already exist.
        init();
    }

    /**
     * 布局资源
     */
    public abstract int getLayoutID();

    /**
     * 视图建好之后的初始化
     */
    protected abstract void init();
}
