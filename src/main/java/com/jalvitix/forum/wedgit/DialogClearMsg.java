/*
 * Bottom-anchored, full-width confirmation sheet for clearing messages; cancel dismisses it, and
 * the clear button is exposed through getClearMsgButton for the caller to wire up.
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
import android.widget.LinearLayout;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

public class DialogClearMsg extends Dialog {

    private Button btn_clear_msg;
    private Button btn_cancel;
    private LinearLayout contentView;


    public DialogClearMsg(final Context context) {
        //注意此处在用抽出的dialog的style，加载为本dialog的style
        super(context, R.style.DialogTheme);

        contentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_clear_msg, null, false);

        setContentView(contentView);


        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);

        // Full screen width in pixels with wrap-content height, so together with bottom gravity
        // the sheet spans the bottom edge.
        window.setLayout(Utils.screenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();

    }

    private void initView() {

        btn_clear_msg = (Button) contentView.findViewById(R.id.btn_clear_msg);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * This button gets no listener here, so tapping it does nothing until the caller adds one;
     * dismissing the dialog after clearing is also left to the caller.
     */
    public Button getClearMsgButton(){
        return btn_clear_msg;
    }
}
