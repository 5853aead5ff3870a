/*
 * Opens the user's pai page from the side menu. The published tab starts with a new-post entry
 * row, followed by her pai posts. The replies tab lists the pai she replied to, with the newest
 * first. Each pai row opens PaiDetailActivity with the pai id. For a user with no replies, the
 * test flips between tabs to check that each tab keeps its own empty view.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;

import org.junit.Test;

/** MyPaiActivity, the user's pai posts (MyPaiPublishAdapter) and replies (MyPaiReplyAdapter). */
public class MyPaiTest extends LoggedInTestCase {

    @Test
    public void showsOwnPaiAndRepliesEachOpeningPaiDetail() throws Exception {
        Activity pai = openFromSideMenu("alice", "alice123", R.id.ll_local_circle);
        String shown = waitForText(pai, "下班路上的晚霞");
        assertTrue(shown.contains("锅盖面来一碗"));
        assertFalse(shown.contains("早茶的蟹黄汤包"));
        // Text of the new-post entry row, which sits above her posts.
        assertTrue(shown.contains("拍点什么吧"));
        RecyclerView list = pai.findViewById(R.id.recyclerView);
        // clickRow also lays the list out, so the view holders read below are not null.
        clickRow(list, 0);
        // the first row is the entry for a new post
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.squareupfour).performClick();
        assertStarted(pai, PaiPublishActivity.class);
        // Her posts sit one position lower because of the entry row. Row 1 is pai 1, opened
        // through its relativelayout rather than the whole item view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativelayout).performClick();
        Intent detail = nextStarted(pai);
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        ((TabLayout) pai.findViewById(R.id.tabLayout)).getTabAt(1).select();
        String replies = waitForText(pai, "解放路口");
        assertTrue(replies.contains("下次一起去"));
        // Others' replies are not part of her replies tab.
        assertFalse(replies.contains("好美"));
        // the newest reply first: on her own pai 1
        clickRow(list, 0);
        Intent replied = nextStarted(pai);
        assertEquals(PaiDetailActivity.class.getName(), replied.getComponent().getClassName());
        assertEquals("1", replied.getStringExtra("id"));
    }

    @Test
    public void eachTabShowsItsOwnEmptyView() throws Exception {
        Activity pai = openFromSideMenu("eve", "eve12345", R.id.ll_local_circle);
        // Eve has posted a pai, so the published tab is not empty.
        waitForText(pai, "南京的梧桐");
        TabLayout tabs = pai.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitForText(pai, "暂无数据");   // eve has replied to none
        tabs.getTabAt(0).select();
        // Flipping away and back checks that the empty view belongs to the replies tab alone, not
        // to the screen.
        assertFalse(texts(pai).contains("暂无数据"));
        tabs.getTabAt(1).select();
        assertTrue(texts(pai).contains("暂无数据"));
    }
}
