package com.jalvitix.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在页面内容上的加载层：加载中（转圈）、加载失败（点击重试）、无数据三种状态，dismissLoadingView 后隐藏。
 * <p>
 * 由 BaseFragment 放进 Fragment 的根布局；Activity 中第一次显示时自己加到 Activity 的内容区（android.R.id.content）上。
 * 各 show 方法的 boolean 参数表示是否留出顶部标题栏（一个 ActionBar 的高度）不遮挡；不带参数的方法在 Activity
 * 内容区上时留出标题栏，在 Fragment 中时不留。
 */
public class LoadingView extends FrameLayout {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FAILED = "加载失败，点击重试";
    private static final String TEXT_EMPTY = "暂无数据";

    private final ProgressBar progressBar;
    private final TextView tv_message;

    private View.OnClickListener onFailedClickListener;
    private View.OnClickListener onEmptyClickListener;

    /**
     * 当前状态
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EMPTY = 3;
    private int state = STATE_HIDDEN;

    private int paddingTop = 0;
    private boolean keepTopBar = false;
    /**
     * 是否由自己加到Activity的内容区上
     */
    private boolean attachedToActivityContent = false;

    public LoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // 加载层显示时吃掉触摸，避免点到下面的内容
        setClickable(true);
        setVisibility(GONE);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);

        progressBar = new ProgressBar(context);
        center.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_message = new TextView(context);
        tv_message.setTextColor(0xFF999999);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_message.setGravity(Gravity.CENTER);
        int pad = dp(12);
        tv_message.setPadding(pad, pad, pad, pad);
        center.addView(tv_message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(center, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && onFailedClickListener != null) {
                    onFailedClickListener.onClick(v);
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
    }

    /*------------------ 加载中 ------------------*/

    public void showLoading() {
        showLoading(defaultKeepTopBar());
    }

    public void showLoading(boolean keepTopBar) {
        show(STATE_LOADING, keepTopBar, TEXT_LOADING);
    }

    /*------------------ 加载失败 ------------------*/

    public void showFailed() {
        showFailed(defaultKeepTopBar());
    }

    public void showFailed(boolean keepTopBar) {
        show(STATE_FAILED, keepTopBar, TEXT_FAILED);
    }

    public void setOnFailedClickListener(View.OnClickListener listener) {
        this.onFailedClickListener = listener;
    }

    /*------------------ 无数据 ------------------*/

    public void showEmpty(boolean keepTopBar) {
        showEmpty(TEXT_EMPTY, keepTopBar);
    }

    public void showEmpty(String message, boolean keepTopBar) {
        show(STATE_EMPTY, keepTopBar, message == null || message.length() == 0 ? TEXT_EMPTY : message);
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    /*------------------ 隐藏 ------------------*/

    public void dismissLoadingView() {
        state = STATE_HIDDEN;
        setVisibility(GONE);
    }

    /**
     * 加载层整体下移，单位px（用于让出页面自己的顶部栏）
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        applyTopOffset();
    }

    private void show(int newState, boolean keepTopBar, String message) {
        ensureAttached();
        this.state = newState;
        this.keepTopBar = keepTopBar;
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        tv_message.setText(message);
        applyTopOffset();
        setVisibility(VISIBLE);
        bringToFront();
    }

    private boolean defaultKeepTopBar() {
        ensureAttached();
        return attachedToActivityContent;
    }

    /**
     * 还没有父布局时，加到所在Activity的内容区上
     */
    private void ensureAttached() {
        if (getParent() != null) {
            return;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                attachedToActivityContent = true;
                content.addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void applyTopOffset() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int top = paddingTop + (keepTopBar ? actionBarHeight() : 0);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.topMargin != top) {
                mlp.topMargin = top;
                setLayoutParams(mlp);
            }
        }
    }

    private int actionBarHeight() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            int height = a.getDimensionPixelSize(0, 0);
            return height > 0 ? height : dp(56);
        } finally {
            a.recycle();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
