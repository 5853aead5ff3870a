/*
 * Drives the board screen, ForumListActivity, against the ForumServer that AppTestCase starts for
 * each test. Each test opens a board either by tapping a plate in the forum tab or directly from
 * an intent carrying the board id and name, then checks shown texts, the server store, toasts and
 * started intents. The three tab pages fill from separate replies that can arrive in any order, so
 * each check waits on the page whose reply carries the text, not on the whole screen. Two tests
 * shrink the tall default screen so the lists have something left to scroll.
 */
package com.jalvitix.forum.forum;

import static com.jalvitix.forum.forum.ForumScreens.dragToEnd;
import static com.jalvitix.forum.forum.ForumScreens.page;
import static com.jalvitix.forum.forum.ForumScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;

import com.alibaba.fastjson.JSONArray;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A board's thread list, its top threads, its tabs and paging, and following it (on a tall screen, so a whole page of threads is laid out). */
@Config(qualifiers = "w360dp-h3000dp")
public class ForumBoardTest extends AppTestCase {

    /**
     * The board id goes in as a string extra under "fid" and the shown name under "FNAME"; the
     * recreate test passes this intent to an ActivityController, so the recreated screen is built
     * from the same extras.
     */
    private static Intent boardIntent(String fid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("FNAME", name);
        return intent;
    }

    /**
     * Skips the forum tab and any login, so the board loads logged out unless the test logged in
     * first.
     */
    private static ForumListActivity openBoard(String fid, String name) {
        return start(ForumListActivity.class, boardIntent(fid, name));
    }

    @Test
    public void plateOpensBoardWithThreadsAndFollowToggles() throws Exception {
        // Logged in, so the follow button works on this user's followed boards in the server
        // store.
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        // Lets the main screen's startup replies be handled before the forum tab is switched on.
        settle();
        main.findViewById(R.id.toggle_forum).performClick();
        waitForText(main, "镇江美食");
        tapText(main.getWindow().getDecorView(), "镇江美食");
        // follow looks for the intent first on the main screen and then on the application, and
        // builds whichever activity it names.
        Activity board = follow(main);
        assertTrue(board instanceof ForumListActivity);
        // the last-reply tab's reply also fills the header and its follow button; the other tabs may come back first
        View lastReply = page(board, 0);
        // Once the last-reply page shows its thread, the header that the same reply fills is
        // expected too, so the top thread is checked on the whole board without a further wait.
        waitUntil(() -> texts(lastReply).contains("西津渡小吃攻略"));
        assertTrue(texts(board).contains("肴肉配香醋的吃法"));   // the top thread

        // The store starts with this board followed, so the first click unfollows and the second
        // follows again; each step waits on the store because the click only sends a request.
        assertTrue(server.getStore().isForumFavored(1, 1));
        board.findViewById(R.id.btn_collect_plat).performClick();
        waitUntil(() -> !server.getStore().isForumFavored(1, 1));
        waitUntil(() -> ShadowToast.showedToast("取消收藏成功"));   // the screen says so once the reply is back
        board.findViewById(R.id.btn_collect_plat).performClick();
        waitUntil(() -> server.getStore().isForumFavored(1, 1));
    }

    @Test
    public void topThreadsExpandAndCollapseAndOpenFromTheBoardDetail() throws Exception {
        // Opened logged out; the top threads come with the last-reply page's reply.
        ForumListActivity board = openBoard("2", "二手市场");
        View replies = page(board, 0);
        waitUntil(() -> texts(replies).contains("置顶：发帖格式"));
        // Collapsed, only the first top thread is listed.
        assertFalse(texts(replies).contains("置顶：版主招募"));
        // tapText climbs to the nearest ancestor with a click listener, so the label works even if
        // it takes no clicks itself; settle lets the list redraw.
        tapText(replies, "展开");
        settle();
        assertTrue(texts(replies).contains("置顶：版主招募"));
        tapText(replies, "收起");
        settle();
        assertFalse(texts(replies).contains("置顶：版主招募"));
        assertTrue(texts(replies).contains("展开"));

        // the board's detail page lists the top threads; a tap on one opens it
        board.findViewById(R.id.ll_head_forum).performClick();
        Activity detail = follow(board);
        waitForText(detail, "置顶：版主招募");
        tapText(detail.getWindow().getDecorView(), "置顶：版主招募");
        // Robolectric only records the started intent, so the test checks its target and extra
        // instead of opening the thread.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("204", next.getStringExtra("tid"));
    }

