/*
 * Drives a pai post from start to finish: pick a photo, choose a nearby place, type text, publish,
 * then run the upload service by hand and check the store and the new-posts square. Before each
 * test an Events receiver goes on the application bus, the upload host property points at the
 * local server and a fixed device location is set; after each test the receiver and the location
 * are removed. The service does not start by itself here: runService takes the intent the screen
 * started and drives UpLoadService through create and one startCommand. The second test first
 * uploads to a bad host path, so the upload fails and the post is kept locally until it is resent.
 */
package com.jalvitix.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.jalvitix.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.jalvitix.forum.activity.Pai.adapter.PaiPublishChoosePoiAdapter;
import com.jalvitix.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.jalvitix.forum.entity.pai.Pai_PublishEntity;
import com.jalvitix.forum.event.upload.UploadPaiFailedEvent;
import com.jalvitix.forum.event.upload.UploadPaiSuccessEvent;
import com.jalvitix.forum.service.UpLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Publishing a pai with a photo and a place through the upload service. */
public class PaiPublishTest extends PaiTestCase {

    /** What the upload service posts on the bus. */
    public static class Events {
        /**
         * Upload results in arrival order; last picks the newest one of a given type.
         */
        final List<Object> seen = new ArrayList<>();

        /**
         * Main-thread delivery of the success event; the tests read the post id from it.
         */
        public void onEventMainThread(UploadPaiSuccessEvent e) {
            seen.add(e);
        }

        public void onEventMainThread(UploadPaiFailedEvent e) {
            seen.add(e);
        }
    }

    /**
     * One receiver per test instance, registered in listen and removed in stopListening.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        MyApplication.getBus().register(events);
        // Uploads go to the local server; a test may reassign this property to make uploads fail.
        System.setProperty("qiniu.upload.host", server.getBaseUrl());
        // Fixed phone position and city; the nearby-place list is built around this point.
        LocationClient.setDeviceLocation(32.1905, 119.4255, "镇江市", "镇江市京口区中山路");
    }

    @After
    public void stopListening() {
        MyApplication.getBus().unregister(events);
        LocationClient.resetDeviceLocation();
    }

    /**
     * Writes an 80 by 60 PNG into the cache directory and returns its path; the upload's w field
     * is later checked against the width of 80.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pai_photo.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the upload service the way the system would for the intent the screen started. */
    private static void runService(Activity from) {
        // Robolectric's getNextStartedService removes the intent it returns, so each call handles
        // exactly one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(UpLoadService.class.getName(), intent.getComponent().getClassName());
        // Builds a fresh service for that intent and calls create, then onStartCommand with flags
        // 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Scans from the end so the newest match wins; returns null when none is found, which the
     * waitUntil checks poll on.
     */
    private static <T> T last(List<Object> seen, Class<T> type) {
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (type.isInstance(seen.get(i))) {
                return type.cast(seen.get(i));
            }
        }
        return null;
    }

    @Test
    public void publishWithPhotoAndPlaceShowsInTheNewFeed() throws Exception {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.toggle_pai).performClick();
        settle();
        main.findViewById(R.id.imv_pai).performClick();
        // The publish screen is the one the main screen started.
        PaiPublishActivity publish = (PaiPublishActivity) follow(main);

