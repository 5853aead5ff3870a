package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局：第一个子 view 是左边的菜单，第二个子 view 是主界面。
 * 从左边缘往右拖(或调用 open)把主界面推开露出菜单；菜单打开时往左拖、点主界面或调用 close 收起。
 * 打开 / 收起 / 拖动的进度通过 DragListener 通知。
 */
public class DragLayout extends FrameLayout {

    /**
     * 菜单打开时主界面右移的距离占布局宽度的比例
     */
    private static final float RANGE_RATIO = 0.7f;

    private ViewDragHelper dragHelper;
    private DragListener dragListener;
    private boolean isCanDrag = true;
    private boolean isOpen = false;
    private int range;
    /**
     * 主界面当前的左边位置
     */
    private int mainLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 是否允许手势拖动(不影响 open / close)
     */
    public void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
        if (!isCanDrag) {
            dragHelper.abort();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    private View getMainView() {
        return getChildCount() >= 2 ? getChildAt(1) : null;
    }

    public void open() {
        moveTo(range, true);
        dispatchState(true);
    }

    public void close() {
        moveTo(0, true);
        dispatchState(false);
    }

    private void moveTo(int left, boolean animate) {
        View main = getMainView();
        if (main == null || getWidth() == 0) {
            // 还没布局：记下位置，onLayout 时摆好
            mainLeft = left;
            return;
        }
        if (animate && dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            main.offsetLeftAndRight(left - main.getLeft());
            mainLeft = left;
            dispatchDrag();
        }
    }

    private void dispatchState(boolean open) {
        if (open == isOpen) {
            return;
        }
        isOpen = open;
        if (dragListener != null) {
            if (open) {
                dragListener.onOpen();
            } else {
                dragListener.onClose();
            }
        }
    }

    private void dispatchDrag() {
        if (dragListener != null && range > 0) {
            dragListener.onDrag((float) mainLeft / range);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        range = (int) (getWidth() * RANGE_RATIO);
        if (isOpen) {
            mainLeft = range;
        }
        View main = getMainView();
        if (main != null) {
            main.layout(mainLeft, main.getTop(), mainLeft + main.getMeasuredWidth(), main.getTop() + main.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanDrag || getMainView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // 菜单打开时点在主界面上的事件都归自己(用来收起菜单)
        if (isOpen && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= mainLeft) {
            dragHelper.processTouchEvent(ev);
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanDrag || getMainView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (isOpen && event.getActionMasked() == MotionEvent.ACTION_UP
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && event.getX() >= mainLeft) {
            // 菜单打开时单击主界面：收起
            close();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 菜单打开时可以直接拖主界面；关闭时只能从左边缘拖出(见 onEdgeDragStarted)
            return isOpen && child == getMainView();
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View main = getMainView();
            if (main != null && !isOpen) {
                dragHelper.captureChildView(main, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, range));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mainLeft = left;
            dispatchDrag();
            if (left == 0) {
                dispatchState(false);
            } else if (left == range) {
                dispatchState(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel > 0 || (xvel == 0 && mainLeft > range / 2);
            dragHelper.settleCapturedViewAt(open ? range : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }
    }
}
