package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 会量出全部条目的 LinearLayoutManager：列表没有给定确切的尺寸时(wrap_content)，
 * 高度(横向时宽度)是所有条目之和(父布局给了上限时不超过上限)，
 * 用于嵌在另一个可滚动列表里、自己不滚动的 RecyclerView。给定确切尺寸时和普通 LinearLayoutManager 一样。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect decorInsets = new Rect();
    /**
     * 上次量的时候 RecyclerView 知道的条目数；和布局时的条目数不一致(setHasFixedSize 时会这样)就重新量一次
     */
    private int measuredItemCount = -1;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // 尺寸已定，不用量条目
            measuredItemCount = -1;
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int itemCount = state.getItemCount();
        measuredItemCount = itemCount;

        int width = 0;
        int height = 0;
        for (int i = 0; i < itemCount; i++) {
            int[] size;
            try {
                size = measureItem(recycler, i, vertical ? widthSpec : unspecified(), vertical ? unspecified() : heightSpec);
            } catch (Exception e) {
                // 数据正在变化时取不到条目，按已量到的算
                e.printStackTrace();
                break;
            }
            if (vertical) {
                height += size[1];
                width = Math.max(width, size[0]);
            } else {
                width += size[0];
                height = Math.max(height, size[1]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // 父布局限定了最大值时不超出(超出部分列表自己滚动)
        setMeasuredDimension(resolve(width, widthMode, widthSize), resolve(height, heightMode, heightSize));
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

    private int[] measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view = recycler.getViewForPosition(position);
        try {
            return measureChildSize(this, view, widthSpec, heightSpec, decorInsets);
        } finally {
            recycler.recycleView(view);
        }
    }

    static int resolve(int size, int mode, int specSize) {
        if (mode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, specSize);
        }
        return size;
    }

    static int unspecified() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 按父布局的 spec 量一个条目，返回含外边距和分隔线的宽高
     */
    static int[] measureChildSize(RecyclerView.LayoutManager layoutManager, View view, int widthSpec, int heightSpec, Rect decorInsets) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutManager.calculateItemDecorationsForChild(view, decorInsets);
        int horizontalUsed = layoutManager.getPaddingLeft() + layoutManager.getPaddingRight()
                + params.leftMargin + params.rightMargin + decorInsets.left + decorInsets.right;
        int verticalUsed = layoutManager.getPaddingTop() + layoutManager.getPaddingBottom()
                + params.topMargin + params.bottomMargin + decorInsets.top + decorInsets.bottom;
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, horizontalUsed, params.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, verticalUsed, params.height);
        view.measure(childWidthSpec, childHeightSpec);
        return new int[]{
                view.getMeasuredWidth() + params.leftMargin + params.rightMargin + decorInsets.left + decorInsets.right,
                view.getMeasuredHeight() + params.topMargin + params.bottomMargin + decorInsets.top + decorInsets.bottom
        };
    }
}
