package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 正方形的缩略图，最多拼四张：
 * 1 张占满；2 张左右各半；3 张左边一张占半边、右边上下两张；4 张田字格。没有图片时是空的灰色方块。
 */
public class AutoSquaredUpFour extends ViewGroup {

    private static final int MAX_COUNT = 4;
    private int gap;

    public AutoSquaredUpFour(Context context) {
        this(context, null);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (2 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
    }

    /**
     * @param images 图片地址，多于四张时只显示前四张
     */
    public void setDatas(List<String> images) {
        removeAllViews();
        if (images == null) {
            return;
        }
        int count = Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageView.setImageURI(Uri.parse("" + images.get(i)));
            addView(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (80 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        // 高度和宽度相同
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? resolveSize(defaultSize, heightMeasureSpec) : width;
        setMeasuredDimension(size, size);

        int half = (size - gap) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int[] cell = cellSize(count, i, size, half);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell[1], MeasureSpec.EXACTLY));
        }
    }

    private int[] cellSize(int count, int index, int size, int half) {
        switch (count) {
            case 1:
                return new int[]{size, size};
            case 2:
                return new int[]{half, size};
            case 3:
                return index == 0 ? new int[]{half, size} : new int[]{half, half};
            default:
                return new int[]{half, half};
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        int half = (size - gap) / 2;
        int second = size - half;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left;
            int top;
            switch (count) {
                case 1:
                    left = 0;
                    top = 0;
                    break;
                case 2:
                    left = i == 0 ? 0 : second;
                    top = 0;
                    break;
                case 3:
                    left = i == 0 ? 0 : second;
                    top = i == 2 ? second : 0;
                    break;
                default:
                    left = i % 2 == 0 ? 0 : second;
                    top = i < 2 ? 0 : second;
                    break;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
