/*
 * Bottom sheet for choosing where a new avatar comes from. It reuses the dialog_pai_operate
 * layout, relabels the two buttons as take photo and choose from album, and stretches to full
 * screen width with wrap-content height. Cancel dismisses the dialog, and the caller attaches
 * handlers to the two choice buttons through the getters.
 */
package com.jalvitix.forum.wedgit;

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

public class DialogChangePersonAvatar extends Dialog {
    private final Context mContext;
    private final LinearLayout mContentView;
    private Button btn_take_picture;
    private Button btn_open_photo_gallery;
    private Button mCancel;

    public DialogChangePersonAvatar(Context context) {
        //注意此处在用抽出的dialog的style，加载为本dialog的style
        super(context, R.style.DialogTheme);
        mContext = context;
        mContentView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_pai_operate, null);

        setContentView(mContentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);

        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the
        // content while the width spans the screen.
        window.setLayout(Utils.screenWidth(mContext), -2);

        initView();

    }
    private void initView() {
        btn_take_picture = (Button) mContentView.findViewById(R.id.btn_take_picture);
        btn_open_photo_gallery = (Button) mContentView.findViewById(R.id.btn_open_photo_gallery);
        mCancel = (Button) mContentView.findViewById(R.id.cancel);
        // The labels set in code replace whatever text the shared layout gives these buttons.
        btn_take_picture.setText("拍照");
        btn_open_photo_gallery.setText("从相册选择");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public View getBtnOpenPhoneGallery() {
        return btn_open_photo_gallery;
    }
    public View getBtnTakePicture() {
        return btn_take_picture;
    }
    public Button getmCancel() {
        return mCancel;
    }

    /**
     * Replaces only the stored reference: the cancel button in the layout and its dismiss listener
     * stay as they are, and getmCancel then returns the new button.
     */
    public void setmCancel(Button mCancel) {
        this.mCancel = mCancel;
    }
}
