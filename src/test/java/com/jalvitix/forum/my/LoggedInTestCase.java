package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;

import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

/** The "my" screens need a user: each test logs in through LoginActivity first, as a user would. */
abstract class LoggedInTestCase extends AppTestCase {

    /** Logs in, opens the main screen and clicks the side menu entry; returns the screen it opens. */
    protected Activity openFromSideMenu(String user, String password, int entry) throws Exception {
        // Logs in before the main screen starts, so the side menu entries open the screens for a
        // user.
        login(user, password);
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(entry).performClick();
        return follow(main);
    }

    /** Clicks the item view of the list row at position (laid out first). */
    protected static void clickRow(RecyclerView list, int position) {
        // The list has to be measured and laid out before findViewHolderForAdapterPosition returns
        // holders. 1080×4000 pixels is tall enough for every row the tests click, and a row
        // outside it would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // A missing start fails with the screen's name.
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return next;
    }

    protected static void assertStarted(Activity from, Class<?> type) {
        assertEquals(type.getName(), nextStarted(from).getComponent().getClassName());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown.
        return t == null ? null : t.toString();
    }
}
