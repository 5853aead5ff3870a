/*
 * Builds its whole view in code: one white 50 dp row reading 复制, centred in a transparent window
 * that is 70% of the screen width. Tapping the row puts the stored text on the clipboard as plain
 * text, shows a toast and dismisses the dialog. Touching outside the dialog also dismisses it.
 */
package com.jalvitix.forum.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

/**
 * 长按派的正文时弹出：一个"复制"选项，把正文复制到剪贴板。
 */
public class ItemLongClickDialog extends Dialog {

    private final String content;

    public ItemLongClickDialog(final Context context, String content) {
        super(context, R.style.DialogTheme);
        this.content = content;
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView tv_copy = new TextView(context);
        tv_copy.setText("复制");
        tv_copy.setTextSize(16);
        tv_copy.setTextColor(Color.parseColor("#333333"));
        tv_copy.setBackgroundColor(Color.WHITE);
        tv_copy.setGravity(Gravity.CENTER_VERTICAL);
        tv_copy.setPadding(Utils.dp2px(context, 20), 0, Utils.dp2px(context, 20), 0);
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label "content" is only a description; the copied text is the string
                // passed to the constructor.
                clipboard.setPrimaryClip(ClipData.newPlainText("content", ItemLongClickDialog.this.content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.addView(tv_copy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the white row visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // For example, a 1080 px wide screen gives a 756 px wide dialog; the height wraps the
            // single row.
            window.setLayout((int) (Utils.screenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }
}
