/*
 * Exercises the photo picker and the preview against an in-memory media store registered as
 * MediaStore's provider, with images written to external storage and recorded as the camera would.
 * The chosen paths live in MyApplication's shared selected-image list, which the picker fills, the
 * preview edits and PaiPublishActivity reads. That list outlives a test, so it is cleared before
 * each one. Activities are started one by one from the intents they ask for, and results are
 * passed back by hand with receiveResult.
 */
package com.jalvitix.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiPublishActivity;
import com.jalvitix.forum.activity.photo.PhotoActivity;
import com.jalvitix.forum.activity.photo.SeeSelectedPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking photos from the device's media store for a new pai, and looking through the chosen ones. */
public class PickPhotoTest extends AppTestCase {

    /** The device's media store: image rows as the system keeps them (path, folder, time added). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Every inserted row in insertion order. A row's id is its 1-based position in this list.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A copy is stored, so later changes to the caller's ContentValues do not alter the
            // row.
            rows.add(new ContentValues(values));
            // The id is the row count after adding, so the first insert gets 1 and the third gets
            // 3.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The selection and its arguments are ignored: every row is returned, only ordered.
            List<ContentValues> sorted = new ArrayList<>(rows);
            // Only an order on DATE_ADDED is applied, and any other sort order leaves insertion
            // order. A DESC suffix reverses the ascending sort, so the newest row comes first.
            if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_ADDED)) {
                // Every row takePhoto adds has DATE_ADDED, so getAsLong finds a value for each
                // one.
                sorted.sort((a, b) -> Long.compare(a.getAsLong(MediaStore.Images.Media.DATE_ADDED),
                        b.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
                if (sortOrder.endsWith("DESC")) {
                    java.util.Collections.reverse(sorted);
                }
            }
            // Columns follow the requested projection. A column the row lacks gets null, and every
            // value is given as a string.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.getAsString(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Rows are never deleted or updated here, and both calls report zero rows touched.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The time-added value for the next photo. It rises by one with each photo, so later photos
     * sort as newer.
     */
    private long added = 1000;

    @Before
    public void mediaStore() {
        // Registered under MediaStore's authority, so queries on the images URI reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The selected list is shared app state, so picks from an earlier test would otherwise
        // show up as already chosen.
        MyApplication.getmSeletedImg().clear();
    }

    /** A picture taken into the folder, recorded in the media store as the camera does. */
    private String takePhoto(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs does nothing when the folder already exists, as for the second photo put into the
        // same folder.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A tiny four-byte file, so the photo exists on disk at the path recorded below.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The bucket name is the last folder name, for example Camera for DCIM/Camera, which is
        // the name the folder list shows in Camera (10).
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.Images.Media.DATE_ADDED, added++);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    private static void tapPhoto(PhotoActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridview);
        // getChildAt takes an index among the visible children. It equals the adapter position
        // only while the grid is at its top, and these tests never scroll it.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    private static String finishText(Activity picker) {
        return ((Button) picker.findViewById(R.id.btn_finish)).getText().toString();
    }

    @Test
    public void paiPublishPicksPhotosFromTheMediaStoreAndRemovesOneInThePreview() throws Exception {
        String first = takePhoto("DCIM/Camera", "a.jpg");
        String second = takePhoto("DCIM/Camera", "b.jpg");
        String third = takePhoto("Pictures/Screenshots", "c.jpg");
        login("alice", "alice123");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // With this extra set to false, the test opens the picker itself by tapping the add cell.
        open.putExtra("need_start_photo_select_activity", false);
        PaiPublishActivity publish = start(PaiPublishActivity.class, open);
        RecyclerView photos = publish.findViewById(R.id.recyclerView);
        assertEquals(1, photos.getAdapter().getItemCount());   // the add cell only
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();
        // The picker is not run by Robolectric, so its intent is taken here and started by hand
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), pick.intent.getComponent().getClassName());

        PhotoActivity picker = start(PhotoActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // The added values are 1000, 1001 and 1002. c.jpg is the newest, so the grid reads third,
        // second, first.
        assertEquals(third, grid.getAdapter().getItem(0));      // newest first
        assertEquals("全部图片", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        // Position 2 holds the first photo and position 1 the second. Tapped in that order, the
        // selected list comes out as first, then second.
        tapPhoto(picker, 2);
        tapPhoto(picker, 1);
        assertEquals("完成(2/9)", finishText(picker));
        picker.findViewById(R.id.btn_finish).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(first, second), MyApplication.getmSeletedImg());
        // Hands the picker's result to the publish screen as the system would, after which its
        // cells are expected to grow from 1 to 3.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        assertEquals(3, photos.getAdapter().getItemCount());   // two photos and the add cell

        // the second photo opens in the preview, which removes it
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image).performClick();
        ShadowActivity.IntentForResult see = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SeeSelectedPhotoActivity.class.getName(), see.intent.getComponent().getClassName());
        SeeSelectedPhotoActivity preview = start(SeeSelectedPhotoActivity.class, see.intent);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.imv_delete).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.rl_finish).performClick();
        assertTrue(preview.isFinishing());
        // The preview's own result code and intent are passed on. The publish screen then sees the
        // deleted photo gone from the shared list and drops one cell, so 3 becomes 2.
        shadowOf(publish).receiveResult(see.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        settle();
        assertEquals(Arrays.asList(first), MyApplication.getmSeletedImg());
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void pickerFiltersByFolderKeepsChosenPhotosAndStopsAtNine() throws Exception {
        List<String> camera = new ArrayList<>();
        // Ten camera photos with added values 1000 to 1009. s.jpg gets 1010 and gone.jpg gets
        // 1011.
        for (int i = 0; i < 10; i++) {
            camera.add(takePhoto("DCIM/Camera", "p" + i + ".jpg"));
        }
        String shot = takePhoto("Pictures/Screenshots", "s.jpg");
        takePhoto("DCIM/Camera", "gone.jpg");
        // gone.jpg stays in the media store but its file is removed. The grid count of 11 below,
        // not 12, expects the picker to skip it.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.jpg").delete();   // deleted since
        MyApplication.getmSeletedImg().add(shot);                                                 // chosen before

        PhotoActivity picker = start(PhotoActivity.class);
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(11, grid.getAdapter().getCount());
        // The screenshot chosen beforehand counts toward the nine even though no tap picked it.
        assertEquals("完成(1/9)", finishText(picker));

        picker.findViewById(R.id.tv_title).performClick();
        ListView folders = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("全部图片", folders.getAdapter().getItem(0));
        assertEquals("Screenshots (1)", folders.getAdapter().getItem(1));
        // Camera counts 10, not 11, so the missing gone.jpg is left out of the folder counts as
        // well.
        assertEquals("Camera (10)", folders.getAdapter().getItem(2));
        // Index 2 is the Camera entry, and index 0 is the all-photos entry.
        folders.performItemClick(null, 2, 2);
        settle();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(10, grid.getAdapter().getCount());

        // With the screenshot already chosen, eight taps reach 9/9. The ninth tap, on position 8,
        // is refused.
        for (int i = 0; i < 9; i++) {
            tapPhoto(picker, i);
        }
        assertEquals("完成(9/9)", finishText(picker));
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());   // the last tap would make ten
        // Position 0 was picked by the first tap, so tapping it again frees a slot: 9 becomes 8.
        tapPhoto(picker, 0);                                                        // taps again: unchosen
        assertEquals("完成(8/9)", finishText(picker));
    }
}