    @Test
    public void tabsListByLastReplyNewestAndDigest() {
        login("alice", "alice123");
        // Set only when the reply's ret is 0, so a failed reply makes waitUntil fail after its 10
        // s limit rather than let the test go on.
        AtomicBoolean replied = new AtomicBoolean();
        // Replies to thread "12" through the app's own API before the board opens, so that thread
        // moves to the front of the last-reply order.
        new ForumApi<ResultEntity>().requestReplyThread("1", "12", "家常菜打卡", "0", "0", "顶一下", "0",
                new JSONArray(), new QfResultCallback<ResultEntity>() {
                    @Override
                    public void onResponse(ResultEntity response) {
                        replied.set(response.getRet() == 0);
                    }
                });
        waitUntil(replied::get);

        ForumListActivity board = openBoard("1", "镇江美食");
        // Pages are taken by child index of the ViewPager, so the single wait below covers all
        // three tabs' replies.
        View lastReply = page(board, 0);
        View newest = page(board, 1);
        View digest = page(board, 2);
        waitUntil(() -> texts(lastReply).contains("家常菜打卡")
                && texts(newest).contains("锅盖面哪家最正宗") && texts(digest).contains("新开的面馆试吃"));
        // the thread just replied to leads the last-reply tab; the newest tab's first page ends before it
        assertFalse(texts(newest).contains("家常菜打卡"));
        // That thread falls beyond the first page of the last-reply tab.
        assertFalse(texts(lastReply).contains("外地朋友来了请吃什么"));
        assertFalse(texts(digest).contains("西津渡小吃攻略"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lastReplyTabPagesWhenDraggedToItsEndUntilNoMore() {
        // On this shorter screen the first page does not fit, so dragging to the end asks for the
        // next page.
        ForumListActivity board = openBoard("1", "镇江美食");
        View lastReply = page(board, 0);
        RecyclerView list = lastReply.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);   // the top row, 10 threads, the footer
        dragToEnd(list);
        // 12 rows become 14: the second page adds two threads before the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        dragToEnd(list);
        waitUntil(() -> texts(lastReply).contains("外地朋友来了请吃什么"));
        waitUntil(() -> {
            // The footer is the last adapter position; findViewByPosition gives null until that
            // row is laid out, hence the null check.
            View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.findViewById(R.id.tv_footer_nomore).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void doubleTapOnTheToolbarOfARecreatedBoardScrollsTheTabToTheTop() {
        // Built through a controller rather than start() so the same controller can recreate the
        // activity.
        ActivityController<ForumListActivity> controller =
                Robolectric.buildActivity(ForumListActivity.class, boardIntent("1", "镇江美食")).setup();
        waitForText(controller.get(), "锅盖面哪家最正宗");
        controller.recreate();                                      // as after a rotation
        ForumListActivity board = controller.get();
        // The page and list are looked up again on the recreated activity, because the views of
        // the first one are gone.
        RecyclerView list = page(board, 0).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Position 11 is the footer of the 12 rows, so afterwards the first visible row is past 0
        // and the scroll-to-top has something to undo.
        list.scrollToPosition(11);
        settle();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        View toolbar = board.findViewById(R.id.rl_toolbar);
        // Two down-up pairs 100 ms apart on the toolbar, stamped with uptime so they read as one
        // double tap.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[] {t, t + 100}) {
            toolbar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            toolbar.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Test
    public void unknownBoardShowsTheServersText() {
        // Board id "99" is unknown to the server; its error text is shown as a toast.
        openBoard("99", "无");
        waitUntil(() -> ShadowToast.showedToast("版块不存在"));
    }
}
