package com.jalvitix.forum.forum;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/** What the forum tests do the way a user does: find a shown text, tap it. */
final class ForumScreens {

    private ForumScreens() {
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView findText(View v, String text) {
        // A hidden view hides its whole subtree, so nothing below it matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compared after trimming. Depth-first search in child order returns the first match.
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
        // Climbs to the nearest ancestor with a click listener. Reaching a parent that is not a
        // View means nothing takes the tap.
        while (!target.hasOnClickListeners()) {
            ViewParent parent = target.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            }
            target = (View) parent;
        }
        target.performClick();
    }
}
