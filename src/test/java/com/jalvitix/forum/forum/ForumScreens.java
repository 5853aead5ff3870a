package com.jalvitix.forum.forum;

import static com.jalvitix.forum.AppTestCase.settle;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.jalvitix.forum.R;

import org.robolectric.util.ReflectionHelpers;

/** What the forum tests do the way a user does: find a shown text or a board's tab, tap it, drag a list to its end. */
final class ForumScreens {

    private ForumScreens() {
    }

    /** A board's tab page: 0 last reply (whose reply also fills the board's header), 1 newest, 2 digest. */
    static View page(Activity board, int tab) {
        ViewPager pager = board.findViewById(R.id.viewpager);
        return pager.getChildAt(tab);
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the text view itself when it takes clicks, else its nearest ancestor that does. */
    static void tapText(View root, String text) {
        TextView t = findText(root, text);
        if (t == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        View target = t;
        while (!target.hasOnClickListeners()) {
            ViewParent parent = target.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            }
            target = (View) parent;
        }
        target.performClick();
    }

    /** Drags the list to its last row and lets go, as a finger does. */
    static void dragToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }
}
