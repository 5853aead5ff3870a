/*
 * Logs in as a seeded user and opens the collection list from the side menu. It checks the row
 * order, the extra key and id each row passes to its detail screen, and a thread's ping count.
 * With no collections, the empty view must show.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;

import org.junit.Test;

/** MyCollectionActivity lists the user's collected threads and pai posts (CollectionAdapter). */
public class MyCollectionTest extends LoggedInTestCase {

    @Test
    public void listsCollectedThreadsAndPaiEachOpeningItsDetail() throws Exception {
        Activity collections = openFromSideMenu("alice", "alice123", R.id.ll_collect);
        waitForText(collections, "九成新自行车转让");
        // waitForText returns the text the screen shows, so order on screen is checked by
        // comparing each title's position in that string.
        String shown = waitForText(collections, "西津渡小吃攻略");
        // the newest collected first: pai 3, thread 13, thread 3
        assertEquals(true, shown.indexOf("北固山远眺") < shown.indexOf("九成新自行车转让"));
        assertEquals(true, shown.indexOf("九成新自行车转让") < shown.indexOf("西津渡小吃攻略"));

        RecyclerView list = collections.findViewById(R.id.recyclerView);
        // Row 0 is pai 3, the newest. Pai rows pass their id under "id", while thread rows use
        // "tid".
        clickRow(list, 0);
        Intent pai = nextStarted(collections);
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("3", pai.getStringExtra("id"));
        clickRow(list, 1);
        Intent thread = nextStarted(collections);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("13", thread.getStringExtra("tid"));
        // thread 13 has been pinged twice
        View pings = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coll_like_num);
        assertEquals("2", ((TextView) pings).getText().toString());
    }

    @Test
    public void userWithoutCollectionsSeesTheEmptyView() throws Exception {
        Activity collections = openFromSideMenu("eve", "eve12345", R.id.ll_collect);
        waitForText(collections, "暂无数据");
        // With nothing collected, the adapter still reports one item: the row that carries the
        // empty text.
        assertEquals(1, ((RecyclerView) collections.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
