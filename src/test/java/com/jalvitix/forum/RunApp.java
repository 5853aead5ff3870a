package com.jalvitix.forum;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs the app in Robolectric from its launcher and prints each screen. Not a test. */
public class RunApp {
    public static void main(String[] args) {
        // Set only when not given on the command line, so a -D value passed at start-up wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(LauncherScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "RUN OK" : "RUN FAILED");
        // Exit code 0 only on success.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
