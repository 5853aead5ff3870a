/*
 * Robolectric tests of the topic screens reached from the pai feed's header row. One is a topic's
 * page with new and hot tabs and a follow toggle in its share dialog. The other is the topic
 * square with its ranking and newest tabs. Both tests open the pai tab, wait for the hot feed and
 * use its row 0, which holds a nested topic list and a rank link. Follow state is read from the
 * server store and toasts from ShadowToast.
 */
package com.jalvitix.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.Pai.PaiTopicSquareActivity;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_HotAdapter;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_RemAdapter;
import com.jalvitix.forum.fragment.pai.adapter.Pai_Tag_HotFragmentAdapter;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A topic's new and hot tabs, following it; the topic square, opened from the pai feed's header. */
public class PaiTopicTest extends PaiTestCase {

    /**
     * Same wait as in the other pai tests; row 0 is the header this file clicks into.
     */
    private static RecyclerView feedHeaderOpened(MainTabActivity main) {
        main.findViewById(R.id.toggle_pai).performClick();
        waitUntil(() -> list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class) != null
                && list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class).getAdapter().getItemCount() > 2);
        return list(main.getWindow().getDecorView(), PaiRecommendFragment_HotAdapter.class);
    }

    /**
     * Each call taps the share area again and returns the latest dialog, so the follow button read
     * from it reflects the current follow state.
     */
    private static ShareDialog openShare(Activity tag) {
        tag.findViewById(R.id.rl_share).performClick();
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void topicOpensFromFeedWithNewAndHotTabsAndFollowToggles() throws Exception {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        RecyclerView feed = feedHeaderOpened(main);
        // The header row holds its own RecyclerView of topics, found by adapter type inside that
        // row alone.
        RecyclerView topics = list(row(feed, 0), PaiRecommendFragment_RemAdapter.class);
        assertTrue(texts(row(topics, 0)).contains("#随手拍#"));
        row(topics, 0).performClick();
        Activity tag = follow(main);
        assertTrue(tag instanceof PaiTagActivity);
        // the new tab: the topic's posts, newest first
        String shown = waitForText(tag, "下班路上的晚霞");
        assertTrue(shown, shown.contains("随手拍") && shown.contains("4张图片"));

        ((ViewPager) tag.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitUntil(() -> list(tag.getWindow().getDecorView(), Pai_Tag_HotFragmentAdapter.class) != null
                && list(tag.getWindow().getDecorView(), Pai_Tag_HotFragmentAdapter.class).getAdapter().getItemCount() > 4);
        // a like on a hot post: the button is off while its animation runs, and the count moves by one
        View hotPost = row(list(tag.getWindow().getDecorView(), Pai_Tag_HotFragmentAdapter.class), 0);
        TextView likes = hotPost.findViewById(R.id.tv_zan_num);
        // Alice's like state on this post is not set up here, so only a change of one in either
        // direction is checked.
        int before = Integer.parseInt(likes.getText().toString());
        hotPost.findViewById(R.id.ll_zan).performClick();
        assertFalse(hotPost.findViewById(R.id.ll_zan).isEnabled());
        // The button coming back on marks the animation's end, after which the count has been
        // redrawn.
        waitUntil(() -> hotPost.findViewById(R.id.ll_zan).isEnabled());
        assertEquals(1, Math.abs(Integer.parseInt(likes.getText().toString()) - before));

        // Following topic 1 sets the store flag and shows a toast; reopening the dialog then shows
        // the followed label.
        openShare(tag).getFollowButton().performClick();
        waitUntil(() -> server.getStore().isTopicFollowed(myUid(), 1));
        waitUntil(() -> "收藏话题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(openShare(tag).getWindow().getDecorView()).contains("已关注话题"));
        // The dialog is dismissed before another one opens, so the latest-dialog lookup returns
        // the new one, whose button now unfollows.
        ShadowDialog.getLatestDialog().dismiss();
        openShare(tag).getFollowButton().performClick();
        waitUntil(() -> !server.getStore().isTopicFollowed(myUid(), 1));
    }

    @Test
    public void feedHeaderOpensTheTopicSquareRankingFirstThenNewestTopics() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        row(feedHeaderOpened(main), 0).findViewById(R.id.ll_topic_rank).performClick();
        Activity square = follow(main);
        assertTrue(square instanceof PaiTopicSquareActivity);
        // The text starts with the two tab titles in order, ranking first.
        assertTrue(texts(square).startsWith("话题排行榜\n最新话题\n"));
        // the ranking, by the number of people taking part
        waitUntil(() -> texts(page(square, 0)).contains("#风景#"));
        String shown = texts(page(square, 0));
        assertTrue(shown, shown.indexOf("#随手拍#") < shown.indexOf("#美食#")
                && shown.indexOf("#美食#") < shown.indexOf("#风景#"));

        ((View) ((TabLayout) square.findViewById(R.id.tabLayout)).getTabAt(1).view).performClick();
        assertEquals(1, ((ViewPager) square.findViewById(R.id.viewpager)).getCurrentItem());
        waitUntil(() -> texts(page(square, 1)).contains("#随手拍#"));
        shown = texts(page(square, 1));
        assertTrue(shown, shown.indexOf("#风景#") < shown.indexOf("#美食#")
                && shown.indexOf("#美食#") < shown.indexOf("#随手拍#"));
    }

    /** The square's page at the position. */
    private static View page(Activity square, int position) {
        // Uses the tag that FragmentPagerAdapter gives its fragments, "android:switcher:" + pager
        // id + ":" + position. The page must already be created, since getView is called on the
        // found fragment.
        return ((FragmentActivity) square).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }
}
