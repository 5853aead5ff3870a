package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 能识别双击的 RelativeLayout(用于标题栏双击回到顶部)。触摸事件照常交给子 view。
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    private final List<OnDoubleClickListener> listeners = new ArrayList<>();
    private GestureDetector gestureDetector;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnDoubleClickListener listener : new ArrayList<>(listeners)) {
                    listener.onDoubleClick(DoubleTapRelativeLayout.this);
                }
                return true;
            }
        });
    }

    public void addDoubleClickListener(OnDoubleClickListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        // 没有子 view 接手时也要收到后续事件，才能认出第二次点击
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }
}
