/*
 * Exercises third-party sign-in from start to end. Each test sets the static Platform outcome and
 * account, then taps a platform button on LoginActivity. It waits for that screen to finish and
 * follows it to the screen it started. Finally it checks the application's login state and the
 * calls recorded by the server store. An open id the forum already knows logs straight in. An
 * unknown one goes either through phone binding and the fill-user-info screen, or through binding
 * an existing account. Platform keeps its outcome and account statically, so the @After hook
 * restores them after every test.
 */
package com.jalvitix.forum.login;

import com.jalvitix.forum.AppTestCase;

import static com.jalvitix.forum.login.Screens.click;
import static com.jalvitix.forum.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.login.BindAccountActivity;
import com.jalvitix.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.jalvitix.forum.activity.login.ThirdLoginFillUserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

/** Third-party login from LoginActivity's platform buttons, through the share/login stand-in. */
public class ThirdLoginTest extends AppTestCase {

    /**
     * Typed on the bind screen and also used as the key for reading the SMS code from the server
     * store, so both uses must share this value.
     */
    private static final String PHONE = "13987654321";

    /**
     * Runs after every test, whether it passed or failed. The cancel test leaves the outcome at
     * ERROR, and the others set their own accounts. Without this reset, that static state would
     * carry into whichever test runs next.
     */
    @After
    public void resetPlatform() {
        Platform.setOutcome(Platform.Outcome.COMPLETE);
        Platform.setAccount("10001", "third_user", "", "m", "third_token");
    }

    /** Signs in on the platform with a new open id; the forum doesn't know it, so the bind-phone screen opens. */
    private static ThirdLoginBindPhoneActivity unknownOpenId(int platformButton) throws Exception {
        // No seeded user has this open id, so the forum asks for binding. The nickname set here
        // comes back prefilled on the fill-info screen.
        Platform.setAccount("new-openid-1", "小明", "", "m", "tok");
        LoginActivity login = start(LoginActivity.class);
        click(login, platformButton);
        // The screen that follow reads is started before the login screen finishes. Waiting for
        // finishing makes sure it exists.
        waitUntil(login::isFinishing);
        return (ThirdLoginBindPhoneActivity) follow(login);
    }

    @Test
    public void knownOpenIdLogsStraightIn() {
        // The seeded store already ties this QQ open id to uid 1, user alice, so no binding screen
        // appears.
        Platform.setAccount("qq-openid-alice", "alice_qq", "", "f", "tok");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_qq);
        waitUntil(login::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals(1, MyApplication.getInstance().getUid());
        assertEquals("alice", MyApplication.getInstance().getUserName());
    }

    @Test
    public void unknownOpenIdBindsPhoneFillsInfoAndEndsLoggedInAndBound() throws Exception {
        ThirdLoginBindPhoneActivity bind = unknownOpenId(R.id.btn_weixin);
        type(bind, R.id.phone, PHONE);
        click(bind, R.id.sms);
        // The code is requested asynchronously, and the store holds it only once the request has
        // landed. Reading it earlier would give null.
        waitUntil(() -> server.getStore().getSmsCode(PHONE) != null);
        type(bind, R.id.sms_code, server.getStore().getSmsCode(PHONE));
        click(bind, R.id.next);
        waitUntil(bind::isFinishing);

        ThirdLoginFillUserInfoActivity fill = (ThirdLoginFillUserInfoActivity) follow(bind);
        // The platform nickname from unknownOpenId arrives prefilled as the username.
        assertEquals("小明", ((EditText) fill.findViewById(R.id.username)).getText().toString());
        click(fill, R.id.btn_regist);
        waitUntil(fill::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals("小明", MyApplication.getInstance().getUserName());
        // The phone given during binding must end up on the logged-in user's data, not only on the
        // server.
        assertEquals(PHONE, MyApplication.getInstance().getUserDataEntity().getPhone());

        // the platform account is now bound: the same open id logs straight in
        MyApplication.getInstance().setIsLogin(false);
        // Only the login flag was cleared. The platform account set in unknownOpenId is still in
        // place, so this tap sends the same open id again.
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.btn_weixin);
        waitUntil(again::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals("小明", MyApplication.getInstance().getUserName());
    }

    @Test
    public void bindAccountTiesPlatformToExistingUserAndLogsIn() throws Exception {
        // Weibo this time, and instead of a phone the link under the phone form leads to binding
        // an existing forum account.
        ThirdLoginBindPhoneActivity bind = unknownOpenId(R.id.btn_weibo);
        click(bind, R.id.tv_bind_account);
        BindAccountActivity account = (BindAccountActivity) follow(bind);

        type(account, R.id.edit_username, "bob");
        type(account, R.id.edit_password, "wrong-pass");
        click(account, R.id.btn_login);
        // A wrong password must surface the server's error toast and leave the user logged out.
        // The same screen is then reused for the retry.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getInstance().isLogin());

        type(account, R.id.edit_password, "bob12345");
        click(account, R.id.btn_login);
        waitUntil(account::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals("bob", MyApplication.getInstance().getUserName());
        // The store's call log shows the bind endpoint was reached, so this was more than a plain
        // login.
        assertTrue(server.getStore().getCalls().contains("user/bind-platform-account"));
    }

    @Test
    public void cancelledOrFailedPlatformLoginLeavesUserLoggedOut() {
        LoginActivity login = start(LoginActivity.class);
        Platform.setOutcome(Platform.Outcome.CANCEL);
        click(login, R.id.btn_qq);
        // settle rather than waitUntil: on cancel or error no screen finishes, so there is only
        // posted work to drain.
        settle();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        Platform.setOutcome(Platform.Outcome.ERROR);
        click(login, R.id.btn_weibo);
        settle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
        // Neither failed authorisation may reach the forum's third-login endpoint.
        assertFalse(server.getStore().getCalls().contains("user/third-login"));
    }
}
