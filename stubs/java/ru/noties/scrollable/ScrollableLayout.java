// Stand-in for the Scrollable library (ru.noties.scrollable, not served): a FrameLayout whose content scrolls up
// by at most maxScrollY (a collapsing header) before the inner list scrolls. A vertical drag scrolls the layout
// while it can (a drag down only once the inner content, asked through the CanScrollVerticallyDelegate, is at its
// top, or when it starts on the draggable view); each scroll is reported to the OnScrollChangedListener.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {
    private int maxScrollY;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean downOnDraggable;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet only reaches FrameLayout; this stub reads none of the library's own XML
     * attributes, such as its max scroll, so maxScrollY stays 0 until setMaxScrollY is called.
     */
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        int max = Math.max(0, maxScrollY);
        if (max != this.maxScrollY) {
            this.maxScrollY = max;
            if (getScrollY() > max) {
                scrollTo(0, max);
            }
            requestLayout();
        }
    }

    /** A drag that starts on this view always moves the layout. */
    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxScrollY > 0) {
            // The children get the extra height that scrolling uncovers.
            int height = getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    /** Whether a drag by dy (positive: finger moving down) moves the layout rather than its content. */
    private boolean takesDrag(float dy) {
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        if (dy > 0 && getScrollY() > 0) {
            return downOnDraggable || canScrollVerticallyDelegate == null
                    || !canScrollVerticallyDelegate.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                downOnDraggable = isOnDraggable(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && takesDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                downOnDraggable = isOnDraggable(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dragging || takesDrag(dy)) {
                    dragging = true;
                    scrollBy(0, (int) -dy);
                }
                return true;
            // Letting go ends the drag where the finger left it. This stub has no fling, unlike
            // the library's ScrollableLayout, which keeps scrolling with the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean isOnDraggable(MotionEvent ev) {
        if (draggableView == null || draggableView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (draggableView.getParent() == null) {
            return false;
        }
        Rect rect = new Rect();
        draggableView.getDrawingRect(rect);
        try {
            offsetDescendantRectToMyCoords(draggableView, rect);
        } catch (IllegalArgumentException notDescendant) {
            return false;
        }
        rect.offset(0, (int) draggableView.getTranslationY());
        return rect.contains((int) ev.getX(), (int) (ev.getY() + getScrollY()));
    }
}
