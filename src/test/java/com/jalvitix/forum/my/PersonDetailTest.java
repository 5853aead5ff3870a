/*
 * Edits alice's profile through PersonDetailActivity, reached from her own home page. Every change
 * is checked in three places: the screen, the server store's user record, and the local row read
 * through ActiveAndroid. The avatar test follows the pick and crop results, writes the crop output
 * file itself, and runs the UpLoadService that the screen started. A bus subscriber collects
 * failure events around the uploads.
 */
package com.jalvitix.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.PersonDetailActivity;
import com.jalvitix.forum.activity.My.SignatureActivity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.event.upload.UploadUserAvatarFailedEvent;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.wedgit.Custom2ItemDialog;
import com.jalvitix.forum.wedgit.DialogChangePersonAvatar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Editing one's profile in PersonDetailActivity, and the avatar upload through UpLoadService. */
public class PersonDetailTest extends LoggedInTestCase {

    /** Opens the profile editor the way a user does: side menu, own home page, "edit". */
    private PersonDetailActivity openDetail() throws Exception {
        // This side menu entry opens the user's own home page, which has the edit button.
        Activity home = openFromSideMenu("alice", "alice123", R.id.rl_left_top);
        home.findViewById(R.id.edit).performClick();
        return (PersonDetailActivity) follow(home);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static UserDataEntity stored() {
        // Reads the locally persisted user row for uid 1, alice, separately from the app's
        // in-memory user.
        return new Select().from(UserDataEntity.class).where("uid = ?", 1).executeSingle();
    }

    @Test
    public void changesNicknameGenderSignatureAndBirthday() throws Exception {
        PersonDetailActivity detail = openDetail();
        assertEquals("alice", shown(detail, R.id.tv_username));
        assertEquals("女", shown(detail, R.id.tv_gender));

        // nickname: blank refused by the screen, a taken one by the server, then saved
        detail.findViewById(R.id.nickname_view).performClick();
        Dialog nickname = latestDialog();
        ((EditText) nickname.findViewById(R.id.edit_remark)).setText("   ");
        nickname.findViewById(R.id.btn_confirm).performClick();
        // A whitespace-only nickname counts as blank and is refused without closing the dialog.
        assertEquals("昵称不能为空", lastToast());
        assertTrue(nickname.isShowing());
        ((EditText) nickname.findViewById(R.id.edit_remark)).setText("bob");
        nickname.findViewById(R.id.btn_confirm).performClick();
        // "bob" belongs to another user, so the server rejects it and the shown nickname stays
        // unchanged.
        waitUntil(() -> "昵称已存在".equals(lastToast()));
        assertEquals("alice", shown(detail, R.id.tv_nickname));
        detail.findViewById(R.id.nickname_view).performClick();
        // Reopening creates a new dialog, so it is fetched again.
        nickname = latestDialog();
        ((EditText) nickname.findViewById(R.id.edit_remark)).setText("小爱");
        nickname.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "小爱".equals(shown(detail, R.id.tv_nickname)));
        assertEquals("小爱", server.getStore().getUser(1).getString("nickname"));
        assertEquals("小爱", stored().getNickname());

        detail.findViewById(R.id.gender_view).performClick();
        ((Custom2ItemDialog) latestDialog()).getItemFirst().performClick();
        waitUntil(() -> "男".equals(shown(detail, R.id.tv_gender)));
        // The first item stores gender 1 and shows as 男.
        assertEquals(1, server.getStore().getUser(1).getIntValue("gender"));
        assertEquals(1, stored().getGender());

        detail.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based: month 1 is February, so the screen, server and store
        // all read 2000-02-05.
        picker.updateDate(2000, 1, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "2000-02-05".equals(shown(detail, R.id.tv_birthday)));
        assertEquals("2000-02-05", server.getStore().getUser(1).getString("birthday"));
        assertEquals("2000-02-05", stored().getBirthday());

        detail.findViewById(R.id.signature_view).performClick();
        SignatureActivity signature = (SignatureActivity) follow(detail);
        assertEquals("爱拍照的吃货", shown(signature, R.id.et_signature));
        ((EditText) signature.findViewById(R.id.et_signature)).setText("周末爬山");
        signature.findViewById(R.id.btn_commit).performClick();
        // The signature screen finishes on success, and the detail screen already shows the new
        // text.
        waitUntil(signature::isFinishing);
        assertEquals("周末爬山", shown(detail, R.id.tv_signature));
        assertEquals("周末爬山", server.getStore().getUser(1).getString("sign"));
        assertEquals("周末爬山", stored().getSign());
    }

    /** Picks a photo, lets the crop write the given bytes, and runs the upload it starts. */
    private void pickAndCrop(PersonDetailActivity detail, byte[] cropped) throws Exception {
        // The avatar flow starts with external storage marked as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity shadow = shadowOf(detail);
        // Drains the activities already queued for result by earlier steps, so the next poll
        // returns this flow's pick intent.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the screens started before this one
        }
        detail.findViewById(R.id.rl_change_avatar).performClick();
        ((DialogChangePersonAvatar) latestDialog()).getBtnOpenPhoneGallery().performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a gallery image uri, and the screen answers by starting the crop.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writing to the file the screen named in EXTRA_OUTPUT provides the crop's output.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(cropped);
        }
        // The result carries no data, yet the upload starts, so the screen works from the file it
        // named.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(4, upload.getIntExtra("type", 0));
        // Robolectric only records a started service. The test builds it with that intent and runs
        // its start command itself.
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
    }

    /**
     * Collects the reason from each avatar upload failure event posted on the application bus.
     */
    public static class AvatarFailures {
        public final List<String> reasons = new ArrayList<>();

        public void onEvent(UploadUserAvatarFailedEvent event) {
            reasons.add(event.getFailReason());
        }
    }

    @Test
    public void newAvatarIsUploadedAndAFailedUploadIsReported() throws Exception {
        PersonDetailActivity detail = openDetail();
        AvatarFailures failures = new AvatarFailures();
        // Registered before any upload so no failure is missed. It is unregistered in finally so
        // it cannot outlive the test.
        MyApplication.getBus().register(failures);
        try {
            // the crop gave an empty picture: the server refuses, the failure event carries its reason
            pickAndCrop(detail, new byte[0]);
            waitUntil(() -> !failures.reasons.isEmpty());
            assertEquals(List.of("请选择要上传的图片"), failures.reasons);
            // Lets the toast posted for the failure appear before it is read.
            settle();
            assertEquals("请选择要上传的图片", lastToast());
            // The refused upload leaves the seeded avatar path in place.
            assertEquals("files/seed/face1.png", server.getStore().getUser(1).getString("faceurl"));

            pickAndCrop(detail, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            waitUntil(() -> "上传头像成功".equals(lastToast()));
            String face = server.getStore().getUser(1).getString("faceurl");
            // The server stores accepted avatars under a path starting with files/u1_.
            assertTrue(face, face.startsWith("files/u1_"));
            String account = MyApplication.getInstance().getUserDataEntity().getFaceurl();
            // The app keeps a full URL: the server's base URL, the stored path and an id query.
            assertTrue(account, account.startsWith(server.getBaseUrl() + face + "?id="));
            assertEquals(account, stored().getFaceurl());
            // The successful upload added no second failure.
            assertEquals(1, failures.reasons.size());
        } finally {
            MyApplication.getBus().unregister(failures);
        }
    }
}
