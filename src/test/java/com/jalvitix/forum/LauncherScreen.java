package com.jalvitix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitix.forum.activity.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Driven by RunApp.main (the name is not a test name): starts the launcher activity with the backend stand-in
 * running, as a phone would on a first run (the user grants the permissions the start screen asks for), follows it
 * through the guide to the main screen, opens each tab, and prints the texts each screen shows.
 */
public class LauncherScreen extends AppTestCase {

    /**
     * Asserts nothing and only prints. It is a test method so the Robolectric runner can drive it.
     */
    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Activity screen = start(StartActivity.class);
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = follow(screen);
        print(screen);
        // After the start screen comes the guide on a first run, or else the main screen directly.
        if (!(screen instanceof MainTabActivity)) {
            // the guide: its enter button leads on to the main screen
            screen.findViewById(R.id.btn_enter).performClick();
            screen = follow(screen);
            settle();
            print(screen);
        }
        // Home comes last, so the run ends on the home tab.
        int[] tabs = {R.id.toggle_forum, R.id.toggle_pai, R.id.toggle_chat, R.id.toggle_discovery, R.id.toggle_home};
        for (int tab : tabs) {
            View toggle = screen.findViewById(tab);
            toggle.performClick();
            settle();
            // The tab's resource entry name, e.g. "toggle_forum".
            System.out.println("-- tab: " + screen.getResources().getResourceEntryName(tab));
            print(screen);
        }
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + " ==");
        print(a.getWindow().getDecorView());
    }

    /** Texts that are shown and at least partly on screen (skips a pager's off-screen pages). */
    private static void print(View v) {
        // isShown checks the view and all its ancestors. getGlobalVisibleRect is false for a view
        // wholly off screen, so its subtree is skipped.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("  " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
