/*
 * Opens a chat with user 3 from a logged-in main screen and checks three things. The title shows
 * the nickname passed in the intent. A message that arrives while the chat is open is shown and
 * leaves the conversation with no unread messages. A text of only spaces is refused with a toast
 * and is not stored.
 */
package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An open chat shows what arrives and marks it read; an empty text is not sent. */
public class ChatActivityTest extends ChatAreaTestCase {

    @Test
    public void arrivingMessagesShowReadAndAnEmptyTextIsRefused() {
        MainTabActivity main = loggedInMain("alice", "alice123");
        Intent intent = new Intent(main, ChatActivity.class);
        intent.putExtra("uid", "3");
        intent.putExtra("nickname", "carol");
        Activity chat = start(ChatActivity.class, intent);
        // The first six characters are the nickname and the line break that ends each shown text.
        assertEquals("carol\n", texts(chat).substring(0, 6));

        receive("3", "carol", "你在哪", 1);
        waitForText(chat, "你在哪");
        EMConversation withCarol = EMChatManager.getInstance().getConversation("3");
        assertEquals(0, withCarol.getUnreadMsgCount());

        ((EditText) chat.findViewById(R.id.et_message)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        // The conversation still holds only the received message, so the blank send added nothing.
        assertEquals(1, withCarol.getMsgCount());
    }
}
