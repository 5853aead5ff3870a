package com.jalvitix.forum.forum;

import static com.jalvitix.forum.AppTestCase.start;
import static com.jalvitix.forum.AppTestCase.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;

/** What the forum tests do the way a user does: log in, find a shown text, tap it. */
final class ForumScreens {

    private ForumScreens() {
    }

    /** Logs in through the login screen, as MainScreenTest does. */
    static void logIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        waitUntil(() -> MyApplication.getInstance().isLogin());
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
}
