/*
 * Opens the 48-hour hot threads from MainTabActivity's discover tab and checks their order,
 * paging, footer states and the intent a tapped thread starts, all against ForumServer. A page
 * holds ten threads: the first page ends at the tenth most read, and a drag to the end inserts
 * five more rows before the footer. The second test stops the server so the next page fails, then
 * starts it again on the same port, which the proxy settings from AppTestCase still name, so the
 * footer's retry reaches it.
 */
package com.jalvitix.forum.forum;

import static com.jalvitix.forum.forum.ForumScreens.dragToEnd;
import static com.jalvitix.forum.forum.ForumScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.HomeHotActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.server.ForumServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The 48-hour hot threads from the discover tab (on a tall screen, so a whole page is laid out). */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeHotTest extends AppTestCase {

    /** Opens the 48-hour hot threads from the discover tab. */
    private Activity openHotThreads() throws ClassNotFoundException {
        // Not logged in; settle lets the main screen's startup replies be handled before the
        // discover tab is switched on.
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.toggle_discovery).performClick();
        waitForText(main, "48小时热帖");
        tapText(main.getWindow().getDecorView(), "48小时热帖");
        return follow(main);
    }

    @Test
    public void discoverOpensHotThreadsThatPageAndOpenTheThread() throws Exception {
        Activity opened = openHotThreads();
        assertTrue(opened instanceof HomeHotActivity);
        // waitForText returns the shown text, so the order of threads can be checked by index.
        String page1 = waitForText(opened, "秋天吃蟹的地方");          // the 10th most read
        assertTrue(page1.indexOf("锅盖面哪家最正宗") < page1.indexOf("肴肉配香醋的吃法"));
        assertFalse(page1.contains("外地朋友来了请吃什么"));           // the 11th

        RecyclerView list = opened.findViewById(R.id.recyclerView);
        // Registered just before the drag, so only the second page's inserts are recorded.
        List<String> inserts = insertsOf(list.getAdapter());
        dragToEnd(list);
        waitForText(opened, "外地朋友来了请吃什么");
        // "10+5" means five rows inserted at positions 10 to 14, right after the first page's ten;
        // the footer moves to 15.
        assertEquals(Arrays.asList("10+5"), inserts);                 // the second page's rows, before the footer
        assertFalse(texts(opened).contains("南山徒步路线"));          // older than 48 hours
        // A further drag finds no more threads, so the footer switches to its no-more state.
        dragToEnd(list);
        waitUntil(() -> {
            View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.findViewById(R.id.tv_footer_nomore).getVisibility() == View.VISIBLE;
        });

        // findText only walks attached views, so the list is scrolled back until the first row is
        // laid out again.
        list.scrollToPosition(0);
        settle();
        tapText(opened.getWindow().getDecorView(), "锅盖面哪家最正宗");
        Intent post = shadowOf(opened).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("tid"));
    }

    @Test
    public void aFailedSecondPageIsAskedAgainByTheFooterRetry() throws Exception {
        Activity opened = openHotThreads();
        waitForText(opened, "秋天吃蟹的地方");
        RecyclerView list = opened.findViewById(R.id.recyclerView);
        // Kept so the restarted server listens where the proxy settings already point.
        int port = server.getPort();
        server.stop();
        dragToEnd(list);
        waitUntil(() -> {
            View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.findViewById(R.id.tv_footer_again).getVisibility() == View.VISIBLE;
        });
        // Reassigned so that the @After hook stops this new server.
        server = ForumServer.start(port);
        // After the failed page the list holds the ten rows and the footer, so position 10 is the
        // footer.
        list.getLayoutManager().findViewByPosition(10).findViewById(R.id.tv_footer_again).performClick();
        waitForText(opened, "外地朋友来了请吃什么");
        // 16 is 10 + 5 + 1: the retry appended the second page once, with no first-page rows
        // repeated.
        assertEquals(16, list.getAdapter().getItemCount());           // 10 + 5 and the footer, no repeats
    }
}
