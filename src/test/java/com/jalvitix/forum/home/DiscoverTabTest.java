/*
 * Robolectric tests for the discover tab. showDiscover switches to the tab and gets the list view
 * from the DiscoveryFragment. tapCell finds a grid cell by its container id and its text, clicks
 * it, and reads the intent Robolectric recorded, since no activity is actually launched. The first
 * test checks each grid entry's target and extras, then the banner: it taps the shown ad, lets the
 * main looper run five seconds for the automatic advance, and taps the next ad. The second test
 * stops the server before the tab loads so the fragment shows its failure view, restarts the
 * server on the same port, and taps that view to retry.
 */
package com.jalvitix.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.HomeHotActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.fragment.discover.DiscoveryFragment;
import com.jalvitix.forum.server.ForumServer;
import com.jalvitix.forum.wedgit.HackyViewPager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The discover tab's grid and banner, each entry opening its target. */
public class DiscoverTabTest extends AppTestCase {

    private RecyclerView showDiscover(MainTabActivity main) {
        main.findViewById(R.id.toggle_discovery).performClick();
        // Settling lets the fragment attach and create its view before the fragment manager is
        // searched.
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Thrown when switching tabs did not add a DiscoveryFragment.
        throw new AssertionError("no discover fragment");
    }

    /** The grid cell showing the text, clicked as a user taps it; gives back what it started. */
    private static Intent tapCell(MainTabActivity main, View grid, String text) {
        View cell = findCell(grid, text);
        cell.performClick();
        // Reading the next started activity removes it from the record, so each tap's intent is
        // read once; the result is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View findCell(View v, String text) {
        // The first linearlayout, searched depth first, whose subtree text contains the wanted
        // text as a substring. An outer container with the same id would match before its
        // children.
        if (v.getId() == R.id.linearlayout && texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findCell(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The banner page at the pager's current item. */
    private static View currentAd(HackyViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps a package-private position in each child's layout params, and child
            // order does not follow page order, so the field is read by reflection to tell the
            // shown page from offscreen ones.
            int position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
            if (position == pager.getCurrentItem()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void gridAndBannerEntriesOpenTheirTargets() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView list = showDiscover(main);
        // The grid loads asynchronously; one entry's text shows that the rows are bound.
        waitUntil(() -> texts(list).contains("48小时热帖"));

        Intent hot = tapCell(main, list, "48小时热帖");
        assertEquals(HomeHotActivity.class.getName(), hot.getComponent().getClassName());
        Intent board = tapCell(main, list, "镇江美食");
        assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("1", board.getStringExtra("fid"));
        Intent web = tapCell(main, list, "活动");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The web entry's address is the server's base URL plus a seed file path, and the cell
        // text is passed as the page title.
        assertEquals(server.getBaseUrl() + "files/seed/activity.html", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        HackyViewPager banner = list.findViewById(R.id.viewpager);
        LinearLayout dots = list.findViewById(R.id.point_linearlayout);
        // One dot per ad, so the banner holds two ads.
        assertEquals(2, dots.getChildCount());
        currentAd(banner).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("15", post.getStringExtra("tid"));

        // the banner moves on by itself every 5 s
        int first = banner.getCurrentItem();
        // Advancing the paused looper's clock by exactly five seconds runs the scheduled advance
        // once, so the item increases by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, banner.getCurrentItem());
        currentAd(banner).performClick();
        Intent tag = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), tag.getComponent().getClassName());
        // The second ad opens a tag page, not a thread, with tag id "1".
        assertEquals("1", tag.getStringExtra("tag_id"));
    }

    @Test
    public void failedLoadShowsRetryAndTheGridComesOnRetry() throws Exception {
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.getPort();
        // Stopping before the activity starts makes the discover tab's first load fail.
        server.stop();
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView list = showDiscover(main);
        DiscoveryFragment discover = (DiscoveryFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoveryFragment).findFirst().get();
        waitUntil(() -> texts(discover.mLoadingView).contains("加载失败"));
        assertFalse(texts(list).contains("48小时热帖"));

        // The field is replaced so that code run after this point reaches the live server.
        server = ForumServer.start(port);
        // Tapping the failure view starts the load again.
        discover.mLoadingView.performClick();
        waitUntil(() -> texts(list).contains("48小时热帖"));
        assertEquals(View.GONE, discover.mLoadingView.getVisibility());
        assertTrue(texts(list).contains("镇江美食"));
    }
}
