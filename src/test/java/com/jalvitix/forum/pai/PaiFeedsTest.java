/*
 * Robolectric tests of three pai lists. The first shows posts near the device or near a post's
 * place, the second is the newest-posts square, and the third shows the week's or month's hot
 * posts under two tabs. Each test reaches its screen by clicks or a direct start. It then waits
 * for a RecyclerView with the expected adapter type to fill, reads rows by their text and loads
 * the next page by dragging to the end. Device location and store state are set before the screen
 * opens, and the location is reset after each test.
 */
package com.jalvitix.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.Pai_NearDynamicActivity;
import com.jalvitix.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.jalvitix.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.jalvitix.forum.activity.Pai.adapter.Pai_NearDynamicAdapter;
import com.jalvitix.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.jalvitix.forum.activity.Pai.adapter.Pai_WeekorMonthHotAdapter;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_HotAdapter;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The nearby, newest and week's/month's hot pai feeds. */
public class PaiFeedsTest extends PaiTestCase {

    /**
     * Runs after each test, so the Nanjing location set by the nearby test does not carry into the
     * others.
     */
    @After
    public void deviceBackHome() {
        LocationClient.resetDeviceLocation();
    }

    /**
     * Switches the main tab to pai and waits for more than two feed items, since row 0 is used as
     * the header and row 1 as a post.
     */
    private static RecyclerView feed(MainTabActivity main) {
        main.findViewById(R.id.toggle_pai).performClick();
        waitUntil(() -> list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class) != null
                && list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class).getAdapter().getItemCount() > 2);
        return list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class);
    }

    /**
     * Waits for more than one item because each list carries one item besides its posts; the
     * nearby list shows 2 items for a single post.
     */
    private static RecyclerView shownList(Activity a, Class<?> adapterType) {
        waitUntil(() -> list(a.getWindow().getDecorView(), adapterType) != null
                && list(a.getWindow().getDecorView(), adapterType).getAdapter().getItemCount() > 1);
        return list(a.getWindow().getDecorView(), adapterType);
    }

    @Test
    public void nearbyListsPostsAroundTheDeviceOrAroundAPostsPlace() throws Exception {
        // The location is set before the activity starts, so the nearby screen has it when it
        // opens.
        LocationClient.setDeviceLocation(32.06, 118.78, "南京市", "南京市鼓楼区");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = feed(main);
        row(feed, 1).findViewById(R.id.ll_hot_near).performClick();
        Activity near = follow(main);
        assertTrue(near instanceof Pai_NearDynamicActivity);
        RecyclerView list = shownList(near, Pai_NearDynamicAdapter.class);
        // only the Nanjing post is within reach of a phone in Nanjing
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("南京的梧桐"));

        // The address of the same feed row opens the nearby list for that post's place instead of
        // the device's.
        row(feed, 1).findViewById(R.id.ll_address).performClick();
        Activity place = follow(main);
        RecyclerView around = shownList(place, Pai_NearDynamicAdapter.class);
        assertTrue(texts(place).contains("解放路"));
        assertTrue(texts(row(around, 0)).contains("下班路上的晚霞"));
        assertTrue(texts(row(around, 1)).contains("周末去哪玩"));
        assertFalse(texts(around).contains("南京的梧桐"));
        // eleven posts around it: the next page's one post goes in right after the first ten
        List<String> inserts = insertsOf(around.getAdapter());
        // insertsOf is taken before the drag, so it records only the next page's insert; "10+1"
        // reads as one item at position 10.
        dragToEnd(around);
        // Twelve items: eleven posts plus the extra item.
        waitUntil(() -> around.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("10+1"), inserts);
    }

    @Test
    public void newSquareListsNewestFirstAndPagesByTheLastId() {
        Pai_NewForumSquareActivity square = start(Pai_NewForumSquareActivity.class);
        RecyclerView list = shownList(square, Pai_NewForumSquareAdapter.class);
        // The first page holds ten posts, rows 0 to 9, newest at row 0, plus the extra item.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("雨后的西津渡"));
        assertTrue(texts(row(list, 9)).contains("北固山远眺"));
        // The second page brings the count to 13, with a post at row 11. The next drag finds
        // nothing new: row 12's no-more text shows, and the count stays at 13.
        dragToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(list, 11)).contains("下班路上的晚霞"));
        dragToEnd(list);
        waitUntil(() -> row(list, 12).findViewById(R.id.tv_footer_nomore).getVisibility() == View.VISIBLE);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void moreHotShowsTheWeeksOrTheMonthsHotPosts() throws Exception {
        // eve's only post is ten days old: in the month's list, not in the week's
        server.getStore().setSideAge(8, 14400);
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        // Row 0 of the hot feed is a header, and its more link leads to the hot list.
        View header = row(feed(main), 0);
        assertEquals("更多热门", ((TextView) header.findViewById(R.id.tv_bar)).getText().toString());
        header.findViewById(R.id.ll_bar_more).performClick();
        Activity hot = follow(main);
        assertTrue(hot instanceof Pai_WeekorMonthHotWithChooseActivity);
        RecyclerView list = shownList(hot, Pai_WeekorMonthHotAdapter.class);
        assertTrue(texts(hot).contains("本周最热"));
        // 11 posts this week: ten, then one more on the next page; none of them eve's
        assertEquals(11, list.getAdapter().getItemCount());
        // Taken before the drag, as in the nearby test, so only the second page's insert is
        // recorded.
        List<String> inserts = insertsOf(list.getAdapter());
        dragToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("10+1"), inserts);
        // rowTexts joins rows 0 to 10, the week's eleven posts, and none of them may name eve.
        assertFalse(rowTexts(list, 11).contains("eve"));

        // the like button of the top post (post 1, not yet alice's like) is off while its animation
        // plays, and the like counts once
        View zan = row(list, 0).findViewById(R.id.ll_zan);
        zan.performClick();
        // Checked straight after the click, with no wait, so the button is off while the animation
        // plays. settle then lets the animation end, so a second request would show in the call
        // count.
        assertFalse(zan.isEnabled());
        waitUntil(() -> server.getStore().isSideLiked(myUid(), 1));
        settle();
        assertEquals(1, server.getStore().getCallCount("side/like"));
        assertEquals("4", ((TextView) row(list, 0).findViewById(R.id.tv_zan_num)).getText().toString());

        TabLayout tabs = hot.findViewById(R.id.tabLayout);
        // Tab 1 swaps the month's posts into the same RecyclerView. It also has 11 items, and
        // eve's ten-day-old post shows within rows 0 to 9.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 10).contains("eve"));
    }

    /**
     * Joins the texts of rows 0 to rows-1, so the second argument is a row count and not an index.
     */
    private static String rowTexts(RecyclerView list, int rows) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            b.append(texts(row(list, i)));
        }
        return b.toString();
    }
}
