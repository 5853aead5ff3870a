/*
 * Drives PostActivity under Robolectric, opening a thread either by tapping it in a board's list
 * or directly by tid, then reading the URL the web view last loaded and fetching that URL over
 * HTTP to check what the page holds. The first test follows a reply: an empty one is refused
 * before any service starts, an emoji tap adds a bracketed code shown as one image, and sending
 * starts UpLoadService, which the test runs by hand so the reply reaches the server's store. The
 * second test uses the share dialog's manage row (collect, reverse order, only author), checking
 * the reloaded URL and floor order after each tap, then shares to one platform and checks the
 * server counted it. shownPage has to be called after every reload, because it both reads the
 * newest URL and fires the title callback that a rendering web view would fire.
 */
package com.jalvitix.forum.forum;

import static com.jalvitix.forum.forum.ForumScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.common.AppUrls;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.wedgit.share.ForumShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.sharesdk.framework.Platform;

/** A thread's page in PostActivity's web view, a reply with an emoji, and the share and manage dialog. */
@Config(qualifiers = "w360dp-h3000dp")
public class PostTest extends AppTestCase {

    /** What the web view gets for the url (the page the stand-in serves). */
    private static String fetch(String url) throws Exception {
        // A plain GET with no cookies or extra headers, so the body is whatever the server returns
        // for the bare URL.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads 4096-byte chunks and stops when read reports end of stream, which is -1.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            // Decoded as UTF-8 so that the Chinese titles and replies the tests search for compare
            // as written.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The page the web view shows now; its title reaches the screen as the web view reports it. */
    private static String shownPage(PostActivity post, String title) throws Exception {
        WebView web = post.findViewById(R.id.webview);
        // The shadow does not render anything; it only records the last URL passed to the web
        // view.
        String url = shadowOf(web).getLastLoadedUrl();
        // The activity's title view is filled through this callback, and the first test's title
        // assertion depends on it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        return url;
    }

    /**
     * Every thread opened this way belongs to board fid "1", and the board list is skipped.
     */
    private static PostActivity open(String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("fid", "1");
        return start(PostActivity.class, intent);
    }

    @Test
    public void threadFromTheBoardShowsItsPageAndAReplyWithEmojiIsSent() throws Exception {
        login("dave", "dave1234");
        Intent boardIntent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        boardIntent.putExtra("fid", "1");
        ForumListActivity board = start(ForumListActivity.class, boardIntent);
        waitForText(board, "西津渡小吃攻略");
        // Only the first tab page is searched, so the depth-first text search taps the row in that
        // page's list.
        tapText(((ViewPager) board.findViewById(R.id.viewpager)).getChildAt(0), "西津渡小吃攻略");
        Activity opened = follow(board);
        assertTrue(opened instanceof PostActivity);
        PostActivity post = (PostActivity) opened;

        String url = shownPage(post, "西津渡小吃攻略");
        // The thread tapped in the list is tid 3, so the loaded URL is the detail prefix with "3"
        // appended.
        assertEquals(AppUrls.FORUM_POST_DETAIL + "3", url);
        String page = fetch(url);
        assertTrue(page, page.contains("西津渡小吃攻略") && page.contains("收藏了"));
        assertEquals("西津渡小吃攻略", ((TextView) post.findViewById(R.id.tv_title)).getText().toString());

        // an empty reply is refused on the screen
        post.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.showedToast("回复内容不能为空"));
        // No recorded service start shows that the empty check runs in the activity, before any
        // upload.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        EditText reply = post.findViewById(R.id.et_reply);
        reply.setText("好吃");
        // Moves the cursor to the end so the emoji code lands after "好吃" and not at position 0.
        reply.setSelection(reply.length());
        post.findViewById(R.id.imv_emoji).performClick();
        settle();
        GridView emojis = ((ViewPager) post.findViewById(R.id.emoji_viewpager)).getChildAt(0).findViewById(R.id.gridview);
        // A null view and position 0 select the first emoji of the first grid page.
        emojis.performItemClick(null, 0, 0);
        String text = reply.getText().toString();
        // The digits in the code are not fixed; any "[s:" code with digits and a closing bracket
        // after "好吃" passes.
        assertTrue(text, text.matches("好吃\\[s:\\d+\\]"));
        // The box keeps the code as text, but exactly one ImageSpan covers it so it shows as a
        // picture.
        assertEquals(1, ((Spanned) reply.getText()).getSpans(0, text.length(), ImageSpan.class).length);

        post.findViewById(R.id.btn_send).performClick();
        // Robolectric records started services without running them, so the upload has to be
        // started by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        // Creating the service and calling onStartCommand with start id 1 performs the real send
        // on the recorded intent.
        Robolectric.buildService(UpLoadService.class, service).create().startCommand(0, 1);
        waitUntil(() -> ShadowToast.showedToast("回复成功"));
        // The stored reply for thread 3 contains the full text, emoji code included.
        assertTrue(server.getStore().replyContents(3).contains(text));
        assertEquals("", reply.getText().toString());
        // A successful reply reloads the page, so the newest URL's body must now show the reply.
        assertTrue(fetch(shownPage(post, "西津渡小吃攻略")).contains(text));
    }

