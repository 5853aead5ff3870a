/*
 * A red, centred TextView that shows a message for three seconds. warning cancels any pending
 * hide, sets the text, shows the view and posts hideRunnable; detaching cancels the pending hide.
 */
package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 表单顶部的警告条：warning(msg) 显示提示文字，几秒后自动隐藏。
 */
public class WarningView extends TextView {

    /**
     * In milliseconds.
     */
    private static final long SHOW_TIME = 3000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#F25B52"));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // 没有提示时不占位置
        if (TextUtils.isEmpty(getText())) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示一条警告，重新计时后隐藏
     */
    public void warning(String msg) {
        // Cancelling first restarts the timer: warnings at 0 s and 2 s hide the view at 5 s, not 3
        // s.
        removeCallbacks(hideRunnable);
        setText(msg);
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a pending hide from running after the view leaves the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
