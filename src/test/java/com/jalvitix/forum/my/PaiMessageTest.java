/*
 * Opens PaiMessageActivity the way a notification click does and checks the reminder list. Each
 * row opens its thread, and the avatar opens the replying user's home. Back from a
 * notification-opened screen goes to the main screen. Opened directly with type 2, the screen
 * lists pings only, and back starts nothing. Both tests log alice in first, since the list belongs
 * to the user.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.My.mypai.PaiMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** PaiMessageActivity, opened by a push click, lists the user's reminders through ForumMessageAdapter. */
public class PaiMessageTest extends LoggedInTestCase {

    @Test
    public void pushClickOpensRemindersEachOpeningTheThreadOrTheUser() throws Exception {
        login("alice", "alice123");
        UMessage message = new UMessage();
        // A push with this type extra opens PaiMessageActivity, as the assertion below shows.
        message.extra.put("type", "60");
        PushAgent.getInstance(MyApplication.getInstance()).deliverNotificationClick(message);
        // The push handler starts the screen from the application context, so the intent is read
        // from the application's shadow rather than an activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaiMessageActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is created from the intent the push started, so it sees the same extras.
        Activity messages = start(PaiMessageActivity.class, opened);

        String shown = waitForText(messages, "同意楼上");
        assertTrue(shown.contains("我投大港那家"));
        assertTrue(shown.contains("锅盖面哪家最正宗"));
        // Pings belong to the type 2 list, not this one.
        assertFalse(shown.contains("顶了你的帖子"));
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        clickRow(list, 0);
        Intent thread = nextStarted(messages);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("tid"));
        // Within the same row, the avatar opens the replying user's home, uid 3, while the row
        // itself opens the thread.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friend_head).performClick();
        Intent user = nextStarted(messages);
        assertEquals(PersonHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("3", user.getStringExtra("uid"));

        // opened from the notification, back leads to the main screen
        messages.onBackPressed();
        assertStarted(messages, MainTabActivity.class);
        assertTrue(messages.isFinishing());
    }

    @Test
    public void typeTwoListsPingsOnly() throws Exception {
        login("alice", "alice123");
        Intent intent = new Intent(MyApplication.getInstance(), PaiMessageActivity.class);
        // Started directly with type 2 in the extras rather than from a notification, which
        // selects the pings list.
        intent.putExtra("type", 2);
        Activity messages = start(PaiMessageActivity.class, intent);
        String shown = waitForText(messages, "新开的面馆试吃");
        assertTrue(shown.contains("dave"));
        assertFalse(shown.contains("同意楼上"));
        messages.onBackPressed();
        // Without the notification's extras, back only finishes and starts no other screen.
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
    }
}
