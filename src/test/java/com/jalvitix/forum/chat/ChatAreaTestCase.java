package com.jalvitix.forum.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.fragment.ChatAllHistoryFragment;

import org.robolectric.annotation.Config;

/**
 * The main screen with a user logged in through LoginActivity, and ways to read list rows and chat messages. The
 * screen is tall, so that every row of the short lists is laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ChatAreaTestCase extends AppTestCase {

    /** Starts the main screen and logs in there as a user would (which also logs the chat in). */
    protected MainTabActivity loggedInMain(String user, String password) {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        login(start(LoginActivity.class, new Intent(main, LoginActivity.class)), user, password);
        // The login screen's start was recorded on main; clearing it means getNextStartedActivity
        // later returns only what the test itself opens.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The chat tab (shown first if it is not). */
    protected static ChatAllHistoryFragment chatTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatAllHistoryFragment) {
                return (ChatAllHistoryFragment) f;
            }
        }
        // Only fragments already added are searched, so the caller must have opened the chat tab
        // first.
        throw new AssertionError("the chat tab is not shown");
    }

    /** The chat tab's conversation list. */
    protected static RecyclerView chatList(MainTabActivity main) {
        return chatTab(main).getView().findViewById(R.id.recyclerView);
    }

    /** A text message from the given chat user, sent at the given time. */
    protected static EMMessage message(String from, String nick, String text, int followed, long time) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new TextMessageBody(text));
        // The nickname and the follow flag travel as message attributes; the tests use 1 for
        // followed and 0 for not.
        message.setAttribute("from", nick);
        message.setAttribute("followed", followed);
        message.setMsgTime(time);
        return message;
    }

    /** A text message arriving now through the chat service from the given chat user. */
    protected static EMMessage receive(String from, String nick, String text, int followed) {
        // Stamped with the current time, so it sorts as the newest conversation.
        EMMessage message = message(from, nick, text, followed, System.currentTimeMillis());
        EMChatManager.getInstance().receiveMessage(message);
        return message;
    }

    /** The shown row of the list whose texts contain the text. */
    protected static View rowWith(RecyclerView list, String text) {
        // Only rows currently laid out are searched; the tall screen keeps every row of the short
        // lists laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"; the list shows:\n" + texts(list));
    }

    protected static String textOf(EMMessage message) {
        // The cast fails for any message whose body is not text.
        return ((TextMessageBody) message.getBody()).getMessage();
    }
}
