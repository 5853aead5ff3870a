/*
 * Drives the profile screen through two scenarios: opening the logged-in user's own page from the
 * side menu, and opening another user's page by a "uid" extra. The own-page case checks that the
 * edit control shows, the follow bar is hidden, and a feed row starts a screen with its thread id.
 * The other-user case registers a FollowEvents receiver on the application bus before starting the
 * screen. It removes that receiver in a finally block, so a failed assertion does not leave it
 * attached. The follow steps must run unfollow first, then follow, since each asserts the state
 * the previous one left.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.My.PersonDetailActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.event.FollowUserEvent;
import com.jalvitix.forum.wedgit.Custom2btnDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A user's home page (PersonHomeActivity with PersonHomeAdapter), follow, remark, chat. */
public class PersonHomeTest extends LoggedInTestCase {

    /** Receives what the page posts on the app's bus. */
    public static class FollowEvents {
        /**
         * Follow values in the order the events arrived; an unfollow then a follow records 0 then
         * 1.
         */
        public final List<Integer> follows = new ArrayList<>();

        /**
         * Records each posted event's follow value; only events posted between register and
         * unregister reach it.
         */
        public void onEvent(FollowUserEvent event) {
            follows.add(event.getFollow());
        }
    }

    /**
     * Reads the header title, which shows the user name, or the remark once one is set, as the
     * later check for 老包 shows.
     */
    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void ownHomeFromSideMenuShowsAccountAndFeed() throws Exception {
        // The page opened from the side menu belongs to the logged-in account, so the title must
        // be alice.
        Activity home = openFromSideMenu("alice", "alice123", R.id.rl_left_top);
        String shown = waitForText(home, "#随手拍# 下班路上的晚霞");
        assertEquals("alice", title(home));
        assertTrue(shown.contains("爱拍照的吃货"));
        // On one's own page the edit control shows and the follow bar is gone; the other-user test
        // checks the reverse.
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_follow).getVisibility());

        home.findViewById(R.id.edit).performClick();
        assertStarted(home, PersonDetailActivity.class);

        // her thread 5, third in the feed, was pinged once (by dave)
        RecyclerView list = home.findViewById(R.id.recyclerView);
        clickRow(list, 2);
        assertEquals("5", nextStarted(home).getStringExtra("tid"));
        // The holder is looked up after the click, so the row must still be laid out at position
        // 2; its counter text is the single ping.
        View pings = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_zan_count);
        assertEquals("1", ((TextView) pings).getText().toString());
    }

    @Test
    public void otherUsersHomeFollowsRemarksAndChats() throws Exception {
        login("alice", "alice123");
        FollowEvents events = new FollowEvents();
        // Registered before the screen starts, so no follow event posted while the page loads is
        // missed.
        MyApplication.getBus().register(events);
        try {
            Intent intent = new Intent(MyApplication.getInstance(), PersonHomeActivity.class);
            // The uid extra, given as a string, picks whose page opens; 2 is bob, as the title
            // check shows.
            intent.putExtra("uid", "2");
            Activity home = start(PersonHomeActivity.class, intent);
            waitForText(home, "周末去爬山");
            assertEquals("bob", title(home));
            // Waiting for a second post lets the page finish loading before the follow label is
            // read; alice starts out following bob.
            waitForText(home, "肴肉配香醋的吃法");
            TextView label = home.findViewById(R.id.tv_follow_label);
            assertEquals("已关注", label.getText().toString());
            assertEquals(View.GONE, home.findViewById(R.id.edit).getVisibility());

            // unfollowing asks first
            home.findViewById(R.id.ll_follow).performClick();
            // The confirm dialog is the latest one shown; the unfollow changes nothing until its
            // OK button is pressed.
            Custom2btnDialog confirm = (Custom2btnDialog) latestDialog();
            assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否取消关注"));
            confirm.getOkButton().performClick();
            waitUntil(() -> "关注".equals(label.getText().toString()));
            // The store confirms the change on the server side, not only on the label: user 1 no
            // longer follows user 2.
            assertFalse(server.getStore().isFollowing(1, 2));
            // following happens at once
            home.findViewById(R.id.ll_follow).performClick();
            waitUntil(() -> "已关注".equals(label.getText().toString()));
            assertTrue(server.getStore().isFollowing(1, 2));
            // Exactly two events, unfollow (0) then follow (1); a repeated or missing post would
            // change this list.
            assertEquals(List.of(0, 1), events.follows);

            // the remark, through the share sheet; a blank one is refused there
            home.findViewById(R.id.rl_person_share).performClick();
            // The share sheet is the latest dialog; its set-nickname button opens the remark
            // dialog, which then becomes the latest.
            latestDialog().findViewById(R.id.btn_set_nick_name).performClick();
            Dialog remark = latestDialog();
            ((EditText) remark.findViewById(R.id.edit_remark)).setText("  ");
            // Whitespace alone counts as blank: a toast shows and the dialog stays open.
            remark.findViewById(R.id.btn_confirm).performClick();
            assertEquals("备注名不能为空", lastToast());
            assertTrue(remark.isShowing());
            ((EditText) remark.findViewById(R.id.edit_remark)).setText(" 老包 ");
            // The surrounding spaces are trimmed before saving, so both the title and the stored
            // remark read 老包.
            remark.findViewById(R.id.btn_confirm).performClick();
            waitUntil(() -> "老包".equals(title(home)));
            assertEquals("老包", server.getStore().getRemark(1, 2));

            home.findViewById(R.id.ll_message).performClick();
            // Chat opens for the same uid the page was started with.
            Intent chat = nextStarted(home);
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("2", chat.getStringExtra("uid"));

            RecyclerView list = home.findViewById(R.id.recyclerView);
            // Row 0 starts the post screen with its thread id, 2.
            clickRow(list, 0);
            Intent post = nextStarted(home);
            assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
            assertEquals("2", post.getStringExtra("tid"));
        } finally {
            MyApplication.getBus().unregister(events);
        }
    }
}
