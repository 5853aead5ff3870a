package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题前面带一个小图标(置顶、投票、精华等)的 TextView。
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param iconResId 图标资源，0 表示不显示图标
     * @param text      文字
     */
    public void setText(int iconResId, CharSequence text) {
        CharSequence content = text == null ? "" : text;
        Drawable icon = null;
        if (iconResId != 0) {
            try {
                icon = ContextCompat.getDrawable(getContext(), iconResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (icon == null) {
            setText(content);
            return;
        }
        // 图标按文字高度等比缩放
        int height = (int) getTextSize();
        int width = icon.getIntrinsicHeight() > 0
                ? icon.getIntrinsicWidth() * height / icon.getIntrinsicHeight() : height;
        icon.setBounds(0, 0, width, height);
        SpannableString spannable = new SpannableString("  " + content);
        spannable.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
