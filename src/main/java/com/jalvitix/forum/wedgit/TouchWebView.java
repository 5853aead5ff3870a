/*
 * A WebView that decides per gesture whether a scrolling parent may take the touch. On down it
 * records the point and lets the parent intercept again. On each move past the touch slop it
 * blocks interception when the drag is more horizontal than vertical. Every event still goes on to
 * WebView's own handling.
 */
package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * 嵌在可滚动头部里的 WebView(话题介绍)：竖直方向的拖动交给外层滚动，
 * 横向拖动(比如宽表格、图片)留给网页自己。
 * 调用方(PaiTagActivity)给它设的是 android.webkit.WebViewClient，并在 onPageFinished 里把它当作
 * android.webkit.WebView 设 LinearLayout 的布局参数，所以它直接继承系统 WebView。
 */
public class TouchWebView extends WebView {

    private float downX;
    private float downY;
    private final int touchSlop;

    public TouchWebView(Context context) {
        this(context, null);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (parent != null) {
                    // Resets the choice made during the previous gesture.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // With a slop of 16 px, a move of dx 30, dy 10 blocks the parent, while dx 5, dy
                // 40 lets it intercept. The check runs on every move, so the choice can change
                // mid-gesture.
                if (parent != null && (dx > touchSlop || dy > touchSlop)) {
                    // 横向为主时不让外层拦截，竖向为主时让外层滚动
                    parent.requestDisallowInterceptTouchEvent(dx > dy);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