        // the photo picker opens first; it hands back the chosen picture
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The result intent is null, so the picked path goes into the application's selection list
        // first, where the screen finds it.
        MyApplication.getmSeletedImg().add(photo());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, null);

        // the place, from the nearby places around the phone
        publish.findViewById(R.id.ll_location).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The chooser is started by hand from the captured intent, then polled until the nearby
        // places have loaded.
        PaiPublishChoosePoiActivity poi = start(PaiPublishChoosePoiActivity.class, choose);
        waitUntil(() -> list(poi.getWindow().getDecorView(), PaiPublishChoosePoiAdapter.class).getAdapter().getItemCount() > 0);
        RecyclerView places = list(poi.getWindow().getDecorView(), PaiPublishChoosePoiAdapter.class);
        assertTrue(texts(row(places, 0)).contains("中山路锅盖面馆"));
        row(places, 0).performClick();
        assertTrue(poi.isFinishing());
        // Hands the chooser's result code and intent back to the publish screen, as a finished
        // activity returns them to its caller.
        shadowOf(publish).receiveResult(choose, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals("中山路锅盖面馆", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_content)).setText("#美食# 中午的锅盖面");
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing moves on to the new-posts square at once, before any upload has run.
        Activity square = follow(publish);
        assertTrue(square instanceof Pai_NewForumSquareActivity);
        runService(publish);
        waitUntil(() -> last(events.seen, UploadPaiSuccessEvent.class) != null);

        JSONObject side = server.getStore().findSide("#美食# 中午的锅盖面");
        assertEquals("中山路锅盖面馆", side.getString("address"));
        // the chosen place's position, not the phone's
        assertEquals(32.19, side.getDoubleValue("latitude"), 1e-9);
        // The phone was set to 119.4255, so a stored 119.425 can only come from the chosen place.
        assertEquals(119.425, side.getDoubleValue("longitude"), 1e-9);
        // One attachment, and its width of 80 matches the bitmap written by photo.
        assertEquals(1, side.getJSONArray("attaches").size());
        assertEquals(80, side.getJSONArray("attaches").getJSONObject(0).getIntValue("w"));
        // The success event carries the id the server gave the new post.
        assertEquals(side.getIntValue("id"), last(events.seen, UploadPaiSuccessEvent.class).getId());
        settle();
        RecyclerView feed = list(square.getWindow().getDecorView(), Pai_NewForumSquareAdapter.class);
        String first = texts(row(feed, 0));
        // The first row shows the post with its place and without the sending state.
        assertTrue(first, first.contains("中午的锅盖面") && first.contains("中山路锅盖面馆") && !first.contains("发送中"));
    }

    @Test
    public void emptyPostIsRefusedAndAFailedUploadStaysForResendFromTheNewFeed() throws Exception {
        login("bob", "bob12345");
        // A path that does not exist on the server makes the photo upload fail.
        System.setProperty("qiniu.upload.host", server.getBaseUrl() + "no-such-upload/");
        PaiPublishActivity publish = start(PaiPublishActivity.class);
        // The picker intent is captured now, before any pick, so its result can be delivered
        // later.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // With neither text nor photo, publish is refused with a toast and no service starts.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("说点什么或者添加图片吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        MyApplication.getmSeletedImg().add(photo());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, null);
        ((EditText) publish.findViewById(R.id.et_content)).setText("江边的风");
        publish.findViewById(R.id.tv_publish).performClick();
        Activity square = follow(publish);
        runService(publish);
        // After the failure the post is missing from the server but still saved in the local
        // table, found by its content.
        waitUntil(() -> last(events.seen, UploadPaiFailedEvent.class) != null);
        assertNull(server.getStore().findSide("江边的风"));
        Pai_PublishEntity kept = new Select().from(Pai_PublishEntity.class).where(" content = ? ", "江边的风").executeSingle();
        assertNotNull(kept);
        RecyclerView feed = list(square.getWindow().getDecorView(), Pai_NewForumSquareAdapter.class);
        // The square's first row shows the failed state for this post.
        waitUntil(() -> texts(row(feed, 0)).contains("发送失败"));
        assertTrue(texts(row(feed, 0)).contains("江边的风"));

        // sent again once uploads work
        System.setProperty("qiniu.upload.host", server.getBaseUrl());
        // Resending starts the service again, this time from the square.
        row(feed, 0).findViewById(R.id.ll_send_again).performClick();
        runService(square);
        waitUntil(() -> last(events.seen, UploadPaiSuccessEvent.class) != null);
        assertNotNull(server.getStore().findSide("江边的风"));
        // Row 0 loses every sending-state label, and the local row is deleted once the upload
        // succeeds.
        waitUntil(() -> !texts(row(feed, 0)).contains("发送"));
        waitUntil(() -> new Select().from(Pai_PublishEntity.class).where(" content = ? ", "江边的风").executeSingle() == null);
    }
}
