package com.jalvitix.forum.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

/** What a user does on the login screens: type, tap, read the warning bar. */
final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /**
     * Taps the view and lets the main looper run what the tap posted: ButterKnife's click listener ignores every
     * tap (in any test) until its post-click runnable has run.
     */
    static void click(Activity a, int id) {
        // Taps the view directly, with no touch events, so only the click listener runs.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without moving focus, so checks triggered by focus changes do not run.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String warning(Activity a) {
        return ((TextView) a.findViewById(com.jalvitix.forum.R.id.warningview)).getText().toString();
    }
}
