/*
 * Builds and immediately shows a bottom share sheet for a forum post, with two horizontal rows:
 * share targets driven by WebviewShareDialogAdapter and post-management actions driven by
 * ForumManageAdapter. The constructor converts the ForumShareEntity into a WebviewShareEntity
 * whose webview URL is the post-detail URL plus the tid. initView then finds the views, and
 * initShareView binds the adapters to them. Both adapters receive the shared handler, and the
 * message code posted to it decides whether the sheet just closes or first forwards refresh,
 * view-master or ordering to the registered listener.
 */
package com.jalvitix.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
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

import com.jalvitix.forum.R;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.entity.webview.WebviewShareEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.share.adapter.ForumManageAdapter;
import com.jalvitix.forum.wedgit.share.adapter.WebviewShareDialogAdapter;

public class ForumShareDialog extends Dialog {

    private LinearLayout contentView;
    Button btn_cancel;
    RecyclerView shareRecyclerView;
    RecyclerView forumRecyclerView;
    private WebviewShareDialogAdapter shareDialogAdapter;
    private ForumManageAdapter forumManageAdapter;
    /**
     * Message codes the handler switches on; any other what value is ignored and leaves the dialog
     * open.
     */
    public static final int DISMISS_DIALOG = 1;
    public static final int FORUM_RELOAD = 2;
    public static final int FORUM_VIEW_MASTER = 3;
    public static final int FORUM_ORDER = 4;
    private Context mContext;
    private ForumShareEntity forumShareEntity;
    private WebviewShareEntity webShareEntity;

    /**
     * Bound to the looper of the thread that constructs the dialog. Every handled code dismisses
     * the dialog; for codes 2 to 4 the listener, if one is registered, is called first, with arg1
     * passed through for view-master and order. Returning false lets the Handler's own
     * handleMessage run as well, and that method is not overridden here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    dismiss();
                    break;
                case FORUM_RELOAD:
                    if (onDialogCliclListener != null) {
                        onDialogCliclListener.onRefresh();
                    }
                    dismiss();
                    break;
                case FORUM_VIEW_MASTER:
                    if (onDialogCliclListener != null) {
                        onDialogCliclListener.onViewMaster(msg.arg1);
                    }
                    dismiss();
                    break;
                case FORUM_ORDER:
                    if (onDialogCliclListener != null) {
                        onDialogCliclListener.onOrderDesc(msg.arg1);
                    }
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public ForumShareDialog(Context context, ForumShareEntity shareEntity) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(Utils.screenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        mContext = context;
        forumShareEntity = shareEntity;

        // Copies the share fields one for one, because the share adapter takes a
        // WebviewShareEntity rather than the forum entity.
        webShareEntity = new WebviewShareEntity(shareEntity.getTid(),
                shareEntity.getTitle(),
                shareEntity.getLink(),
                shareEntity.getContent(),
                shareEntity.getImageUrl(),
                shareEntity.getFrom());
        // Example: with tid 123 the webview URL is FORUM_POST_DETAIL followed by 123; a null tid
        // would append the text null.
        webShareEntity.setWebviewUrl(AppUrls.FORUM_POST_DETAIL + shareEntity.getTid());
        LogUtils.e("ForumShareDialog", webShareEntity.toString() + "\n" + shareEntity.toString());
        // initView must run before initShareView, which dereferences the two RecyclerViews that
        // initView looks up.
        initView();

        initShareView();

        // Shown from the constructor, so creating an instance displays it. A listener added
        // afterwards still takes effect, because the handler reads the field only when a message
        // arrives.
        show();
    }

    private void initView() {
        shareRecyclerView = (RecyclerView) contentView.findViewById(R.id.share_recyclerView);
        forumRecyclerView = (RecyclerView) contentView.findViewById(R.id.forum_recyclerView);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initShareView() {
        shareDialogAdapter = new WebviewShareDialogAdapter(mContext, handler);
        shareRecyclerView.setAdapter(shareDialogAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shareRecyclerView.setLayoutManager(linearLayoutManager);
        shareRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The bitmap comes from the forum entity and is passed alongside the converted entity.
        shareDialogAdapter.setWebviewShareEntity(webShareEntity, forumShareEntity.getBitmap());

        forumManageAdapter = new ForumManageAdapter(mContext, handler, forumShareEntity);
        forumRecyclerView.setAdapter(forumManageAdapter);
        LinearLayoutManager forumManageLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        forumRecyclerView.setLayoutManager(forumManageLinearLayoutManager);
        forumRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Null until addOnDialogCliclListener is called; the handler checks for null and dismisses
     * either way.
     */
    private OnDialogCliclListener onDialogCliclListener;

    public interface OnDialogCliclListener {
        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 查看楼主
         */
        void onViewMaster(int lzPosition);

        /**
         * 帖子顺序
         */
        void onOrderDesc(int orderPosition);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void addOnDialogCliclListener(OnDialogCliclListener onDialogCliclListener) {
        this.onDialogCliclListener = onDialogCliclListener;
    }


    /**
     * Hides the share platforms in the top row and the copy item in the management row together;
     * showSharePalt reverses both.
     */
    public void hideSharePlat() {
        shareDialogAdapter.hideSharePlat();
        forumManageAdapter.hideCopoyItem();
    }

    public void showSharePalt() {
        shareDialogAdapter.showSharePlat();
        forumManageAdapter.showCopyItem();
    }

    /**
     * Affects only the share row; the management row is untouched.
     */
    public void hideOpenInBrowser() {
        shareDialogAdapter.hideOpenInBrowser();
    }

    public void showOpenInBrowser() {
        shareDialogAdapter.showOpenInBrowser();
    }

}
