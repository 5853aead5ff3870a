/*
 * Checks the private messages opened from the side menu of a logged-in user. Bob's conversation in
 * the list opens its history, which shows the user's own message on the sender's side and replies
 * through ChatActivity. The clear dialog's cancel button keeps the messages and its clear button
 * empties the conversation on the server, so the list no longer shows it once it comes back to the
 * front. Other tests cover a user with no private messages and a server that is stopped and then
 * restarted with fresh data. The list is driven through an ActivityController so its lifecycle can
 * be stepped by hand.
 */
package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.jalvitix.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.jalvitix.forum.server.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Private messages from the side menu, one conversation's messages, the reply, and clearing them. */
public class PrivateMessagesTest extends ChatAreaTestCase {

    /** The private messages from the side menu; the controller lets a test come back to the list. */
    private static ActivityController<MyPrivateMsgActivity> openPrivateMessages(MainTabActivity main) {
        // The side menu entry only records an intent; it is built into a controller and set up
        // here.
        main.findViewById(R.id.ll_private_msg).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPrivateMsgActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyPrivateMsgActivity.class, open).setup();
    }

    private Activity openConversationWithBob(Activity dialogs) throws Exception {
        // Waits for the other conversation's text, then checks bob is listed above dave before
        // opening bob's conversation through its last message.
        String shown = waitForText(dialogs, "照片拍得不错");
        assertTrue(shown, shown.indexOf("bob") < shown.indexOf("dave"));
        rowWith((RecyclerView) dialogs.findViewById(R.id.recyclerView), "八点老地方").performClick();
        Activity history = follow(dialogs);
        assertEquals(MyPrivateMsgHistoryActivity.class, history.getClass());
        return history;
    }

    @Test
    public void sideMenuListsConversationsOneShowsItsMessagesAndTheReplyIsSent() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        Activity history = openConversationWithBob(openPrivateMessages(main).get());
        String shown = waitForText(history, "八点老地方");
        // Messages are shown oldest first.
        assertTrue(shown, shown.indexOf("周末一起吃早茶") < shown.indexOf("好呀"));
        // my own message is shown on the sender's side
        View mine = rowWith((RecyclerView) history.findViewById(R.id.recyclerView), "好呀");
        assertTrue(((TextView) mine.findViewById(R.id.pmsg_tv_content_send)).getText().toString().startsWith("好呀"));

        // The reply button opens ChatActivity; the text sent there becomes the last message of
        // conversation 2.
        history.findViewById(R.id.btn_reply).performClick();
        Activity chat = follow(history);
        assertEquals(ChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.et_message)).setText("八点见");
        chat.findViewById(R.id.btn_send).performClick();
        waitForText(chat, "八点见");
        EMConversation withBob = EMChatManager.getInstance().getConversation("2");
        assertEquals("八点见", textOf(withBob.getLastMessage()));
    }

    @Test
    public void clearDialogCancelKeepsAndClearEmptiesTheConversationOnTheServer() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        ActivityController<MyPrivateMsgActivity> dialogs = openPrivateMessages(main);
        Activity history = openConversationWithBob(dialogs.get());
        // The list is paused and stopped as it would be when covered by the history screen, so
        // starting and resuming it later brings it back to the front.
        dialogs.pause().stop();
        waitForText(history, "八点老地方");

        history.findViewById(R.id.imv_clear).performClick();
        // Cancel in the confirmation dialog leaves every message in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        settle();
        assertTrue(texts(history).contains("八点老地方"));

        history.findViewById(R.id.imv_clear).performClick();
        // Clear empties the conversation on the server; the toast confirms it and the messages
        // leave the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_msg).performClick();
        waitUntil(() -> "已清空消息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(history).contains("八点老地方"));

        // back on the list, the cleared conversation is gone
        history.finish();
        // Back in front, the list drops bob's conversation while the other one stays.
        dialogs.start().resume();
        waitUntil(() -> !texts(dialogs.get()).contains("bob"));
        assertTrue(texts(dialogs.get()).contains("照片拍得不错"));
    }

    @Test
    public void aUserWithoutPrivateMessagesSeesTheEmptyNote() throws Exception {
        // carol has no private messages, so the list shows the empty note.
        MainTabActivity main = loggedInMain("carol", "carol123");
        main.findViewById(R.id.ll_private_msg).performClick();
        waitForText(follow(main), "还没有私信哦");
    }

    @Test
    public void unreachableServerShowsTheFailureAndTheRetryShowsTheServersRefusal() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = server.getPort();
        server.stop();
        main.findViewById(R.id.ll_private_msg).performClick();
        MyPrivateMsgActivity dialogs = (MyPrivateMsgActivity) follow(main);
        waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed request the loading view stays visible; a tap on it retries.
        assertEquals(View.VISIBLE, dialogs.mLoadingView.getVisibility());

        // a server restarted with fresh data does not know the session: its answer (ret != 0) is shown
        server = ForumServer.start(port);
        // The retry reaches the restarted server, whose refusal is shown as a toast, and no
        // conversation is listed.
        dialogs.mLoadingView.performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(dialogs).contains("bob"));
    }
}
