package com.jalvitix.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

/**
 * 居中的提示框：一段提示文字，下面"取消""确定"两个按钮。
 * 按钮动作由调用方通过 getOkButton / getCancelButton 设置；showInfo / showOneBtn 填好文字后显示。
 */
public class Custom2btnDialog extends Dialog {

    private TextView tv_message;
    private Button btn_ok;
    private Button btn_cancel;

    public Custom2btnDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public Custom2btnDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // 宽度为屏幕的 85%，高度包裹内容
            window.setLayout((int) (Utils.screenWidth(context) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View createContentView(Context context) {
        int padding = Utils.dp2px(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(Utils.dp2px(context, 6));
        root.setBackground(background);

        tv_message = new TextView(context);
        tv_message.setTextSize(16);
        tv_message.setTextColor(Color.parseColor("#333333"));
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setPadding(padding, padding, padding, padding);
        root.addView(tv_message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_cancel = createButton(context, "#666666");
        btn_ok = createButton(context, "#2FA4E7");
        buttons.addView(btn_cancel, new LinearLayout.LayoutParams(0, Utils.dp2px(context, 48), 1));
        buttons.addView(btn_ok, new LinearLayout.LayoutParams(0, Utils.dp2px(context, 48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 默认点击只关闭，调用方会换成自己的动作
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btn_cancel.setOnClickListener(dismissListener);
        btn_ok.setOnClickListener(dismissListener);
        return root;
    }

    private Button createButton(Context context, String textColor) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor(textColor));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * 显示提示文字和两个按钮
     *
     * @param message    提示文字
     * @param okText     确定按钮文字
     * @param cancelText 取消按钮文字
     */
    public void showInfo(String message, String okText, String cancelText) {
        tv_message.setText(message);
        btn_ok.setText(okText);
        btn_cancel.setText(cancelText);
        btn_cancel.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 只显示一个(确定)按钮
     */
    public void showOneBtn(String message, String okText) {
        tv_message.setText(message);
        btn_ok.setText(okText);
        btn_cancel.setVisibility(View.GONE);
        show();
    }

    public Button getOkButton() {
        return btn_ok;
    }

    public Button getCancelButton() {
        return btn_cancel;
    }
}
