/*
 * Bottom-anchored dialog that inflates the person-share layout, spans the screen width and wires
 * only the cancel button, which dismisses it. The nickname button gets no listener here;
 * getSetNickNameButton hands it out so callers attach their own click handling after construction.
 */
package com.jalvitix.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

public class DialogPersonShare extends Dialog {

    private LinearLayout contentView;
    private Button btn_set_nick_name, btn_cancel;

    public DialogPersonShare(Context context) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_person_share, null, false);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width comes from Utils.screenWidth and height wraps the inflated content, so the sheet
        // runs edge to edge along the bottom.
        window.setLayout(Utils.screenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        btn_set_nick_name = (Button) contentView.findViewById(R.id.btn_set_nick_name);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public Button getSetNickNameButton() {
        return btn_set_nick_name;
    }

}
