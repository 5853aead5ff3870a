/*
 * Bottom share sheet for a post, with a horizontal row of share targets from ShareDialogAdapter
 * plus fixed rows for refresh, copy link, collect, report, delete and follow. The constructor
 * inflates the layout and finds the views. showDialog then builds a fresh adapter for the given
 * post, hides the optional rows and shows the sheet, so callers that want those rows must set
 * their visibility after showDialog. Copy, refresh and cancel are wired here, while report,
 * collect, delete and follow are exposed through getters for callers to attach listeners;
 * setCollectStatus and setFollowStatus switch the collect and follow icons and labels.
 */
package com.jalvitix.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.share.adapter.ShareDialogAdapter;

public class ShareDialog extends Dialog {

    private LinearLayout contentView;
    private Context mContext;
    Button btn_cancel;
    LinearLayout ll_refresh, ll_copy, ll_collect, ll_report, ll_delete, ll_follow;
    SimpleDraweeView icon_collect, icon_follow;
    RecyclerView recyclerView;
    SimpleDraweeView img_delete;
    TextView tv_collect, tv_follow;
    /**
     * The only message code the handler acts on; other codes are ignored.
     */
    public static final int DISMISS_DIALOG = 1;

    /**
     * Bound to the constructing thread's looper and handed to each ShareDialogAdapter; a
     * DISMISS_DIALOG message closes the sheet.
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
    /**
     * Link from the most recent showDialog call, read by the copy handler; it stays null until the
     * first call.
     */
    private String mLink;

    public ShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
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
        ll_collect = (LinearLayout) contentView.findViewById(R.id.ll_collect);
        ll_report = (LinearLayout) contentView.findViewById(R.id.ll_report);
        ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
        ll_follow = (LinearLayout) contentView.findViewById(R.id.ll_follow);

        icon_collect = (SimpleDraweeView) contentView.findViewById(R.id.icon_collect);
        tv_collect = (TextView) contentView.findViewById(R.id.text_collect);
        tv_follow = (TextView) contentView.findViewById(R.id.tv_follow);

        img_delete = (SimpleDraweeView) contentView.findViewById(R.id.icon_delete);
        icon_follow = (SimpleDraweeView) contentView.findViewById(R.id.icon_follow);

        // Overlays btn_dialog_delete in the pressed state, so the delete icon gives visible
        // feedback while touched.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.btn_dialog_delete);
        GenericDraweeHierarchy hierarchy = builder.setPressedStateOverlay(drawable).build();
        img_delete.setHierarchy(hierarchy);

        Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903270");
        img_delete.setImageURI(uri);

        initListener();
    }

    /**
     * Can be called repeatedly. Each call replaces the adapter and the stored link, and resets the
     * refresh, collect, report, delete and follow rows to GONE before showing.
     */
    public void showDialog(String tid, String title,
                           String link,
                           String content,
                           String imageUrl, int from) {
        ForumShareEntity shareEntity = new ForumShareEntity(tid, title, link, content, imageUrl, from);
        LogUtils.e("ShareDialog", "showDialog===>>> " + shareEntity);

        mLink = link;
        // A new adapter on each call binds the share row to this post's entity and handler.
        ShareDialogAdapter adapter = new ShareDialogAdapter(mContext, handler, shareEntity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setImageRefreshVisibility(View.GONE);
        setCollectVisibility(View.GONE);
        setReportVisibility(View.GONE);
        setDeleteVisibility(View.GONE);
        setFollowVisibility(View.GONE);
        show();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the setters below follow
     * the same rule for their own rows.
     */
    public void setImageRefreshVisibility(int visibility) {
        ll_refresh.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility) {
        ll_report.setVisibility(visibility);
    }

    public void setCollectVisibility(int visibility) {
        ll_collect.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        ll_delete.setVisibility(visibility);
    }

    public void setFollowVisibility(int visibility) {
        ll_follow.setVisibility(visibility);
    }


    private void initListener() {


        // Copies mLink as plain text under the label "label" and confirms with a toast; the sheet
        // stays open.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", mLink);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Shows a toast only; the sheet stays open.
        ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "刷新", Toast.LENGTH_SHORT).show();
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
     * These getters return the row layouts so callers can attach click listeners; the dialog sets
     * none on them.
     */
    public LinearLayout getReportButton() {
        return ll_report;
    }

    public LinearLayout getCollectButton() {
        return ll_collect;
    }

    public LinearLayout getDeleteButton() {
        return ll_delete;
    }

    public LinearLayout getFollowButton() {
        return ll_follow;
    }

    /**
     * Only 1 counts as collected. For example, 0, -1 or 2 all show the uncollected icon and the 收藏
     * label.
     */
    public void setCollectStatus(int isCollect) {
        if (isCollect == 1) {
            icon_collect.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903284"));
            tv_collect.setText("已收藏");
        } else {
            icon_collect.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903283"));
            tv_collect.setText("收藏");
        }
    }

    /**
     * Same rule as setCollectStatus: 1 means followed and any other value means not followed, with
     * both labels read from string resources.
     */
    public void setFollowStatus(int isFollow) {
        if (isFollow == 1) {
            icon_follow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903371"));
            tv_follow.setText(mContext.getString(R.string.dialog_has_follow_topic));
        } else {
            icon_follow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903374"));
            tv_follow.setText(mContext.getString(R.string.dialog_follow_topic));
        }
    }
}
