/*
 * Opens alice's forum page from the side menu and checks both tabs. Her own threads show first,
 * and the threads she replied to show after switching tabs. Each row opens PostActivity with its
 * tid. A second test stops the server so only the replies tab fails, then checks the failure row
 * does not carry over to the threads tab.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;

import org.junit.Test;

/** MyForumActivity, the user's threads (MyPublishForumAdapter) and replies (MyReplyForumAdapter). */
public class MyForumTest extends LoggedInTestCase {

    @Test
    public void showsOwnThreadsAndRepliedThreadsEachOpeningPostActivity() throws Exception {
        Activity forum = openFromSideMenu("alice", "alice123", R.id.ll_forum);
        String shown = waitForText(forum, "锅盖面哪家最正宗");
        assertTrue(shown.contains("新开的面馆试吃"));
        // A thread she only replied to must stay off the threads tab.
        assertFalse(shown.contains("肴肉配香醋的吃法"));
        RecyclerView list = forum.findViewById(R.id.recyclerView);
        clickRow(list, 0);
        Intent post = nextStarted(forum);
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // Row 0 of the threads tab is thread 1.
        assertEquals("1", post.getStringExtra("tid"));

        TabLayout tabs = forum.findViewById(R.id.tabLayout);
        // Switching tabs changes what the same RecyclerView shows, which is why list is reused
        // below.
        tabs.getTabAt(1).select();
        shown = waitForText(forum, "肴肉配香醋的吃法");
        assertTrue(shown.contains("南山徒步路线"));
        assertFalse(shown.contains("锅盖面哪家最正宗"));
        // the newest reply first: thread 5 (7 min ago), then 2, 13, 17 by their replies' times
        clickRow(list, 0);
        assertEquals("5", nextStarted(forum).getStringExtra("tid"));
    }

    @Test
    public void backOnTheThreadsTheRepliesFailureIsGone() throws Exception {
        Activity forum = openFromSideMenu("alice", "alice123", R.id.ll_forum);
        waitForText(forum, "锅盖面哪家最正宗");
        // Stopped after the threads tab has loaded, so only the replies request fails.
        server.stop();
        TabLayout tabs = forum.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitForText(forum, "加载失败，点击重试");
        tabs.getTabAt(0).select();
        // Read right away without waiting: switching back must drop the failure row at once.
        assertFalse(texts(forum).contains("加载失败，点击重试"));
    }
}
