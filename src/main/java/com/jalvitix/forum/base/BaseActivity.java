/*
 * Base for all screens: onCreate fixes the order context, setAppTheme before super.onCreate,
 * loading view, then the subclass's init. It also offers status bar coloring for Android 5.0 and
 * later, fade animations on the content view, and an optional swipe-from-left-edge gesture that
 * calls onBackPressed. The gesture state lives in private fields that only dispatchTouchEvent
 * reads and writes, so subclasses turn it on but never touch it directly.
 */
package com.jalvitix.forum.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.jalvitix.forum.R;
import com.jalvitix.forum.wedgit.LoadingView;
import com.jalvitix.forum.wedgit.SwitichLayout.SwichLayoutInterFace;

/**
 * 所有页面的基类：onCreate 中先调用 setAppTheme()（在 super.onCreate 之前，可以设置窗口特性），
 * 再调用子类的 init(Bundle)。提供 mContext、加载层 mLoadingView、状态栏着色和右滑返回。
 */
public abstract class BaseActivity extends AppCompatActivity implements SwichLayoutInterFace {

    /**
     * Set to the activity itself before anything else, so subclasses can use it even inside
     * setAppTheme.
     */
    protected Context mContext;

    /**
     * 加载层，第一次显示时盖到页面内容上
     */
    public LoadingView mLoadingView;

    /**
     * 右滑返回：从屏幕左侧按下，横向滑过屏幕宽度的三分之一且横向为主时关闭页面
     */
    private boolean slidrCanBack = false;
    /**
     * Window coordinates of the last touch down, used to measure the swipe on release.
     */
    private float downX, downY;
    /**
     * True only between a down in the left edge strip and the next up or cancel.
     */
    private boolean trackingBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setAppTheme();
        super.onCreate(savedInstanceState);
        // Created before init so subclasses can use the loading view while building their layout.
        mLoadingView = new LoadingView(this);
        init(savedInstanceState);
    }

    /**
     * 子类在此设置布局并初始化
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 子类在此设置窗口主题（super.onCreate 之前调用）
     */
    protected abstract void setAppTheme();

    /**
     * 状态栏使用主题的主色
     */
    protected void setActivityTheme() {
        // Older versions keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag must be cleared and the system-bar flag set, or
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(themeColor(R.attr.colorPrimary));
        }
    }

    /**
     * 打开右滑返回
     */
    protected void setSlidrCanBack() {
        // Only sets a flag; the gesture itself is checked in dispatchTouchEvent.
        slidrCanBack = true;
    }

    /**
     * 打开右滑返回，状态栏透明（页面内容画到状态栏下面）
     */
    protected void setSlidrCanBackTransparent() {
        setSlidrCanBack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 进入动画：页面内容淡入
     */
    @Override
    public void setEnterSwichLayout() {
        View content = findViewById(android.R.id.content);
        // Needs the content view to exist, so call this after setContentView, which init does.
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * 退出动画：页面内容淡出
     */
    @Override
    public void setExitSwichLayout() {
        // Only fades the content; finishing the activity is left to the caller.
        findViewById(android.R.id.content).animate().alpha(0f).setDuration(300).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are not looked at: only the down and up points decide the swipe, and every
        // event before the up still reaches the views.
        if (slidrCanBack) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // 只认从左侧边缘（屏幕宽度的十分之一内）开始的滑动，不和页面内的横向滑动冲突
                    trackingBack = downX <= getResources().getDisplayMetrics().widthPixels / 10f;
                    break;
                case MotionEvent.ACTION_UP:
                    if (trackingBack) {
                        trackingBack = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // For a 1080 px wide screen, a down at x 50 and up at x 500 with 100 px
                        // vertical drift gives dx 450, above 360 and above 200, so the page
                        // closes.
                        if (dx > width / 3f && dx > dy * 2
                                && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                            onBackPressed();
                            // Returning without super keeps this up event from reaching the page's
                            // views once the swipe has closed the page.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    trackingBack = false;
                    break;
            }
        }
        // Every event that does not close the page goes through normal dispatch, so the gesture
        // never blocks taps or scrolls.
        return super.dispatchTouchEvent(ev);
    }

    private int themeColor(int attr) {
        // Resolves the attribute from the current theme, with black as the fallback when it is
        // missing or not a color.
        TypedArray a = obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            // Recycled in finally so the styled array is freed even if reading the color throws.
            a.recycle();
        }
    }
}
