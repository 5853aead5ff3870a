package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 会量出全部条目的 GridLayoutManager：列表没有给定确切的尺寸时，
 * 竖向时高度是每一行最高条目之和，横向时宽度是每一列最宽条目之和(父布局给了上限时不超过上限)。
 * 给定确切尺寸时和普通 GridLayoutManager 一样。每个条目占一格。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    private final Rect decorInsets = new Rect();
    private int measuredItemCount = -1;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean vertical = getOrientation() == VERTICAL;
        int spanCount = Math.max(1, getSpanCount());
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // 尺寸已定，不用量条目
            measuredItemCount = -1;
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int itemCount = state.getItemCount();
        measuredItemCount = itemCount;

        // 竖向：lines 是行，cross 是一行里各格宽度之和；横向反过来
        int lineTotal = 0;
        int crossMax = 0;
        int lineMax = 0;
        int crossInLine = 0;
        // 每格只占一份跨度的宽(竖向)或高(横向)
        int crossSpec = vertical ? widthSpec : heightSpec;
        if (View.MeasureSpec.getMode(crossSpec) != View.MeasureSpec.UNSPECIFIED) {
            int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
            int share = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding) / spanCount;
            crossSpec = View.MeasureSpec.makeMeasureSpec(share + crossPadding, View.MeasureSpec.getMode(crossSpec));
        }
        for (int i = 0; i < itemCount; i++) {
            int[] size;
            try {
                View view = recycler.getViewForPosition(i);
                try {
                    size = FullyLinearLayoutManager.measureChildSize(this, view,
                            vertical ? crossSpec : FullyLinearLayoutManager.unspecified(),
                            vertical ? FullyLinearLayoutManager.unspecified() : crossSpec, decorInsets);
                } finally {
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            int along = vertical ? size[1] : size[0];
            int cross = vertical ? size[0] : size[1];
            lineMax = Math.max(lineMax, along);
            crossInLine += cross;
            if (i % spanCount == spanCount - 1 || i == itemCount - 1) {
                lineTotal += lineMax;
                crossMax = Math.max(crossMax, crossInLine);
                lineMax = 0;
                crossInLine = 0;
            }
        }
        int width = (vertical ? crossMax : lineTotal) + getPaddingLeft() + getPaddingRight();
        int height = (vertical ? lineTotal : crossMax) + getPaddingTop() + getPaddingBottom();
        // 父布局限定了最大值时不超出(超出部分列表自己滚动)
        setMeasuredDimension(FullyLinearLayoutManager.resolve(width, widthMode, widthSize),
                FullyLinearLayoutManager.resolve(height, heightMode, heightSize));
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (measuredItemCount >= 0 && measuredItemCount != state.getItemCount()) {
            measuredItemCount = state.getItemCount();
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
