/*
 * Exercises the recommended feed on the pai tab of the main screen, locating the list by the type
 * of its adapter. openFeed taps the tab and waits until the list holds more than two items, so at
 * least one post sits between header and footer; footer reads the last adapter position. The tests
 * cover paging until the footer shows no more, pull-to-refresh after the store drops a post, a
 * like toggled and a like refused, replies from a row, and the report screen reached from a
 * reply's long press. row re-lays the list before each lookup, so the tests fetch rows again after
 * settle instead of reusing old views.
 */
package com.jalvitix.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.ReportActivity;
import com.jalvitix.forum.wedgit.PaiReplyDialog;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_HotAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pai tab's recommended feed (header, posts, footer), refresh, paging, likes, replies from a row. */
public class PaiFeedTest extends PaiTestCase {

    /**
     * Polls because posts arrive asynchronously; a count above two rules out a list holding only
     * header and footer.
     */
    private static RecyclerView openFeed(MainTabActivity main) {
        main.findViewById(R.id.toggle_pai).performClick();
        waitUntil(() -> {
            RecyclerView feed = list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class);
            return feed != null && feed.getAdapter().getItemCount() > 2;
        });
        // Searched again here, because the lambda above cannot hand out the list it found.
        return list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class);
    }

    /**
     * The footer sits at the last position, so its index moves as pages are appended.
     */
    private static View footer(RecyclerView feed) {
        return row(feed, feed.getAdapter().getItemCount() - 1);
    }

    @Test
    public void feedShowsHeaderPostsAndFooterAndPagesToTheEnd() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        // header, the first page's 10 posts, footer
        assertEquals(12, feed.getAdapter().getItemCount());
        String header = texts(row(feed, 0));
        assertTrue(header, header.contains("推荐话题") && header.contains("#美食#"));
        assertTrue(header, header.contains("24小时达人") && header.contains("eve"));
        assertTrue(header, header.contains("今日热门"));
        String first = texts(row(feed, 1));
        assertTrue(first, first.contains("新帖广场") && first.contains("下班路上的晚霞") && first.contains("bob:好美"));
        // Row 10 is the tenth post, the last one on the first page.
        assertTrue(texts(row(feed, 10)).contains("分享"));

        // Dragging to the end loads page two: the count grows from 12 to 14, and the footer's
        // progress view shows while more may follow.
        dragToEnd(feed);
        waitUntil(() -> feed.getAdapter().getItemCount() == 14);
        assertEquals(View.VISIBLE, footer(feed).findViewById(R.id.pro_footer).getVisibility());
        // A second drag finds no further posts: the footer switches to its no-more text and the
        // count stays at 14.
        dragToEnd(feed);
        waitUntil(() -> footer(feed).findViewById(R.id.tv_footer_nomore).getVisibility() == View.VISIBLE);
        assertEquals(14, feed.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsTheFeed() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        assertTrue(texts(row(feed, 1)).contains("下班路上的晚霞"));
        // Post 1 is removed in the store before the refresh, so the reload must drop it from row
        // 1.
        server.getStore().removeSide(1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getParent();
        // setRefreshing(true) does not notify the listener, so the test reads the private
        // mListener field and calls onRefresh as a swipe would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The screen clears the refreshing flag once the reload ends; settle then lets the list
        // rebind.
        waitUntil(() -> !refresh.isRefreshing());
        settle();
        assertFalse(texts(row(feed, 1)).contains("下班路上的晚霞"));
    }

    @Test
    public void likeTogglesOnServerAndInRowAndAServerRefusalIsShown() {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        // row 1 holds post 1, liked by three others; row 2 post 3, already liked by alice
        row(feed, 1).findViewById(R.id.rl_zan_operation).performClick();
        // Waits on the store before reading the row, and settle lets the row rebind: the count
        // goes from 3 to 4 and back to 3.
        waitUntil(() -> server.getStore().isSideLiked(myUid(), 1));
        settle();
        assertEquals("4", ((TextView) row(feed, 1).findViewById(R.id.tv_zan_num)).getText().toString());
        row(feed, 1).findViewById(R.id.rl_zan_operation).performClick();
        waitUntil(() -> !server.getStore().isSideLiked(myUid(), 1));
        settle();
        assertEquals("3", ((TextView) row(feed, 1).findViewById(R.id.tv_zan_num)).getText().toString());

        assertTrue(texts(row(feed, 2)).contains("北固山远眺"));
        // Post 3 is deleted on the server while its row still shows, so the like request is
        // refused; the toast carries the server's text and the count stays at 3.
        server.getStore().removeSide(3);
        row(feed, 2).findViewById(R.id.rl_zan_operation).performClick();
        waitUntil(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("3", ((TextView) row(feed, 2).findViewById(R.id.tv_zan_num)).getText().toString());
    }

    @Test
    public void replyFromARowLandsInThatRow() {
        login("bob", "bob12345");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        View second = row(feed, 2);
        assertTrue(texts(second).contains("北固山远眺"));
        // The reply dialog becomes the latest dialog; the first EditText and the first Button
        // inside it are the input and the send button.
        second.findViewById(R.id.rl_pinglun_operation).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        Button send = find(dialog.getWindow().getDecorView(), Button.class);
        // Sending with empty input is refused locally with a toast.
        send.performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("风确实大");
        send.performClick();
        // Waits until the store holds the reply, then checks it shows in row 2 with the sender
        // prefix and not in row 1, so only that position was updated.
        waitUntil(() -> server.getStore().getSideReplies(3).contains("风确实大"));
        settle();
        assertTrue(texts(row(feed, 2)).contains("bob:风确实大"));
        assertFalse(texts(row(feed, 1)).contains("风确实大"));
    }

    @Test
    public void replyToAShownReplyOfAPostWithMoreThanFourRepliesLandsInThatPost() {
        login("bob", "bob12345");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        assertTrue(texts(row(feed, 1)).contains("下班路上的晚霞"));
        // The first two texts go through the reply button; the third taps the first shown reply
        // instead, and it must still land in post 1.
        for (String text : new String[]{"第四条", "第五条", "同感同感"}) {
            row(feed, 1).findViewById(text.equals("同感同感") ? R.id.rel_pinglun_one : R.id.rl_pinglun_operation).performClick();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
            find(dialog.getWindow().getDecorView(), Button.class).performClick();
            // Each round waits for its own text before the next begins, so the replies reach the
            // server in loop order.
            waitUntil(() -> server.getStore().getSideReplies(1).contains(text));
            settle();
        }
    }

    @Test
    public void reportingSomeoneElsesReplySendsItsTypesToTheReportScreen() {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = openFeed(main);
        View post = null;
        // Scans from row 1, skipping the header, and stops at the first post that shows the reply
        // 好美.
        for (int i = 1; post == null && i < feed.getAdapter().getItemCount(); i++) {
            if (texts(row(feed, i)).contains("好美")) {
                post = row(feed, i);
            }
        }
        // A long press on the first shown reply opens the reply menu; the reply is bob's, not
        // alice's, so the menu offers a report.
        post.findViewById(R.id.rel_pinglun_one).performLongClick();
        ((PaiReplyDialog) ShadowDialog.getLatestDialog()).getTx_report().performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives belong_type 2 and type 2, and user_id is the reply author's
        // uid read from the store.
        assertEquals(2, report.getIntExtra("belong_type", 0));
        assertEquals(2, report.getIntExtra("type", 0));
        assertEquals(server.getStore().getUser("bob").getIntValue("uid"), report.getIntExtra("user_id", -1));
    }

    /**
     * Depth-first search that checks the parent before its children and the children in index
     * order, the root included; returns the first view of the type, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
