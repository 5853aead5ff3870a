/*
 * Checks the fans and follows lists of a logged-in user. On the fans list, tapping a row opens
 * that user's home. The row's follow button first follows back; once the follow is mutual, the
 * same button opens a chat. The store is checked between the two taps. The follows list opens the
 * followed user's home, and a user with no fans sees the empty view.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;

import org.junit.Test;

/** MyFansActivity and MyFollowsActivity (MyFansAdapter, MyFollowsAdapter). */
public class MyFriendsTest extends LoggedInTestCase {

    /**
     * Both screens host their rows in a view with this id.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    @Test
    public void fansListFollowsBackThenChats() throws Exception {
        Activity fans = openFromSideMenu("alice", "alice123", R.id.ll_fans);
        String shown = waitForText(fans, "carol");
        assertTrue(shown.contains("bob"));
        assertTrue(shown.contains("eve"));
        // rows follow the seed's user order: bob (followed back already), carol, eve
        RecyclerView list = list(fans);
        clickRow(list, 0);
        assertStarted(fans, PersonHomeActivity.class);

        // Alice is uid 1 and carol uid 3. The seed has alice not yet following carol back.
        assertFalse(server.getStore().isFollowing(1, 3));
        // btn_gz on carol's row, position 1, sends the follow request.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_gz).performClick();
        waitUntil(() -> server.getStore().isFollowing(1, 3));
        // Lets the row rebind after the follow succeeds, so the next tap on the same button sees
        // the mutual state.
        settle();
        // now mutual: the same button opens the chat with carol
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_gz).performClick();
        Intent chat = nextStarted(fans);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("uid"));
        assertEquals("carol", chat.getStringExtra("nickname"));
    }

    @Test
    public void followsListShowsFollowedUsersAndOpensTheirHome() throws Exception {
        Activity follows = openFromSideMenu("alice", "alice123", R.id.ll_following);
        String shown = waitForText(follows, "dave");
        assertTrue(shown.contains("bob"));
        // A member level label shown with one of the followed users.
        assertTrue(shown.contains("高级会员"));
        assertFalse(shown.contains("carol"));
        // Row 1 is dave, who opens with uid 4.
        clickRow(list(follows), 1);
        Intent home = nextStarted(follows);
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("4", home.getStringExtra("uid"));
    }

    @Test
    public void userWithoutFansSeesTheEmptyView() throws Exception {
        // Carol has no fans in the seed, so the list shows only the empty text.
        Activity fans = openFromSideMenu("carol", "carol123", R.id.ll_fans);
        waitForText(fans, "暂无数据");
    }
}
