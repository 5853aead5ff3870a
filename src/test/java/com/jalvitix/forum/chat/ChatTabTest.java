/*
 * Checks the chat tab of a logged-in user against messages handed straight to the chat manager. It
 * covers the row order and which rows are collapsed or hidden, the per-row and total unread
 * counts, and opening a chat from a row, which marks it read and lowers the main screen's label.
 * It also covers deleting a conversation by long press, the contacts screen reached from the tab,
 * and the login prompt shown when no one is logged in. Rows are found by their text through
 * rowWith, which only sees laid-out rows.
 */
package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.Chat.ChatContactsActivity;
import com.jalvitix.forum.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The chat tab's conversations, unread counts, and a conversation opened and answered. */
public class ChatTabTest extends ChatAreaTestCase {

    /**
     * The assistant conversation's text, present for a logged-in user without any message being
     * received.
     */
    private static final String WELCOME = "欢迎来到镇江圈，有问题可以随时找我。";

    @Test
    public void chatTabListsConversationsFollowsNewMessagesAndOpensAChat() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        // Received before the chat tab is first shown, so bob's row must already be in the list
        // when it opens.
        receive("2", "bob", "在吗", 1);

        main.findViewById(R.id.toggle_chat).performClick();
        waitForText(main, "小助手");
        RecyclerView list = chatList(main);
        TextView unreadLabel = main.findViewById(R.id.unread_msg_number);
        assertTrue(texts(rowWith(list, "小助手")).contains(WELCOME));
        assertTrue(texts(rowWith(list, "bob")).contains("在吗\n"));
        // Two unread: the assistant's welcome and bob's message.
        assertEquals("2", unreadLabel.getText().toString());

        receive("3", "carol", "晚上好", 1);
        waitForText(main, "carol");
        // A message arriving while the tab is shown adds carol's row with a count of 1 and raises
        // the label from 2 to 3.
        assertTrue(texts(rowWith(list, "carol")).contains("1"));
        assertEquals("3", unreadLabel.getText().toString());

        rowWith(list, "bob").performClick();
        // Tapping bob's row records a ChatActivity intent with bob's chat id as uid; the test
        // starts the activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("uid"));
        Activity chat = start(ChatActivity.class, next);
        waitForText(chat, "在吗");
        // Showing the conversation marks bob's message read, and after settle the main label drops
        // by that one message, from 3 to 2.
        assertEquals(0, EMChatManager.getInstance().getConversation("2").getUnreadMsgCount());
        settle();
        assertEquals("2", unreadLabel.getText().toString());

        ((EditText) chat.findViewById(R.id.et_message)).setText("马上到");
        chat.findViewById(R.id.btn_send).performClick();
        waitForText(chat, "马上到");
        EMConversation stored = EMChatManager.getInstance().getConversation("2");
        assertEquals("马上到", textOf(stored.getLastMessage()));
        // The sent text becomes the last message of conversation 2, sent from chat id 1, the id
        // this login has in the chat.
        assertEquals("1", stored.getLastMessage().getFrom());
    }

    @Test
    public void newestConversationFirstUnfollowedCollapsedAndNotCountedNoticeHidden() {
        MainTabActivity main = loggedInMain("alice", "alice123");
        // Times relative to now: bob 2 hours ago, carol 1 hour, dave 30 minutes, eve 150 minutes,
        // the notice 10 minutes; followed 0 marks dave and eve as unfollowed.
        long now = System.currentTimeMillis();
        EMChatManager chat = EMChatManager.getInstance();
        chat.receiveMessage(message("2", "bob", "两小时前", 1, now - 7200000));
        chat.receiveMessage(message("3", "carol", "一小时前", 1, now - 3600000));
        chat.receiveMessage(message("4", "dave", "我是路人", 0, now - 1800000));
        chat.receiveMessage(message("5", "eve", "更早的路人", 0, now - 9000000));
        chat.receiveMessage(message("notice", "系统", "系统公告", 1, now - 600000));

        main.findViewById(R.id.toggle_chat).performClick();
        waitForText(main, "小助手");
        String shown = texts(chatList(main));
        // Followed rows are ordered with the welcome row first, then carol (1 hour ago) before bob
        // (2 hours ago).
        assertTrue(shown, shown.indexOf("小助手") < shown.indexOf("carol"));
        assertTrue(shown, shown.indexOf("carol") < shown.indexOf("bob"));
        // The unfollowed senders collapse into one row at the top that shows only the newest of
        // them, dave at 30 minutes rather than eve at 150.
        assertTrue(shown, shown.startsWith("未关注人的消息\ndave：我是路人\n"));
        // Neither the older unfollowed message nor the message from the notice id is shown
        // anywhere.
        assertTrue(shown, !shown.contains("更早的路人") && !shown.contains("系统公告"));
        // welcome, carol, bob: the unfollowed and the notice conversations are not counted
        assertEquals("3", ((TextView) main.findViewById(R.id.unread_msg_number)).getText().toString());
    }

    @Test
    public void longPressDeletesAConversation() {
        MainTabActivity main = loggedInMain("alice", "alice123");
        receive("2", "bob", "在吗", 1);
        main.findViewById(R.id.toggle_chat).performClick();
        waitForText(main, "小助手");
        TextView unreadLabel = main.findViewById(R.id.unread_msg_number);
        assertEquals("2", unreadLabel.getText().toString());

        // The long press opens a dialog whose first item is the delete entry; clicking it must
        // remove bob's row and his conversation from the chat manager.
        rowWith(chatList(main), "bob").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除会话", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog.getListView()).performItemClick(0);
        settle();

        assertTrue(!texts(chatList(main)).contains("bob"));
        assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey("2"));
        // Only the welcome message is left unread.
        assertEquals("1", unreadLabel.getText().toString());
    }

    @Test
    public void contactsButtonListsTheAdminAndFollowedUsers() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        main.findViewById(R.id.toggle_chat).performClick();
        settle();
        // The contacts button is looked up in the chat tab's own view.
        chatTab(main).getView().findViewById(R.id.img_contacts).performClick();
        Activity contacts = follow(main);
        assertEquals(ChatContactsActivity.class, contacts.getClass());
        String shown = waitForText(contacts, "dave");
        // From the assistant onward, the contacts list shows exactly the assistant, bob and dave,
        // in that order.
        assertEquals("小助手\nbob\ndave\n", shown.substring(shown.indexOf("小助手")));

        rowWith((RecyclerView) contacts.findViewById(R.id.recyclerView), "小助手").performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The assistant's row opens a chat with uid admin.
        assertEquals("admin", next.getStringExtra("uid"));
    }

    @Test
    public void loggedOutTheTabOffersLogin() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.toggle_chat).performClick();
        settle();
        View tab = chatTab(main).getView();
        // Logged out, the tab shows the login note and hides the list; the login button and the
        // contacts button both start LoginActivity.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rel_nologin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swiperefreshlayout).getVisibility());
        tab.findViewById(R.id.btn_gologin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.img_contacts).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
