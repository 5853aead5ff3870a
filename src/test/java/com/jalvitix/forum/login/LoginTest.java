/*
 * Checks LoginActivity's outcomes against the test server: a good login reached through the side
 * menu, a refused password, and empty fields. fill() types both fields and taps the login button.
 * The tests then wait for the screen to finish or for the server's message, and check the app
 * state, the saved UserDataEntity row, the chat login and the calls the server received.
 */
package com.jalvitix.forum.login;

import com.jalvitix.forum.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.easemob.chat.EMChatManager;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.UserDataEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** LoginActivity, opened from the side menu while logged out. */
public class LoginTest extends AppTestCase {

    /**
     * Returns the same activity, so a test can start and fill it in one expression and fill it
     * again later.
     */
    private static LoginActivity fill(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        Screens.click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void sideMenuLoginSavesAccountLogsInChatAndTellsMainScreen() {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        // The side menu's top-left area starts LoginActivity while logged out. The started intent
        // is taken here and launched by hand.
        Screens.click(main, R.id.rl_left_top);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = fill(start(LoginActivity.class, next), "alice", "alice123");
        waitUntil(login::isFinishing);
        // settle() lets the main screen refresh after the login before its name label is read.
        settle();

        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(1, app.getUid());
        assertEquals("alice", app.getUserName());
        UserDataEntity saved = new Select().from(UserDataEntity.class).executeSingle();
        assertEquals("alice", saved.getUsername());
        assertEquals(1, saved.getUid());
        // The chat user is the uid as a string, which is 1 for alice.
        assertEquals("1", EMChatManager.getInstance().getCurrentUser());
        assertEquals("alice", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerTextSavesNothingAndUnlocksForm() throws Exception {
        LoginActivity login = fill(start(LoginActivity.class), "alice", "wrong-pass");
        // The server's own error text is expected on screen.
        waitForText(login, "用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
        assertNull(new Select().from(UserDataEntity.class).executeSingle());
        // The username field is enabled again, so the form can be used for another try.
        assertTrue(login.findViewById(R.id.username).isEnabled());

        // "忘记密码" opens the find-password page in the web view; the server has that page
        Screens.click(login, R.id.forget);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // Fetches the page URL directly to show that the server serves an HTML page there.
        HttpURLConnection c = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
    }

    @Test
    public void emptyNameOrPasswordGetsScreensMessageAndNoRequest() {
        // Whitespace-only input counts as empty for both fields.
        LoginActivity login = fill(start(LoginActivity.class), "  ", "alice123");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        fill(login, "alice", "   ");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither attempt reached the server, since its call log has no user/login.
        assertFalse(server.getStore().getCalls().contains("user/login"));
        assertTrue(login.findViewById(R.id.username).isEnabled());
    }
}
