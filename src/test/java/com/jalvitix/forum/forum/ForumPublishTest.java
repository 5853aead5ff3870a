/*
 * Publishes forum threads through the publish screen and runs UpLoadService by hand with the
 * intent the screen started. The service's outcome is heard on the app's bus through Events, and
 * its effects are checked in three places: the server's store, the board's list and the local
 * Forum_PublishEntity table. A successful thread ends up on the server, and its row on the board
 * opens it, while its local record is deleted. A failed thread keeps its record, shows a resend
 * row and can be sent again once its photos exist. Two tests check that the photos sent on a
 * resend belong to that thread only, each counted once. Photos are handed over through the
 * app-wide selected image list, as the picker does.
 */
package com.jalvitix.forum.forum;

import static com.jalvitix.forum.forum.ForumScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.ForumPublishActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Forum.adapter.ForumPublishPhotoAdapter;
import com.jalvitix.forum.entity.forum.Forum_PublishEntity;
import com.jalvitix.forum.event.upload.UploadForumFailedlEvent;
import com.jalvitix.forum.event.upload.UploadPublishForumSuccessEvent;
import com.jalvitix.forum.service.UpLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread written with an emoji and a photo goes through UpLoadService, which
 * uploads the photo and publishes; a failed upload stays in the database, is listed as failed and can be sent again.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class ForumPublishTest extends AppTestCase {

    /** Hears the upload service's events on the app's bus. */
    public static class Events {
        /**
         * A copy-on-write list, so events can be added while waitUntil checks iterate over it.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * Records each successful publish as it arrives.
         */
        public void onEvent(UploadPublishForumSuccessEvent event) {
            got.add(event);
        }

        /**
         * Records each failed upload as it arrives.
         */
        public void onEvent(UploadForumFailedlEvent event) {
            got.add(event);
        }

        /**
         * True once any recorded event has the given type; events are never removed here, so a
         * test that expects a second success clears got first.
         */
        boolean heard(Class<?> type) {
            for (Object o : got) {
                if (type.isInstance(o)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A new listener for each test, registered before it and unregistered after it, so one test's
     * events never reach another's.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        MyApplication.getBus().register(events);
    }

    @After
    public void stopListening() {
        MyApplication.getBus().unregister(events);
    }

    /** A photo on the device, as the photo picker hands it over. */
    private static void writePicture(File file) throws Exception {
        // A small red image compressed to JPEG, so the file holds real image data.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the photo grid's add cell and comes back from the picker with these paths picked. */
    private static void pickPhotos(ForumPublishActivity publish, String... paths) {
        RecyclerView photos = publish.findViewById(R.id.recyclerView);
        // The add cell is at the adapter's last position; clicking it starts the picker for a
        // result.
        RecyclerView.ViewHolder add = photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1);
        add.itemView.findViewById(R.id.item_image).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The screen reads the picked paths from the app-wide list, so the list is filled with
        // exactly these paths before the result is delivered.
        MyApplication.getmSeletedImg().clear();
        for (String path : paths) {
            MyApplication.getmSeletedImg().add(path);
        }
        // Delivers RESULT_OK with an empty intent; settle lets the grid rebind with the new paths.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Runs the started upload service the way the system does. */
    private static void runService(Intent intent) {
        assertEquals(UpLoadService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and calls onStartCommand once with start id 1, because a started
        // service is only recorded and not run by Robolectric.
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void longPressOnTheAddCellAfterDeletingAPhotoDeletesNothing() {
        login("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        intent.putExtra("fid", "1");
        ForumPublishActivity publish = start(ForumPublishActivity.class, intent);
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        // The files are never written; only the grid's list of paths is checked.
        pickPhotos(publish, dir + "/a.jpg", dir + "/b.jpg");
        RecyclerView photos = publish.findViewById(R.id.recyclerView);
        // Long-pressing position 1 removes b.jpg, so a.jpg stays at 0 and the add cell moves up to
        // 1.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image).performLongClick();
        settle();
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image).performLongClick(); // the add cell
        settle();
        // Only a.jpg is left, so the long press on the add cell removed nothing.
        assertEquals(Collections.singletonList(dir + "/a.jpg"), ((ForumPublishPhotoAdapter) photos.getAdapter()).getDatas());
    }

    @Test
    public void threadWithEmojiAndPhotoIsUploadedPublishedAndInTheBoard() throws Exception {
        login("alice", "alice123");
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.toggle_forum).performClick();
        waitForText(main, "镇江美食");
        main.findViewById(R.id.imv_publish).performClick();
        ForumPublishActivity publish = (ForumPublishActivity) follow(main);

        publish.findViewById(R.id.tv_forum_name).performClick();
        // The board dialog shows up once the boards are loaded; its first item is picked.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("镇江美食", ((TextView) publish.findViewById(R.id.tv_forum_name)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_title)).setText("求推荐火锅店");
        EditText content = publish.findViewById(R.id.et_content);
        content.setText("周末聚餐");
        // The cursor is moved to the end so the emoji goes after the text.
        content.setSelection(content.length());
        publish.findViewById(R.id.imv_emoji).performClick();
        settle();
        ViewPager emojiPages = publish.findViewById(R.id.emoji_viewpager);
        GridView firstPage = emojiPages.getChildAt(0).findViewById(R.id.gridview);
        firstPage.performItemClick(null, 0, 0);
        String withEmoji = content.getText().toString();
        // The first emoji of the first page is inserted as a code of the form [s:digits].
        assertTrue(withEmoji, withEmoji.matches("周末聚餐\\[s:\\d+\\]"));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hotpot.jpg");
        writePicture(photo);
        pickPhotos(publish, photo.getAbsolutePath());

        publish.findViewById(R.id.btn_publish).performClick();
        // Publishing records a started UpLoadService and opens the board, where the new thread is
        // listed as still publishing until the service runs.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ForumListActivity board = (ForumListActivity) follow(publish);
        waitForText(board, "发布中…");
        runService(service);

        waitUntil(() -> events.heard(UploadPublishForumSuccessEvent.class));
        // The server must hold the thread with the emoji code kept in its content and exactly one
        // image.
        JSONObject thread = server.getStore().threadBySubject("求推荐火锅店");
        assertNotNull(thread);
        assertEquals(withEmoji, thread.getString("content"));
        assertEquals(1, thread.getJSONArray("imgs").size());
        waitUntil(() -> !texts(board).contains("发布中…"));
        // the published row now opens the thread
        tapText(board.getWindow().getDecorView(), "求推荐火锅店");
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        // The row's tap opens PostActivity with the tid the server gave the thread.
        assertEquals(thread.getString("tid"), opened.getStringExtra("tid"));
        // the local copy is deleted once the thread is published
        waitUntil(() -> new Select().from(Forum_PublishEntity.class).execute().isEmpty());
    }

    @Test
    public void failedUploadStaysInTheDatabaseIsListedAsFailedAndSendsAgain() throws Exception {
        login("alice", "alice123");
        // the board with top threads, opened to publish from its own publish button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        intent.putExtra("fid", "2");
        intent.putExtra("fname", "二手市场");
        ForumPublishActivity publish = start(ForumPublishActivity.class, intent);
        ((EditText) publish.findViewById(R.id.et_title)).setText("出旧书桌");
        ((EditText) publish.findViewById(R.id.et_content)).setText("自提");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desk.jpg");
        pickPhotos(publish, photo.getAbsolutePath());   // a photo that is gone by the time it is sent
        ((EditText) publish.findViewById(R.id.et_title)).setText("");
        // With the title emptied, publishing is refused with a toast and nothing is saved locally.
        publish.findViewById(R.id.btn_publish).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("标题不能为空"));
        assertTrue(new Select().from(Forum_PublishEntity.class).execute().isEmpty());
        ((EditText) publish.findViewById(R.id.et_title)).setText("出旧书桌");
        // With the title back, publishing goes ahead even though the photo file does not exist
        // yet.
        publish.findViewById(R.id.btn_publish).performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ForumListActivity board = (ForumListActivity) follow(publish);
        waitForText(board, "置顶：防骗提醒");
        runService(service);
        // The missing photo makes the upload fail: the board shows the resend text instead of the
        // publishing text, the local record stays and the server has no such thread.
        waitUntil(() -> events.heard(UploadForumFailedlEvent.class));
        waitForText(board, "发布失败，点击重发");
        assertFalse(texts(board).contains("发布中…"));
        assertEquals(1, new Select().from(Forum_PublishEntity.class).execute().size());
        assertTrue(server.getStore().threadBySubject("出旧书桌") == null);

        // opened again later, the board lists the failed thread from the database
        Intent again = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        again.putExtra("fid", "2");
        again.putExtra("FNAME", "二手市场");
        // A new board screen finds the failed thread through the local record alone.
        ForumListActivity later = start(ForumListActivity.class, again);
        waitForText(later, "发布失败，点击重发");

        // Now that the photo exists, tapping the resend row starts the service again; the thread
        // goes up with one image and its local record is deleted.
        writePicture(photo);
        View page = ((ViewPager) later.findViewById(R.id.viewpager)).getChildAt(0);
        tapText(page, "发布失败，点击重发");
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> events.heard(UploadPublishForumSuccessEvent.class));
        assertEquals(1, server.getStore().threadBySubject("出旧书桌").getJSONArray("imgs").size());
        waitUntil(() -> new Select().from(Forum_PublishEntity.class).execute().isEmpty());
    }

    /** Publishes from the board's own publish screen; returns the started upload service's intent. */
    private static Intent publishInBoard(String fid, String title, String... photos) {
        // Publishes in board fid with the title also used as content and the given photos; returns
        // the started service intent for runService.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        intent.putExtra("fid", fid);
        ForumPublishActivity publish = start(ForumPublishActivity.class, intent);
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_content)).setText(title);
        pickPhotos(publish, photos);
        publish.findViewById(R.id.btn_publish).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void anUploadedPhotoIsRecordedOnItsOwnRowSoAnotherFailedThreadSendsItsOwnPhotos() throws Exception {
        login("alice", "alice123");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a1 = new File(dir, "a1.jpg");
        File a2 = new File(dir, "a2.jpg");
        File b1 = new File(dir, "b1.jpg");
        // thread A's photos are not there yet: its upload fails and it stays in the database
        runService(publishInBoard("1", "线程甲", a1.getAbsolutePath(), a2.getAbsolutePath()));
        waitUntil(() -> events.heard(UploadForumFailedlEvent.class));
        // thread B goes through
        writePicture(b1);
        runService(publishInBoard("1", "线程乙", b1.getAbsolutePath()));
        waitUntil(() -> events.heard(UploadPublishForumSuccessEvent.class));
        // After B succeeds, only A's failed record is left.
        waitUntil(() -> new Select().from(Forum_PublishEntity.class).execute().size() == 1);
        // The image name the server stored for B, checked below against A's images.
        String bPhoto = server.getStore().threadBySubject("线程乙").getJSONArray("imgs").getString(0);

        // A, sent again from the board once its photos are there, carries two photos of its own
        events.got.clear();
        writePicture(a1);
        writePicture(a2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        open.putExtra("fid", "1");
        ForumListActivity board = start(ForumListActivity.class, open);
        waitForText(board, "发布失败，点击重发");
        tapText(((ViewPager) board.findViewById(R.id.viewpager)).getChildAt(0), "发布失败，点击重发");
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> events.heard(UploadPublishForumSuccessEvent.class));
        com.alibaba.fastjson.JSONArray aPhotos = server.getStore().threadBySubject("线程甲").getJSONArray("imgs");
        // A carries exactly its own two photos and none of B's.
        assertEquals(2, aPhotos.size());
        assertFalse(aPhotos.toString(), aPhotos.contains(bPhoto));
    }

    @Test
    public void aThreadWhoseFirstPhotoWentUpBeforeItFailedSendsTheRestWhenSentAgain() throws Exception {
        login("alice", "alice123");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File c1 = new File(dir, "c1.jpg");
        File c2 = new File(dir, "c2.jpg");
        // Only c1 exists, so the first photo goes up and the second one fails.
        writePicture(c1);
        // the first photo goes up, the second is missing: the thread fails and stays in the database
        runService(publishInBoard("1", "线程丙", c1.getAbsolutePath(), c2.getAbsolutePath()));
        waitUntil(() -> events.heard(UploadForumFailedlEvent.class));

        writePicture(c2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        open.putExtra("fid", "1");
        ForumListActivity board = start(ForumListActivity.class, open);
        waitForText(board, "发布失败，点击重发");
        tapText(((ViewPager) board.findViewById(R.id.viewpager)).getChildAt(0), "发布失败，点击重发");
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> events.heard(UploadPublishForumSuccessEvent.class));
        // The resent thread ends with exactly two images, one for each photo, so the photo that
        // went up before the failure is not counted twice.
        assertEquals(2, server.getStore().threadBySubject("线程丙").getJSONArray("imgs").size());
    }
}
