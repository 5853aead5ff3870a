/*
 * ViewPager for the image viewer that stops a pinch-zoom exception from propagating and reports
 * touch phases to a single listener. onInterceptTouchEvent swallows the IllegalArgumentException
 * the superclass can throw and treats it as not intercepting. dispatchTouchEvent sees each event
 * before the pager and its children do. It tells the listener when a press or drag starts or ends,
 * switches whether the parent may intercept, and then always hands the event on to normal
 * ViewPager dispatch.
 */
package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 直接使用ViewPager时，在单张图片缩放过程中可能会抛出异常：
 * java.lang.IllegalArgumentException: pointerIndex out of range
 * 这里拦截该异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Defaults to false, so an event that made the superclass throw goes to the child, such as
        // the zoomed image, instead of starting a page swipe.
        boolean isScale = false;
        try {
            isScale = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return isScale;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent mViewParent = getParent();
        //当ImageView的事件项上层传递，会传递到这里，处理事件

        switch (ev.getAction()) {
            // Down and move both report onDown and stop the parent from intercepting, so an
            // enclosing scrolling view cannot take over a zoom or swipe in progress.
            case MotionEvent.ACTION_DOWN: {
                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onDown();
                }
                mViewParent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onDown();
                }
                mViewParent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onUp();
                }
                mViewParent.requestDisallowInterceptTouchEvent(false);
            case MotionEvent.ACTION_CANCEL:
                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onUp();
                }
                mViewParent.requestDisallowInterceptTouchEvent(true);
                break;

            // Any other action, including a second finger going down or up, reports onUp.
            default:
                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Callbacks fired from dispatchTouchEvent: onDown during a press or drag, and onUp when it
     * ends or for any other action.
     */
    public interface OnViewPagerChangeListener {
        void onDown();

        void onUp();
    }

    /**
     * 设置监听
     *
     * @param onViewPagerChangeListener
     */
    public void addOnViewPagerChagneListener(OnViewPagerChangeListener onViewPagerChangeListener) {
        // Holds a single listener, so each call replaces the one before, and passing null stops
        // the callbacks.
        this.onViewPagerChangeListener = onViewPagerChangeListener;
    }

    private OnViewPagerChangeListener onViewPagerChangeListener;
}
