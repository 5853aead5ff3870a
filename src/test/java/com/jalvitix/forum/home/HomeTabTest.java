/*
 * Drives the home tab of MainTabActivity through its fragments and checks what its pages show
 * against the test server's seeded forum data. home() finds HomeFragment in the activity's
 * fragment manager, and the pages are then found in that fragment's child fragment manager, so
 * both lookups come after settle(). The follow page is checked across a login and a logout. The
 * activity page is reached by tapping its tab, then paged by scrolling to its footer, including a
 * page that fails while the server is stopped.
 */
package com.jalvitix.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumSearchActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.fragment.HomeFragment;
import com.jalvitix.forum.fragment.home.HomeActivityFragment;
import com.jalvitix.forum.fragment.home.HomeThreadListFragment;
import com.jalvitix.forum.server.ForumServer;
import com.jalvitix.forum.wedgit.Custom2btnDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's pages, the "关注" list, the activity list (paging, footer states, retry) and search. */
public class HomeTabTest extends AppTestCase {

    /**
     * Returns the first HomeFragment the activity has attached, and fails the test with an
     * AssertionError instead of returning null, so callers can use the result directly.
     */
    private HomeFragment home(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home fragment");
    }

    /** Selects the "活动" tab as a user taps it and gives back the activity list. */
    private RecyclerView showActivities(MainTabActivity main) {
        HomeFragment home = home(main);
        TabLayout tabs = home.getView().findViewById(R.id.tabLayout);
        // The titles are checked before the tap below, because that tap picks the tab by its
        // position 2 and would open the wrong page if the order changed.
        assertEquals("关注", tabs.getTabAt(0).getText().toString());
        assertEquals("热点", tabs.getTabAt(1).getText().toString());
        assertEquals("活动", tabs.getTabAt(2).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();   // the tab strip's third tab
        settle();
        // The page is looked up only after settle(), so that the page the tap selected is attached
        // by then.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeActivityFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no activity page");
    }

    /** Scrolls the list to its end as a fling does; the list asks for the next page when it comes to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer row, so the scroll ends with the footer on
        // screen.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll runs over several frames, so settle() is called only once the state is
        // idle and the list has come to rest.
        waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void followPageShowsEveryonesThreadsThenTheFollowedOnesAfterLoginAndEveryonesAfterLogout() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView list = null;
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            // Several HomeThreadListFragment pages share the class, and the "type" argument tells
            // the follow page apart. If none matches, list stays null and the later lookups fail.
            if (f instanceof HomeThreadListFragment && f.getArguments().getInt("type") == HomeThreadListFragment.TYPE_FOLLOW) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Copied into an effectively final local because list is reassigned in the loop above, and
        // the lambdas below can only capture a final variable.
        RecyclerView follow = list;
        waitUntil(() -> texts(follow).contains("肴肉配香醋的吃法"));   // bob's

        // eve follows only alice
        login("eve", "eve12345");
        waitUntil(() -> texts(follow).contains("新开的面馆试吃"));
        assertTrue(texts(follow).contains("锅盖面哪家最正宗"));
        // Bob's thread must be gone, not just outnumbered, for the list to show followed threads
        // only.
        assertFalse(texts(follow).contains("肴肉配香醋的吃法"));

        SettingActivity setting = start(SettingActivity.class);
        // Logs out the way a user does: the button opens a Custom2btnDialog and the OK button
        // confirms it. Afterwards the follow list shows bob's thread again.
        setting.findViewById(R.id.btn_login_or_exit).performClick();
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        waitUntil(() -> texts(follow).contains("肴肉配香醋的吃法"));
    }

    @Test
    public void activityTabListsActivitiesOpensThemAndSearchOpens() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView list = showActivities(main);
        waitUntil(() -> texts(list).contains("春季摄影大赛"));
        assertTrue(texts(list).contains("活动时间:2023-10-01~2023-10-31"));
        assertTrue(texts(list).contains("美食节投票"));

        // Position 0 is the first activity row, and its tap starts PostActivity with the thread id
        // as a string extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("15", post.getStringExtra("tid"));

        // The search icon sits on HomeFragment's own view, not on the page.
        home(main).getView().findViewById(R.id.imv_search).performClick();
        assertEquals(ForumSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityListPagesShowsNoMoreAtTheEndAndRetriesAFailedPage() throws Exception {
        // Ten more activities, 活动3 to 活动12. The counts below (10 on page 1, 2 on page 2) make
        // twelve rows in all.
        for (int i = 3; i <= 12; i++) {
            server.getStore().addActivity("活动" + i, 1, 3, 0, "files/seed/activity.html");
        }
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView list = showActivities(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);   // page 1: 10 and the footer

        // page 2 fails: the footer offers a retry, and the page is asked again when it is tapped
        int port = server.getPort();
        server.stop();
        scrollToEnd(list);
        // With the server down, the page 2 request fails and the count stays 11, so no rows were
        // added and the footer is still at position 10.
        assertEquals(11, list.getAdapter().getItemCount());
        View again = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_footer_again);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(main.getString(R.string.http_request_failed), ShadowToast.getTextOfLatestToast());
        // ForumServer.start gives a new server object, so the field is replaced and its store gets
        // the same ten activities again before the retry.
        server = ForumServer.start(port);
        for (int i = 3; i <= 12; i++) {
            server.getStore().addActivity("活动" + i, 1, 3, 0, "files/seed/activity.html");
        }
        again.performClick();
        // 10 rows from page 1, 2 rows from page 2 and the footer make 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);   // page 2: the last 2
        scrollToEnd(list);
        assertTrue(texts(list).contains("活动12"));

        // page 3 is empty: "no more", and no further page is asked for
        scrollToEnd(list);
        waitUntil(() -> texts(list).contains("没有更多了"));
        assertFalse(texts(list).contains("加载失败，点击重试"));
        // Still 13: the empty page adds no rows, and the footer only changes its text.
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