    /** The dialog's manage row, item at position. */
    private static View manageItem(ForumShareDialog dialog, int position) {
        RecyclerView manage = dialog.findViewById(R.id.forum_recyclerView);
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition gives null
        // and this throws.
        return manage.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon_share);
    }

    private static ForumShareDialog openDialog(PostActivity post) {
        post.findViewById(R.id.imv_share).performClick();
        settle();
        // Each action reopens the dialog and uses whichever dialog was shown last.
        return (ForumShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareDialogCollectsSharesAndReordersOrFiltersThePage() throws Exception {
        login("bob", "bob12345");
        PostActivity post = open("1");
        shownPage(post, "锅盖面哪家最正宗");

        ForumShareDialog dialog = openDialog(post);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("收藏"));
        manageItem(dialog, 0).performClick();
        // Waiting for the store confirms the request arrived; the toast check after it waits for
        // the response to reach the screen.
        waitUntil(() -> server.getStore().isThreadCollected(2, 1));
        waitUntil(() -> ShadowToast.showedToast("收藏帖子成功"));   // the screen says so once the reply is back

        dialog = openDialog(post);
        manageItem(dialog, 4).performClick();       // 倒序查看
        settle();
        String url = shownPage(post, "锅盖面哪家最正宗");
        assertEquals(AppUrls.FORUM_POST_DETAIL + "1&order=desc", url);
        String page = fetch(url);
        // With descending order, "同意楼上" comes before "我投大港那家", the opposite of the default order.
        assertTrue(page, page.indexOf("同意楼上") < page.indexOf("我投大港那家"));

        dialog = openDialog(post);
        manageItem(dialog, 1).performClick();       // 只看楼主
        settle();
        url = shownPage(post, "锅盖面哪家最正宗");
        // contains is used because the URL may still carry the order parameter from the step
        // before.
        assertTrue(url, url.contains("onlyauthor=1"));
        assertFalse(fetch(url).contains("我投大港那家"));

        // both toggles turn off again: all floors, ascending
        dialog = openDialog(post);
        // While a filter is on, the dialog's row reads "查看全部" followed by a line break in the
        // collected texts.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("查看全部\n"));
        manageItem(dialog, 1).performClick();
        settle();
        manageItem(openDialog(post), 4).performClick();
        settle();
        // With both toggles tapped off, the URL is back to the bare tid, with no order or author
        // parameter.
        assertEquals(AppUrls.FORUM_POST_DETAIL + "1", shownPage(post, "锅盖面哪家最正宗"));

        dialog = openDialog(post);
        // the platform's icon above its name takes the tap
        ((View) ForumScreens.findText(dialog.findViewById(R.id.share_recyclerView), "QQ").getParent())
                .findViewById(R.id.icon_share).performClick();
        // Polls until the server's share counter for this thread reaches exactly one.
        waitUntil(() -> server.getStore().getShareCount(1, "1") == 1);
        // The share carries the bare detail URL even though the order and filter were changed
        // earlier.
        assertEquals(AppUrls.FORUM_POST_DETAIL + "1", Platform.getLastShareParams().getTitleUrl());
    }
}
