/*
 * Shows a list of RadarEntity people as avatar-and-name items scattered at random, non-overlapping
 * spots. addKeyWordList copies the list. show rebuilds one child per entry with a staggered pop-in
 * animation and clears the cached positions. onLayout then has placeChildren draw positions once
 * for each child count and content size, and reuses them on later layout passes so items stay put.
 * A click reports the entry's index, which equals the child index.
 */
package com.jalvitix.forum.radar;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.entity.chat.RadarEntity;

import java.util.Random;
import java.util.Vector;

/**
 * 雷达上的人：每个人是一个圆头像加名字，show() 时把他们随机撒在布局里(互不重叠)，
 * 点某个人回调 OnRippleViewClickListener，position 是他在 addKeyWordList 传入列表里的位置。
 */
public class RandomLinearlayout extends FrameLayout {

    /**
     * Avatar edge in dp; the name label is limited to twice the avatar's pixel width.
     */
    private static final int AVATAR_DP = 50;
    /**
     * Number of random tries per child before it settles for a spot that may overlap.
     */
    private static final int MAX_TRY = 30;

    /**
     * Separate Vector, so later changes to the caller's Vector do not affect show().
     */
    private final Vector<RadarEntity> keywords = new Vector<>();
    private final Random random = new Random();
    private OnRippleViewClickListener onRippleViewClickListener;
    /**
     * 每个子 view 的左上角位置；show 之后第一次布局时随机生成
     */
    private int[][] positions;
    /**
     * Padded content size the cached positions were computed for; if it changes, the items are
     * scattered again.
     */
    private int placedWidth;
    private int placedHeight;

    public RandomLinearlayout(Context context) {
        this(context, null);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRippleViewClickListener {
        void onRippleViewClicked(View view, int position);
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        this.onRippleViewClickListener = listener;
    }

    /**
     * 设置要显示的人，调用 show() 后显示
     */
    public void addKeyWordList(Vector<RadarEntity> list) {
        // A null list just leaves the layout empty on the next show().
        keywords.clear();
        if (list != null) {
            keywords.addAll(list);
        }
    }

    /**
     * 按 addKeyWordList 的列表重新摆放所有人
     */
    public void show() {
        // Clearing positions forces a fresh random placement on the next layout pass.
        removeAllViews();
        positions = null;
        float density = getResources().getDisplayMetrics().density;
        // For example, 50dp at density 3.0 gives a 150px avatar and names up to 300px wide.
        int avatarSize = (int) (AVATAR_DP * density);
        for (int i = 0; i < keywords.size(); i++) {
            RadarEntity entity = keywords.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);

            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            avatar.setImageURI(Uri.parse("" + entity.getImg_url()));
            item.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

            TextView name = new TextView(getContext());
            name.setText(entity.getName());
            name.setTextSize(12);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setMaxWidth(avatarSize * 2);
            // 男蓝女粉
            name.setTextColor(entity.getType_sex() == 2 ? Color.parseColor("#FF6C9C") : Color.parseColor("#4DA6FF"));
            item.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // The index is captured per item, so clicks report the position in the list given to
            // addKeyWordList.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRippleViewClickListener != null) {
                        onRippleViewClickListener.onRippleViewClicked(v, position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            // Each item starts 150ms after the one before it; the fourth item (i = 3) begins at
            // 450ms.
            animation.setStartOffset(i * 150L);
            item.startAnimation(animation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super positions the children first, and the loop below then overrides every child's
        // bounds with the cached spots.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        // Positions are redrawn when none are cached, when the child count changed, or when the
        // padded size changed. Otherwise the same spots are reused, so a plain requestLayout does
        // not reshuffle the items.
        if (positions == null || positions.length != count || width != placedWidth || height != placedHeight) {
            placeChildren(width, height);
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int x = getPaddingLeft() + positions[i][0];
            int y = getPaddingTop() + positions[i][1];
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /**
     * 随机找互不重叠的位置；实在找不到就用最后一次随机的位置
     */
    private void placeChildren(int width, int height) {
        int count = getChildCount();
        positions = new int[count][2];
        placedWidth = width;
        placedHeight = height;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // This is the range of legal left edges. A child wider than the content gets 0 and is
            // pinned to the left; the zero check also avoids nextInt(0), which throws. For
            // example, width 1000 and a child 200 wide give x in 0..800 inclusive via
            // nextInt(801).
            int freeX = Math.max(0, width - child.getMeasuredWidth());
            int freeY = Math.max(0, height - child.getMeasuredHeight());
            // If all 30 tries collide, the last random spot is kept, so items can overlap in a
            // crowded layout.
            for (int attempt = 0; attempt < MAX_TRY; attempt++) {
                positions[i][0] = freeX == 0 ? 0 : random.nextInt(freeX + 1);
                positions[i][1] = freeY == 0 ? 0 : random.nextInt(freeY + 1);
                if (!overlaps(i)) {
                    break;
                }
            }
        }
    }

    /**
     * Compares only with earlier children, which already have positions. The test uses strict
     * inequalities, so edges that only touch do not count: [0,100) and [100,200) do not overlap.
     */
    private boolean overlaps(int index) {
        View child = getChildAt(index);
        int l = positions[index][0];
        int t = positions[index][1];
        int r = l + child.getMeasuredWidth();
        int b = t + child.getMeasuredHeight();
        for (int j = 0; j < index; j++) {
            View other = getChildAt(j);
            int ol = positions[j][0];
            int ot = positions[j][1];
            if (l < ol + other.getMeasuredWidth() && ol < r && t < ot + other.getMeasuredHeight() && ot < b) {
                return true;
            }
        }
        return false;
    }
}
