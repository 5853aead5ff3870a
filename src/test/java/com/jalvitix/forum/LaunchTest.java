package com.jalvitix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.jalvitix.forum.activity.GuideActivity;
import com.jalvitix.forum.activity.StartActivity;
import com.jalvitix.forum.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1: the launcher shows the guide on a first run and the main tabs later. */
public class LaunchTest extends AppTestCase {

    private Activity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = start(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return follow(start);
    }

    @Test
    public void firstRunShowsGuideThenMainTabs() throws Exception {
        Activity guide = launch();
        assertEquals(GuideActivity.class, guide.getClass());
        Activity second = launch();
        assertEquals(MainTabActivity.class, second.getClass());
        settle();
        assertTrue(texts(second), texts(second).length() > 0);
    }
}
