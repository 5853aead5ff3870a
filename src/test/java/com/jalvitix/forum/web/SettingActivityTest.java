/*
 * Drives the settings screen under Robolectric through three paths. In the first, toggles are
 * flipped and then read back by a newly started copy of the screen, and the log-out confirmation
 * is followed through to the event bus, the stored user row and the chat session. The second runs
 * the version check twice against what the server reports, and the third cancels and then confirms
 * a clear of the image cache. Screens are started and advanced with the base class helpers start,
 * follow, settle and waitUntil, and every dialog step acts on the latest dialog ShadowDialog
 * records.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.activeandroid.query.Select;
import com.easemob.chat.EMChatManager;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Settings: switches stored and read back, clear cache, check version, log out. */
public class SettingActivityTest extends AppTestCase {

    /** Hears LoginOutEvent on the app's bus. */
    public static class LoginOutListener {
        /**
         * Collects every event delivered so a test can count them; it is read only after the
         * listener has left the bus.
         */
        public final List<LoginOutEvent> heard = new ArrayList<>();

        /**
         * Public and named onEvent so the bus finds it on register; each delivery appends exactly
         * one entry.
         */
        public void onEvent(LoginOutEvent event) {
            heard.add(event);
        }
    }

    /**
     * Casts the view found by id, so a wrong id fails with null and a wrong view type with a
     * ClassCastException at first use.
     */
    private static ToggleButton toggle(SettingActivity s, int id) {
        return (ToggleButton) s.findViewById(id);
    }

    /**
     * Acts on the newest dialog only, so it must follow straight after the click that shows the
     * confirmation; it fails if that dialog is not showing or is not a Custom2btnDialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Custom2btnDialog) dialog).getOkButton().performClick();
    }

    @Test
    public void sideMenuSettingsKeepSwitchesAndLogOutShowsLoggedOut() throws Exception {
        // The tab screen is started and settled before login so the side menu already exists when
        // the login takes effect.
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        login("alice", "alice123");
        main.findViewById(R.id.btn_setting).performClick();
        // follow returns the screen started by main's last intent, here the settings screen opened
        // from the side menu.
        SettingActivity setting = (SettingActivity) follow(main);
        // The button carries its log-out text only while a user is logged in, which confirms the
        // login above took effect.
        assertEquals("退出当前帐号", ((android.widget.Button) setting.findViewById(R.id.btn_login_or_exit)).getText().toString());

        // push on with sound; chat sound off
        ToggleButton push = toggle(setting, R.id.setting_umeng_push_toggle_button);
        // Clicks only when off, so the test reaches the same state whatever value was stored
        // before it ran.
        if (!push.isToggleOn()) {
            push.performClick();
        }
        // The push sound row is shown only while push is on.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_umeng_push_sound).getVisibility());
        ToggleButton pushSound = toggle(setting, R.id.setting_umeng_sound_togglebutton);
        if (!pushSound.isToggleOn()) {
            pushSound.performClick();
        }
        ToggleButton chatSound = toggle(setting, R.id.setting_easemob_msg_sound_togglebutton);
        if (chatSound.isToggleOn()) {
            chatSound.performClick();
        }
        // Switching chat sound off is applied to the chat SDK options at once, not only stored.
        assertFalse(EMChatManager.getInstance().getChatOptions().getNoticedBySound());
        // then push off: its sound and vibrate rows go
        push.performClick();
        // Turning push off hides both of its sub rows, sound and vibrate.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_umeng_push_sound).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_umeng_push_sock).getVisibility());

        // read back by the screen opened again
        SettingActivity again = start(SettingActivity.class);
        // A new instance reads the switches back from storage: push off with its row hidden, push
        // sound still on under the hidden row, chat sound off, and the chat notice switch on
        // although the test never touched it.
        assertFalse(toggle(again, R.id.setting_umeng_push_toggle_button).isToggleOn());
        assertEquals(View.GONE, again.findViewById(R.id.setting_umeng_push_sound).getVisibility());
        assertTrue(toggle(again, R.id.setting_umeng_sound_togglebutton).isToggleOn());
        assertFalse(toggle(again, R.id.setting_easemob_msg_sound_togglebutton).isToggleOn());
        assertTrue(toggle(again, R.id.setting_easemob_msg_toggle_button).isToggleOn());
        again.finish();

        // log out
        LoginOutListener listener = new LoginOutListener();
        // Registered before the click and unregistered in finally, so a failing step cannot leave
        // the listener on the shared bus for later tests.
        MyApplication.getBus().register(listener);
        try {
            setting.findViewById(R.id.btn_login_or_exit).performClick();
            confirm();
            // settle runs the work the log-out queued before any of the checks below.
            settle();
        } finally {
            MyApplication.getBus().unregister(listener);
        }
        // Logging out finishes the screen, posts exactly one LoginOutEvent, clears the login flag,
        // deletes every stored UserDataEntity row and drops the chat user.
        assertTrue(setting.isFinishing());
        assertEquals(1, listener.heard.size());
        assertFalse(MyApplication.getInstance().isLogin());
        assertTrue(new Select().from(UserDataEntity.class).execute().isEmpty());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The main screen, still running, must come to show the click-to-login text.
        waitForText(main, main.getString(R.string.click_for_login));
    }

    @Test
    public void checkVersionShowsTheNewerVersionOrSaysThereIsNone() {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_update).performClick();
        // The check completes asynchronously, so the test waits for an AlertDialog;
        // Custom2btnDialog instances also land in the dialog list, hence the exact class check.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(update).getTitle().toString());
        assertEquals("1.4.1：修复已知问题", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built from the server's base url, so the check holds whatever
        // address the server runs on.
        assertEquals(server.getBaseUrl() + "files/seed/app-1.4.1.apk", download.getDataString());

        // With the latest version code set to 140 the second check ends in the no-newer-version
        // toast; the first dialog is closed by then.
        server.getStore().setLatestVersionCode(140);
        setting.findViewById(R.id.setting_update).performClick();
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isShowing());
        // Counting shown dialogs of exactly AlertDialog proves the second check built no further
        // update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == AlertDialog.class).count());
    }

    @Test
    public void clearCacheDeletesTheImageCacheFilesAfterConfirming() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        // The cache folder sits under the package's folder on external storage; a nested subfolder
        // and two 2048-byte files, one per level, give the clear a tree to walk.
        File cache = new File(Environment.getExternalStorageDirectory() + "/" + setting.getPackageName(), "imagepipeline_cache");
        File sub = new File(cache, "v2.ols100.1");
        // mkdirs also creates the cache folder and returns false if the tree already exists, so
        // the test fails if an earlier run left it.
        assertTrue(sub.mkdirs());
        File a = new File(cache, "a.cnt");
        File b = new File(sub, "b.cnt");
        for (File f : new File[]{a, b}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[2048]);
            }
        }

        setting.findViewById(R.id.setting_clear_cache).performClick();
        // Cancelling must leave the files in place.
        Custom2btnDialog ask = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        ask.getCancelButton().performClick();
        assertTrue(a.exists());

        setting.findViewById(R.id.setting_clear_cache).performClick();
        confirm();
        // Confirming shows a progress dialog, which is the latest one right after the click; its
        // closing marks the end of the delete.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Only files are removed: the subfolder remains as an empty directory.
        assertTrue(sub.isDirectory());
    }
}
