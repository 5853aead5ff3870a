/*
 * Checks the view history screen against the ViewHistoryItemEntity rows stored for the logged-in
 * user. Rows are written with ViewHistoryUtil.save the way the detail screens write them, and the
 * screen is then opened from settings or directly. The tests cover the list text, the intents the
 * items start, a swipe that deletes one row and a confirmed clear that deletes all of them, with
 * the database read through stored() after each step.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.activeandroid.query.Select;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.activity.ViewHistoryActivity;
import com.jalvitix.forum.entity.ViewHistoryItemEntity;
import com.jalvitix.forum.util.ViewHistoryUtil;
import com.jalvitix.forum.wedgit.Custom2btnDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** View history: the viewed threads and pai kept in the database, opened, deleted and cleared. */
public class ViewHistoryActivityTest extends AppTestCase {

    /**
     * Counts only the current uid's rows and queries afresh on each call, so it always reflects
     * the latest deletes.
     */
    private static List<ViewHistoryItemEntity> stored() {
        return new Select().from(ViewHistoryItemEntity.class)
                .where("uid=?", MyApplication.getInstance().getUid()).execute();
    }

    /**
     * Pai 2 and thread 1 stored as their detail screens store them when they load (PaiDetailActivity and
     * PostActivity belong to the pai and forum areas, whose layouts are not in this branch).
     */
    private static void viewPaiAndThread() {
        // Pai 2 is saved with TYPE_PAI and thread 1 with TYPE_FORUM; the second test saves both
        // twice to show a repeat adds no rows.
        ViewHistoryUtil.save(ViewHistoryUtil.TYPE_PAI, 2, "#美食# 早茶的蟹黄汤包", "bob", "4小时前", 3, 5);
        ViewHistoryUtil.save(ViewHistoryUtil.TYPE_FORUM, 1, "锅盖面哪家最正宗", "", null, 0, -1);
    }

    @Test
    public void settingsListsViewedPaiAndThreadsAndAnItemOpensItsDetail() throws Exception {
        // Logging in first gives the saved rows alice's uid, which is the uid the screen lists.
        login("alice", "alice123");
        viewPaiAndThread();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_read_history).performClick();
        ViewHistoryActivity history = (ViewHistoryActivity) follow(setting);
        String shown = texts(history);
        assertTrue(shown, shown.contains("#美食# 早茶的蟹黄汤包"));
        assertTrue(shown, shown.contains("锅盖面哪家最正宗"));

        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The pai is listed at position 0 and the thread at position 1, the order the clicks below
        // rely on.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), open.getComponent().getClassName());
        // The pai opens its detail screen with an id extra and the thread with a tid extra, both
        // as strings.
        assertEquals("2", open.getStringExtra("id"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        open = shadowOf(history).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tid"));
    }

    @Test
    public void swipeDeletesOneAndClearRemovesAllFromTheDatabase() {
        login("alice", "alice123");
        viewPaiAndThread();
        viewPaiAndThread();
        assertEquals("viewing again keeps one row each", 2, stored().size());

        ViewHistoryActivity history = start(ViewHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // a left swipe on the first row, handed to the screen's swipe callback as the touch helper would
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(helper, "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored().size());
        // The row that remains is the thread, stored with type 1.
        assertEquals(1, stored().get(0).getType());
        assertFalse(texts(history).contains("#美食# 早茶的蟹黄汤包"));

        // Clearing asks first, and the confirmation's OK button deletes every row and empties the
        // list.
        history.findViewById(R.id.rl_clear_msg).performClick();
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
    }
}
