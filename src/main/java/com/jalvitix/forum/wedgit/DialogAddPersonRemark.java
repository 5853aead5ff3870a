/*
 * Centered dialog for entering a remark, 85% of the screen wide with wrap-content height, holding
 * a text field, a cancel button that dismisses it, and a confirm button that does nothing until
 * the caller attaches a listener. Callers read the typed text through getEditText and wire up
 * confirm through getConfirmButton.
 */
package com.jalvitix.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

public class DialogAddPersonRemark extends Dialog {
    private Button btn_cancel;
    private Button btn_confirm;
    private EditText edit_remark;
    private LinearLayout contentView;
    public DialogAddPersonRemark(Context context) {
        //注意此处在用抽出的dialog的style，加载为本dialog的style
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_add_person_remark, null,false);

        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置显示动画
        window.setWindowAnimations(R.style.DialogAnimation);
        // The width is 85% of the screen width in pixels; for example, 1080 becomes 918 after the
        // int cast truncates.
        double width = Utils.screenWidth(context) * 0.85;
        // 设置显示宽度
        window.setLayout((int) width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The lookups search the contentView inflated above, so they need that field to be set
        // before this call.
        initView();
    }
    private void initView() {
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        edit_remark = (EditText) contentView.findViewById(R.id.edit_remark);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public EditText getEditText()
    {
        return edit_remark;
    }
    /**
     * Only the cancel button gets a handler here; what confirm does, including dismissing the
     * dialog, is up to the caller.
     */
    public Button getConfirmButton(){
        return btn_confirm;
    }
}
