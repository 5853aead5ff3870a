/*
 * Robolectric tests of a pai post's detail screen. They drive its views and check the results
 * against a test server whose store they read back. Each test logs in and reaches a
 * PaiDetailActivity, either by tapping a row of the main tab's hot feed or by starting it with an
 * "id" extra. Each then waits for the post's text before touching the reply list. Rows are read by
 * position, so every new reply pushes the older ones down a row. Each change is checked twice:
 * once in the server store and once in the redrawn rows.
 */
package com.jalvitix.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiLikeListActivity;
import com.jalvitix.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_HotAdapter;
import com.jalvitix.forum.wedgit.PaiReplyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A pai post's detail: like and unlike, a reply with an emoji, the likers, deleting one's own replies. */
public class PaiDetailTest extends PaiTestCase {

    /**
     * Starts the detail screen directly, without the feed, and passes the post id as the string
     * extra "id". The tests pass "2", a post that holds one reply in the store at the start.
     */
    private static PaiDetailActivity openDetail(String sideId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", sideId);
        return start(PaiDetailActivity.class, intent);
    }

    /**
     * The reply list is filled after the post loads, so this waits for a RecyclerView with a
     * PaiDetailsAdapter before returning it. Callers keep that view and read its rows again as it
     * redraws.
     */
    private static RecyclerView replies(Activity detail) {
        waitUntil(() -> list(detail.getWindow().getDecorView(), PaiDetailsAdapter.class) != null);
        return list(detail.getWindow().getDecorView(), PaiDetailsAdapter.class);
    }

