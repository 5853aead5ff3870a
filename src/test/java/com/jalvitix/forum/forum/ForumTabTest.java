package com.jalvitix.forum.forum;

import static com.jalvitix.forum.forum.ForumScreens.dragToEnd;
import static com.jalvitix.forum.forum.ForumScreens.page;
import static com.jalvitix.forum.forum.ForumScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumSearchActivity;
import com.jalvitix.forum.activity.Forum.Forum_AllActivity;
import com.jalvitix.forum.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The forum tab's plates, collected plates, all boards and search. */
public class ForumTabTest extends AppTestCase {

    @Test
    public void forumTabShowsPlatesCollectedPlatesAllBoardsAndSearch() throws Exception {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        // the server's base setting offers search; the app turns it on a moment later
        waitUntil(() -> MyApplication.getInstance().setIsHasSearch() == 1);
        main.findViewById(R.id.toggle_forum).performClick();
        waitForText(main, "户外运动");
        waitForText(main, "锅盖面哪家最正宗");

        main.findViewById(R.id.rl_my_collected).performClick();
        settle();
        String collected = texts(main);
        assertTrue(collected, collected.contains("镇江美食") && collected.contains("摄影天地"));
        assertFalse(collected, collected.contains("户外运动"));

        main.findViewById(R.id.rl_hot_plate).performClick();
        settle();
        tapText(main.getWindow().getDecorView(), "全部版块");
        Activity all = follow(main);
        assertTrue(all instanceof Forum_AllActivity);
        waitForText(all, "二手市场");
        tapText(all.getWindow().getDecorView(), "兴趣爱好");
        settle();
        String boards = texts(all);
        assertTrue(boards, boards.contains("户外运动"));
        assertFalse(boards, boards.contains("二手市场"));

        main.findViewById(R.id.rl_search_forum).performClick();
        Activity search = follow(main);
        assertTrue(search instanceof ForumSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("面");
        search.findViewById(R.id.tv_search).performClick();
        waitForText(search, "新开的面馆试吃");
        String found = texts(search);
        assertTrue(found, found.contains("锅盖面哪家最正宗"));
        assertFalse(found, found.contains("金山寺的晨光"));

        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(ShadowToast.showedToast("请输入搜索关键字"));
    }

    @Test
    public void afterTheCollectedTabsLoginPromptTheHeaderShowsHotPlatesAgainAndTheListPagesOn() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        main.findViewById(R.id.toggle_forum).performClick();
        waitForText(main, "户外运动");
        waitForText(main, "锅盖面哪家最正宗");
        View v = main.findViewById(R.id.rl_my_collected);
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView list = (RecyclerView) v;

        // logged out, the collected tab shows the login prompt instead of plates; log in from it
        main.findViewById(R.id.rl_my_collected).performClick();
        settle();
        main.findViewById(R.id.imb_login).performClick();
        login((LoginActivity) follow(main), "alice", "alice123");

        // the login's reload shows the header in a fresh row view; following a board reloads the plates again into
        // the row view that showed the prompt: it is back on the hot tab with its plates shown, the prompt gone
        tapText(main.getWindow().getDecorView(), "户外运动");
        Activity board = follow(main);
        View lastReply = page(board, 0);
        waitUntil(() -> texts(lastReply).contains("南山徒步路线"));
        board.findViewById(R.id.btn_collect_plat).performClick();
        waitUntil(() -> ShadowToast.showedToast("收藏成功"));
        settle();
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, head.findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.rl_content).getVisibility());
        assertTrue(head.findViewById(R.id.viewpager).isShown());

        // dragged to its end, the list takes the next page of posts as rows inserted after the first page's ten
        List<String> inserts = insertsOf(list.getAdapter());
        dragToEnd(list);
        waitForText(main, "外地朋友来了请吃什么");
        assertEquals(Arrays.asList("12+5"), inserts);
    }
}
