/*
 * Robolectric tests of app start-up and push handling. launch grants the permissions, starts
 * StartActivity, runs the main looper for four seconds so its delayed forward happens, and builds
 * whatever activity it started. The first test launches twice in one test, so the second launch
 * sees state left by the first. The push test hands messages to the push agent and reads the
 * intent the app starts. The last test scans the main sources for decimal resource ids in string
 * literals and checks each one against the built resources.
 */
package com.jalvitix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.content.Intent;

import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.GuideActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.StartActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The launcher shows the guide on a first run and the main tabs later; a clicked push opens its target. */
public class LaunchTest extends AppTestCase {

    private Activity launch() throws Exception {
        // Granted before start, as a user would grant every permission the start screen asks for.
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
        // Lets the main screen's first requests return before its texts are read; the assertion
        // message carries those texts.
        settle();
        assertTrue(texts(second), texts(second).length() > 0);

        // the main screen kept the start ad: the next launch shows it for its 3 seconds
        StartActivity ad = start(StartActivity.class);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.btn_pass).getVisibility());
        // At 2.9 s the ad is still up; another 0.2 s brings it to 3.1 s, past its 3 seconds, and
        // it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ad.isFinishing());
    }

    private Intent clickPush(String type, String id) {
        UMessage message = new UMessage();
        message.extra.put("type", type);
        message.extra.put("id", id);
        // The resulting intent is looked for on the application, where the click handler's started
        // activity is recorded.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverNotificationClick(message);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clickedPushOpensItsTargetByType() {
        Intent post = clickPush("10", "15");
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // Each target takes the pushed id as a string extra, under tid for a post and id for a
        // detail.
        assertEquals("15", post.getStringExtra("tid"));
        Intent pai = clickPush("30", "7");
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("7", pai.getStringExtra("id"));
        Intent web = clickPush("50", "http://127.0.0.1:8360/files/seed/activity.html");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // A message with no type starts nothing, so the next started intent is null.
        assertEquals(null, clickPush(null, "1"));
    }

    /** The code loads images as res://package/<decimal id>: each such id must name a mipmap of the built app. */
    @Test
    public void everyImageIdTheCodeLoadsIsAnAppMipmap() throws Exception {
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
        }
        // Captures a ten-digit number that begins with the pattern's fixed leading digits and ends
        // a string literal; any text before it in the literal is skipped.
        Pattern id = Pattern.compile("\"[^\"]*?(21309\\d{5})\"");
        Set<Integer> checked = new HashSet<>();
        for (Path source : sources) {
            Matcher m = id.matcher(new String(Files.readAllBytes(source), "UTF-8"));
            while (m.find()) {
                int res = Integer.parseInt(m.group(1));
                // getResourceTypeName throws for an id with no resource, so an unknown id fails
                // the test just as an id of another type does.
                assertEquals(source + " " + res, "mipmap",
                        RuntimeEnvironment.getApplication().getResources().getResourceTypeName(res));
                // A set, so an id written in several files counts once.
                checked.add(res);
            }
        }
        // An exact count: adding or dropping a distinct literal id means changing 19 here.
        assertEquals(19, checked.size());
    }
}
