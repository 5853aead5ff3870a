/*
 * Shows a bottom-anchored input row in a dialog for commenting on a list item or replying to one
 * of its comments. showReplyView packs the target into the fragment arguments and shows the
 * dialog. onCreateDialog copies the arguments into fields and builds the row, and the send button
 * calls send, which posts the trimmed text through replyApi. On a zero ret it posts a ReplyEvent
 * with the list position and a reply entity, then dismisses. onDismiss hides the keyboard through
 * the caller's window token.
 */
package com.jalvitix.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.PaiReplyEntity;
import com.jalvitix.forum.event.ReplyEvent;
import com.jalvitix.forum.util.Utils;
import com.squareup.okhttp.Request;

/**
 * 派列表里的评论输入条：底部弹出一个输入框和"发送"按钮，评论这条派或回复其中一条评论。
 * 发送成功后在总线上发 ReplyEvent(列表位置 + 新评论)，列表收到后把评论加到那一行。
 */
public class ReplyView extends DialogFragment {

    /**
     * Also the tag the fragment is added under in showReplyView.
     */
    private static final String TAG = "ReplyView";

    /**
     * Never sent to the server; it is only echoed in ReplyEvent so the receiver can find the row.
     */
    private int position;
    private int side_id;
    /**
     * 被回复的评论 id，0 表示直接评论这条派
     */
    private int reply_id;
    /**
     * reply_user_id and reply_nickname matter only when reply_id is non-zero: they feed the hint
     * and the locally built reply.
     */
    private int reply_user_id;
    private String reply_nickname;
    /**
     * Token of the caller's window; when null, onDismiss skips hiding the keyboard.
     */
    private IBinder windowToken;

    private EditText et_reply;
    private Button btn_send;
    private PaiApi<PaiReplyEntity> replyApi;

    /**
     * 评论一条派
     *
     * @param position    这条派在列表 adapter 里的位置，随 ReplyEvent 带回
     * @param side_id     派的 id
     * @param windowToken 收起键盘用的窗口 token
     */
    public void showReplyView(FragmentManager fm, int position, int side_id, IBinder windowToken) {
        // A reply_id of 0 marks a direct comment, so the zero user id and null nickname passed
        // here are never read.
        showReplyView(fm, position, side_id, 0, 0, null, windowToken);
    }

    /**
     * 回复一条派下的某条评论
     */
    public void showReplyView(FragmentManager fm, int position, int side_id, int reply_id, int reply_user_id,
                              String reply_nickname, IBinder windowToken) {
        // 放进 arguments，界面重建后还在
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("side_id", side_id);
        args.putInt("reply_id", reply_id);
        args.putInt("reply_user_id", reply_user_id);
        args.putString("reply_nickname", reply_nickname);
        args.putBinder("window_token", windowToken);
        // Arguments are set before show so onCreateDialog finds them when the dialog is built.
        setArguments(args);
        show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        // Without arguments the fields keep 0 and null, which reads as a direct comment with no
        // token.
        if (args != null) {
            position = args.getInt("position");
            side_id = args.getInt("side_id");
            reply_id = args.getInt("reply_id");
            reply_user_id = args.getInt("reply_user_id");
            reply_nickname = args.getString("reply_nickname");
            windowToken = args.getBinder("window_token");
        }
        replyApi = new PaiApi<>();
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createContentView reads reply_id and reply_nickname for the hint, so the arguments must
        // be copied before this call.
        dialog.setContentView(createContentView(context));
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the row's own white background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(Utils.screenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 打开时弹出键盘，输入条跟着键盘上移
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

    private View createContentView(Context context) {
        int padding = Utils.dp2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        et_reply = new EditText(context);
        et_reply.setTextSize(15);
        et_reply.setMaxLines(4);
        // The reply hint needs both a non-zero id and a nickname. For example, reply_id 5 with
        // nickname "abc" gives "回复abc:", while id 5 with a null nickname falls back to the generic
        // prompt.
        if (reply_id != 0 && reply_nickname != null) {
            et_reply.setHint("回复" + reply_nickname + ":");
        } else {
            et_reply.setHint("说点什么吧");
        }
        // Zero width with weight 1 lets the field take all the space the button leaves.
        root.addView(et_reply, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        btn_send = new Button(context);
        btn_send.setText("发送");
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(btn_send, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Focus on the field gives the visible soft-input mode set in onCreateDialog a target.
        et_reply.requestFocus();
        return root;
    }

    private void send() {
        // Trimmed first, so text of only spaces counts as empty and never reaches the server; the
        // trimmed text is also what goes into a locally built reply.
        final String content = et_reply.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The application context outlives the fragment, so the callbacks can still show toasts
        // after the dialog or activity is gone.
        final Context context = getActivity().getApplicationContext();
        replyApi.requestReply(side_id, reply_id, content, new QfResultCallback<PaiReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabled while the request is in flight so a second tap does not send the same
                // text again; onAfter turns it back on.
                btn_send.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                btn_send.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PaiReplyEntity response) {
                super.onResponse(response);
                // ret 0 is success. Any other value shows the response's text and leaves the
                // dialog open with the typed text.
                if (response.getRet() == 0) {
                    // The event goes out before dismissal; its position is the one passed to
                    // showReplyView.
                    MyApplication.getBus().post(new ReplyEvent(position, getNewReply(response, content)));
                    Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                    // The response can arrive after the activity has saved its state, where a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 服务器返回了新评论就用它，否则按本地的信息拼一条
     */
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getNewReply(PaiReplyEntity response, String content) {
        // The server's entity is used when present; the fields below are only a fallback.
        if (response.getData() != null) {
            return response.getData();
        }
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = new PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity();
        // The nickname is set only when the app has user data; otherwise it stays unset.
        reply.setUser_id(MyApplication.getInstance().getUid());
        if (MyApplication.getInstance().getUserDataEntity() != null) {
            reply.setNickname(MyApplication.getInstance().getUserDataEntity().getNickname());
        }
        reply.setContent(content);
        // Target user fields are filled only for a reply to a comment.
        if (reply_id != 0) {
            reply.setReply_user_id(reply_user_id);
            reply.setReply_nickname(reply_nickname);
        }
        return reply;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // 收起键盘
        if (windowToken != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the token passed by the caller rather than the dialog's own window.
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        super.onDismiss(dialog);
    }
}