    @Test
    public void postOpensFromFeedAndLikeReplyWithEmojiAndLikersWork() throws Exception {
        login("eve", "eve12345");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.toggle_pai).performClick();
        // More than two items are awaited because row 1 is tapped next, and the feed's row 0
        // serves as a header in these tests.
        waitUntil(() -> list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class) != null
                && list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class).getAdapter().getItemCount() > 2);
        RecyclerView feed = list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class);
        // Tapping the expandable text of feed row 1 opens the post whose text is awaited next. The
        // like checks below use post id 1, so this row must be that post.
        row(feed, 1).findViewById(R.id.expandable_text).performClick();
        Activity detail = follow(main);
        waitForText(detail, "下班路上的晚霞");
        RecyclerView list = replies(detail);
        // head, like row, then the replies, newest first
        assertTrue(texts(row(list, 2)).contains("解放路口"));
        assertTrue(texts(row(list, 4)).contains("好美"));

        // like, then unlike (the button is free again a second after each answer)
        assertEquals("3", ((TextView) row(list, 1).findViewById(R.id.tv_zan_num)).getText().toString());
        row(list, 1).findViewById(R.id.rl_zan_operation).performClick();
        waitUntil(() -> server.getStore().isSideLiked(myUid(), 1));
        // The wait covers the button being enabled as well as the count, so the second click below
        // lands. A click while the button is off would be lost, and the unlike wait would time
        // out.
        waitUntil(() -> "4".equals(((TextView) row(list, 1).findViewById(R.id.tv_zan_num)).getText().toString())
                && row(list, 1).findViewById(R.id.rl_zan_operation).isEnabled());
        // The operation label changes with the count, which shows that the row redrew from the
        // liked state and not just its number.
        assertEquals("已赞", ((TextView) row(list, 1).findViewById(R.id.tv_zan_operation)).getText().toString());
        row(list, 1).findViewById(R.id.rl_zan_operation).performClick();
        waitUntil(() -> !server.getStore().isSideLiked(myUid(), 1));
        waitUntil(() -> "3".equals(((TextView) row(list, 1).findViewById(R.id.tv_zan_num)).getText().toString()));

        // a reply with an emoji picked from the emoji panel
        detail.findViewById(R.id.imv_emoji).performClick();
        // The emoji icon must reveal the panel before its pager can be used; settle then lets the
        // pager build its first grid page.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_emoji).getVisibility());
        settle();
        ViewPager emojis = detail.findViewById(R.id.emoji_viewpager);
        GridView grid = emojis.findViewById(R.id.gridview);
        // Clicking grid position 0 picks the first emoji, which reaches the reply box as the code
        // "[s:1]" and not as an image.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        EditText input = detail.findViewById(R.id.et_reply);
        assertEquals("[s:1]", input.getText().toString());
        // Typed text follows the code directly, so the sent reply is exactly the string the store
        // is searched for.
        input.getText().append("真美");
        detail.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> server.getStore().getSideReplies(1).contains("[s:1]真美"));
        // The new reply shows at row 2, above the older ones. The box is emptied after this
        // successful send, while a refused send in the next test keeps its text.
        waitUntil(() -> texts(row(list, 2)).contains("[s:1]真美"));
        assertEquals("", input.getText().toString());

        // the likers
        row(list, 1).findViewById(R.id.ll_zan).performClick();
        // The zan area of the like row opens the likers list. Eve unliked above, so the list must
        // name the others but not her.
        Activity likers = follow(detail);
        assertTrue(likers instanceof PaiLikeListActivity);
        waitForText(likers, "carol");
        String names = texts(likers);
        assertTrue(names, names.contains("bob") && names.contains("dave") && !names.contains("eve"));
    }

    @Test
    public void emptyReplyIsRefusedAndAMissingPostIsReported() {
        login("carol", "carol123");
        PaiDetailActivity detail = openDetail("2");
        waitForText(detail, "早茶的蟹黄汤包");
        // An empty box is refused at once: the toast is checked without waiting, and the store
        // still holds post 2's single reply.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getStore().getSideReplies(2).size());

        // Removing the post from the store behind the open screen makes the next send fail on the
        // server.
        server.getStore().removeSide(2);
        ((EditText) detail.findViewById(R.id.et_reply)).setText("还有吗");
        detail.findViewById(R.id.btn_send).performClick();
        // This uses waitUntil, unlike the direct check for the empty reply, because this refusal
        // arrives with the server's answer. The typed text stays in the box.
        waitUntil(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还有吗", ((EditText) detail.findViewById(R.id.et_reply)).getText().toString());

        // Opening the deleted post afresh shows the same message in place of the post.
        PaiDetailActivity gone = openDetail("2");
        waitForText(gone, "该动态已被删除");
    }

    @Test
    public void twoOwnRepliesAreDeletedOneAfterTheOther() {
        login("carol", "carol123");
        PaiDetailActivity detail = openDetail("2");
        waitForText(detail, "早茶的蟹黄汤包");
        RecyclerView list = replies(detail);
        EditText input = detail.findViewById(R.id.et_reply);
        input.setText("第一条");
        detail.findViewById(R.id.btn_send).performClick();
        // Each send is awaited at row 2 before the next one. The second reply therefore lands
        // above the first, and post 2's existing reply ends up at row 4.
        waitUntil(() -> texts(row(list, 2)).contains("第一条"));
        input.setText("第二条");
        detail.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> texts(row(list, 2)).contains("第二条"));
        assertTrue(texts(row(list, 3)).contains("第一条"));
        assertTrue(texts(row(list, 4)).contains("看着就饿"));

        // the upper own reply: long-press, then the dialog's delete
        row(list, 2).findViewById(R.id.ll_reply).performLongClick();
        // The long-press shows a PaiReplyDialog. For carol's own reply, its report item reads as
        // delete, and clicking it deletes.
        PaiReplyDialog menu = (PaiReplyDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", menu.getTx_report().getText().toString());
        menu.getTx_report().performClick();
        waitUntil(() -> !server.getStore().getSideReplies(2).contains("第二条"));
        // The adapter holds one item more than the head, the like row and the replies. It has 5
        // items with two replies left and 4 with one.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(texts(row(list, 2)).contains("第一条"));

        // the own reply that was below it, now moved up a row: the one pressed goes, the other stays
        row(list, 2).findViewById(R.id.ll_reply).performLongClick();
        // The latest dialog is looked up again for this long-press, and the earlier reference is
        // not reused.
        menu = (PaiReplyDialog) ShadowDialog.getLatestDialog();
        menu.getTx_report().performClick();
        waitUntil(() -> !server.getStore().getSideReplies(2).contains("第一条"));
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // The store keeps only the original reply, and row 2 shows it, so the pressed row was
        // deleted and its neighbour kept.
        assertEquals(Collections.singletonList("看着就饿"), server.getStore().getSideReplies(2));
        String shown = texts(row(list, 2));
        assertTrue(shown, shown.contains("看着就饿") && !shown.contains("第一条"));
    }
}
