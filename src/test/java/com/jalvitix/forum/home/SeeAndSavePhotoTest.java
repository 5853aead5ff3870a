/*
 * Opens PhotoSeeAndSaveActivity from a pai's image grid and from a hand-built photo list, then
 * checks the page index label and what the save button writes. After each tap on save, the test
 * waits for the button to be enabled again before reading the latest toast, whose text after a
 * fixed prefix is the saved file's path. Saved bytes are compared with a direct download from the
 * local test server, or with the bytes of a local file.
 */
package com.jalvitix.forum.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.wedgit.HackyViewPager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** An image of a pai opens the viewer, which pages through the images and saves the shown one. */
public class SeeAndSavePhotoTest extends AppTestCase {

    private static String index(PhotoSeeAndSaveActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString();
    }

    /**
     * Fails with the toast itself as the message when the prefix is missing, so a failure toast
     * shows in the report. Otherwise the rest of the text is taken as the saved path.
     */
    private static File savedFile(String toast) {
        assertTrue(toast, toast.startsWith("图片已保存到"));
        return new File(toast.substring("图片已保存到".length()));
    }

    private static byte[] download(String url) throws Exception {
        // A plain synchronous request to the server, made outside the app, gives the bytes the
        // saved file must equal.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void paiImageOpensTheViewerWhichPagesAndSavesTheShownImage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        open.putExtra("id", "2");
        PaiDetailActivity detail = start(PaiDetailActivity.class, open);
        // The grid appears only once the pai detail has loaded, so the wait covers both the view
        // being present and having children.
        waitUntil(() -> detail.findViewById(R.id.autosudoku_ll) != null
                && ((ViewGroup) detail.findViewById(R.id.autosudoku_ll)).getChildCount() > 0);
        // The second image of the grid is tapped, so the viewer is expected to open at 2/2.
        detail.findViewById(R.id.autosudoku_ll).findViewById(R.id.simpleDraweeView_two).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), next.getComponent().getClassName());

        PhotoSeeAndSaveActivity viewer = start(PhotoSeeAndSaveActivity.class, next);
        assertEquals("2/2", index(viewer));
        ((HackyViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(0);   // swiped back
        assertEquals("1/2", index(viewer));
        viewer.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> viewer.findViewById(R.id.btn_save).isEnabled());
        File saved = savedFile(ShadowToast.getTextOfLatestToast());
        // The saved file must sit directly in AppConfig.SAVE_PATH, compared as absolute paths.
        assertEquals(new File(AppConfig.SAVE_PATH).getAbsolutePath(), saved.getParent());
        // The image shown after swiping back is the first one, side2_0.png, not the one that was
        // tapped.
        assertArrayEquals(download("http://127.0.0.1:8360/files/seed/side2_0.png"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void viewerSavesALocalImageRefusesAMissingOneAndClosesWithoutImages() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        ArrayList<AttachesEntity> photos = new ArrayList<>();
        AttachesEntity missing = new AttachesEntity();
        // The first entry points at a file the server does not have, so saving it is expected to
        // end with the failure toast.
        missing.setUrl("http://127.0.0.1:8360/files/nowhere.png");
        photos.add(missing);
        AttachesEntity mine = new AttachesEntity();
        // A bare file path instead of a URL. Saving it is expected to reproduce the five bytes
        // written above.
        mine.setUrl(local.getAbsolutePath());
        photos.add(mine);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        open.putExtra("photo_list", photos);
        PhotoSeeAndSaveActivity viewer = start(PhotoSeeAndSaveActivity.class, open);
        assertEquals("1/2", index(viewer));

        View save = viewer.findViewById(R.id.btn_save);
        save.performClick();
        waitUntil(save::isEnabled);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());

        ((HackyViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        save.performClick();
        waitUntil(save::isEnabled);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5},
                Files.readAllBytes(savedFile(ShadowToast.getTextOfLatestToast()).toPath()));

        // An intent with no photo_list: the viewer finishes at once and shows a toast.
        PhotoSeeAndSaveActivity empty = start(PhotoSeeAndSaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class));
        assertTrue(empty.isFinishing());
        assertEquals("没有可以查看的图片", ShadowToast.getTextOfLatestToast());
    }
}
