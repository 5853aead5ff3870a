/*
 * Draws a two-state switch: a rounded track coloured by state, with a white knob at the right when
 * on and at the left when off. A click runs toggle, which flips toggleOn, schedules a redraw and
 * then notifies the listener. setToggleOn and setToggleOff change the state and redraw without
 * notifying. With no size from the parent it measures 50 x 30 dp.
 */
package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnToggleChanged；setToggleOn / setToggleOff 只改显示状态，不回调。
 */
public class ToggleButton extends View {

    /**
     * Track colours for the on and off states.
     */
    private static final int COLOR_ON = Color.parseColor("#4EBB7F");
    private static final int COLOR_OFF = Color.parseColor("#DADBDA");

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 切换状态并通知监听
     */
    public void toggle() {
        // The state flips and the redraw is scheduled before the listener runs, so a listener
        // calling isToggleOn sees the new value.
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 50 x 30 dp is the default, which resolveSize keeps unless the parent's spec forces or
        // caps it; at density 2 that is 100 x 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding takes the whole view.
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes the track's ends semicircles: 60 px high gives radius 30.
        float radius = height / 2;

        // 底色
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 圆点：开在右边，关在左边
        float border = height / 15;
        // The centre sits one radius from the chosen end, so the knob fills that round end.
        float cx = toggleOn ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - border, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
