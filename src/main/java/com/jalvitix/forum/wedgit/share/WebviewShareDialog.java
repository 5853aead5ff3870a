/*
 * Bottom share sheet for a web page. It holds a horizontal row of share targets from a single
 * WebviewShareDialogAdapter created in the constructor, plus copy-link, refresh and cancel rows.
 * showDialog packs its arguments into a WebviewShareEntity, passes that entity and the bitmap to
 * the adapter and shows the sheet. The copied link is the entity's webview URL, not the link
 * argument. Refresh has no listener here and is exposed through a getter, along with copy, for
 * callers to wire.
 */
package com.jalvitix.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.webview.WebviewShareEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.share.adapter.WebviewShareDialogAdapter;

public class WebviewShareDialog extends Dialog {

    private LinearLayout contentView;
    private Context mContext;
    private RecyclerView recyclerView;
    private WebviewShareDialogAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Button btn_cancel;
    private LinearLayout ll_refresh, ll_copy;
    /**
     * The only code the handler acts on; any other code leaves the sheet open.
     */
    public static final int DISMISS_DIALOG = 1;
    private String mLink;
    private WebviewShareEntity shareEntity;

    /**
     * Given to the adapter at construction; a DISMISS_DIALOG message closes the sheet.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public WebviewShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_webview_share, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(Utils.screenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        ll_refresh = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
        ll_copy = (LinearLayout) contentView.findViewById(R.id.ll_copy_url);

        // Created once and reused across showDialog calls; each call only swaps in a new entity
        // and bitmap.
        adapter = new WebviewShareDialogAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        initListener();
    }

    public void showDialog(String tid, String webviewUrl, String title,
                           String link,
                           String content,
                           String imageUrl, int from, Bitmap bitmap) {

        // When StringUtils.isEmpty reports the tid empty, "0" is used instead, so the entity gets
        // a non-empty id.
        tid = StringUtils.isEmpty(tid) ? "0" : tid;

        shareEntity = new WebviewShareEntity(tid, title, link, content, imageUrl, from);
        // Concatenating with an empty string turns a null webviewUrl into the text "null" instead
        // of a null reference.
        shareEntity.setWebviewUrl(webviewUrl + "");
        // The copy action reads this field, so the clipboard receives the webview URL; the link
        // argument goes only into the entity.
        mLink = shareEntity.getWebviewUrl();
        adapter.setWebviewShareEntity(shareEntity, bitmap);
        show();
    }


    private void initListener() {

        // Copying also dismisses the sheet before the toast appears.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", mLink);
                clipboardManager.setPrimaryClip(clipData);
                dismiss();

                Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtils.e("copy_cilciListener", "link: " + mLink);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Returned so callers can attach a refresh action; the dialog itself adds none.
     */
    public LinearLayout getRefreshButton() {
        return ll_refresh;
    }

    /**
     * A listener set through this getter replaces the built-in copy handler, because
     * setOnClickListener keeps only one.
     */
    public LinearLayout getCopyButton() {
        return ll_copy;
    }

    /**
     * These four toggles forward straight to the adapter created in the constructor.
     */
    public void hideSharePlat() {
        adapter.hideSharePlat();
    }

    public void showSharePalt() {
        adapter.showSharePlat();
    }

    public void hideOpenInBrowser() {
        adapter.hideOpenInBrowser();
    }

    public void showOpenInBrowser() {
        adapter.showOpenInBrowser();
    }
}
