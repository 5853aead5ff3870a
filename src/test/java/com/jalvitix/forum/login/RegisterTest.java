/*
 * Walks registration from LoginActivity's register link through the phone screen, where a texted
 * code is checked, to the user-info screen that creates the account and logs in. Codes and
 * captchas are read back from the ForumServer store as a user would read a text or an image, and
 * wrong values are chosen so they differ from the real ones. Screens' type, click and warning fill
 * fields, tap views and read the screen's warning; assertions check the store's recorded calls to
 * show that local input checks stop requests before they reach the server.
 */
package com.jalvitix.forum.login;

import com.jalvitix.forum.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.login.RegistIdentifyPhoneActivity;
import com.jalvitix.forum.activity.login.RegistUserInfoActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.entity.UserDataEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalvitix.forum.login.Screens.click;
import static com.jalvitix.forum.login.Screens.type;
import static com.jalvitix.forum.login.Screens.warning;

/** Register from LoginActivity's link: phone and SMS code, then user name, password and gender. */
public class RegisterTest extends AppTestCase {

    /**
     * Eleven digits; the seven-digit "1391234" in a later test is refused as incomplete.
     */
    private static final String PHONE = "13912345678";

    /** Opens the phone screen the way LoginActivity's register link does. */
    private static RegistIdentifyPhoneActivity openPhoneScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.regist);
        RegistIdentifyPhoneActivity phone = (RegistIdentifyPhoneActivity) follow(login);
        // Lets the phone screen's startup requests, such as the image code, be handled before the
        // test types.
        settle();
        return phone;
    }

    private void requestSms(RegistIdentifyPhoneActivity a) {
        type(a, R.id.phone, PHONE);
        click(a, R.id.sms);
        // The code is only stored on the server, so the wait is on the store rather than on the
        // screen.
        waitUntil(() -> server.getStore().getSmsCode(PHONE) != null);
    }

    /** Passes the phone screen with the texted code, as a user does, and opens the user-info screen it leads to. */
    private RegistUserInfoActivity openUserInfoScreen() throws Exception {
        RegistIdentifyPhoneActivity phone = openPhoneScreen();
        requestSms(phone);
        type(phone, R.id.sms_code, server.getStore().getSmsCode(PHONE));
        click(phone, R.id.next);
        // The phone screen finishes before the next one is built; waiting on that makes sure the
        // started intent is there for follow.
        waitUntil(phone::isFinishing);
        return (RegistUserInfoActivity) follow(phone);
    }

    @Test
    public void newPhoneGetsCodeThenUserInfoCreatesUserAndLogsIn() throws Exception {
        RegistUserInfoActivity info = openUserInfoScreen();
        type(info, R.id.username, "frank");
        type(info, R.id.password, "frank123");
        type(info, R.id.repassword, "frank123");
        click(info, R.id.male);
        click(info, R.id.btn_regist);
        // The info screen closes only after registering, so by then the login state and local user
        // row can be checked.
        waitUntil(info::isFinishing);

        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals("frank", MyApplication.getInstance().getUserName());
        // ActiveAndroid reads the first UserDataEntity row, the user the app saved locally on
        // registering.
        UserDataEntity saved = new Select().from(UserDataEntity.class).executeSingle();
        assertEquals("frank", saved.getUsername());
        assertEquals(PHONE, saved.getPhone());
        // Male was clicked above, so the stored gender is 1.
        assertEquals(1, server.getStore().getUser("frank").getIntValue("gender"));
        assertEquals("frank123", server.getStore().getUser("frank").getString("password"));
    }

    @Test
    public void closingTheUserInfoPageRightAfterRegisteringShowsNoDialogOnIt() throws Exception {
        RegistUserInfoActivity info = openUserInfoScreen();
        type(info, R.id.username, "frank");
        type(info, R.id.password, "frank123");
        type(info, R.id.repassword, "frank123");
        click(info, R.id.btn_regist);
        // Waits on the store, not the screen: the account exists while the page is still open.
        waitUntil(() -> server.getStore().getUser("frank") != null);
        click(info, R.id.rl_finish);                       // within the second the page waits after the reply
        assertTrue(info.isFinishing());
        // The login still completes after the page is closed, and no dialog is shown on the closed
        // page.
        waitUntil(() -> MyApplication.getInstance().isLogin());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneScreenChecksInputFirstAndRefusesWrongCodeWithServerText() throws Exception {
        RegistIdentifyPhoneActivity a = openPhoneScreen();
        // With all fields empty, the phone number is checked first.
        click(a, R.id.next);
        assertEquals("请输入手机号", warning(a));
        type(a, R.id.phone, "1391234");
        click(a, R.id.next);
        assertEquals("手机号不完整", warning(a));
        type(a, R.id.phone, PHONE);
        click(a, R.id.next);
        assertEquals("请输入验证码", warning(a));
        settle();
        // Every refusal above was local, so no code check reached the server.
        assertFalse(server.getStore().getCalls().contains("user/check-verify-code"));

        requestSms(a);
        // Picks a six-digit code that surely differs from the stored one: if the real code were
        // "000000", "111111" is sent instead.
        type(a, R.id.sms_code, "000000".equals(server.getStore().getSmsCode(PHONE)) ? "111111" : "000000");
        click(a, R.id.next);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // On a wrong code the screen stays open and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void imageCodeRowShowsWhenServerAsksAndItsValueIsSent() throws Exception {
        // Turned on before the screen opens, so the screen shows the image-code row as soon as it
        // opens.
        server.getStore().setImageVerifyOpen(true);
        RegistIdentifyPhoneActivity a = openPhoneScreen();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_check).getVisibility());
        // The captcha is kept under AppConfig.TOKEN; the wait covers the screen's request for the
        // image.
        waitUntil(() -> server.getStore().getCaptcha(AppConfig.TOKEN) != null);
        String captcha = server.getStore().getCaptcha(AppConfig.TOKEN);

        type(a, R.id.phone, PHONE);
        type(a, R.id.et_check, captcha.equals("0000") ? "1111" : "0000");
        click(a, R.id.sms);
        waitUntil(() -> "图片验证码错误".equals(warning(a)));
        // The refused captcha issued no SMS code and cleared the field.
        assertNull(server.getStore().getSmsCode(PHONE));
        assertEquals("", ((EditText) a.findViewById(R.id.et_check)).getText().toString());

        // the failed try fetched a new image
        waitUntil(() -> server.getStore().getCaptcha(AppConfig.TOKEN) != null);
        // The new image has a new value, read from the store again.
        type(a, R.id.et_check, server.getStore().getCaptcha(AppConfig.TOKEN));
        click(a, R.id.sms);
        waitUntil(() -> server.getStore().getSmsCode(PHONE) != null);
        assertNotNull(server.getStore().getSmsCode(PHONE));
    }

    @Test
    public void userInfoScreenReportsTakenNameAndChecksPasswordsBeforeRegistering() throws Exception {
        RegistUserInfoActivity info = openUserInfoScreen();

        // Typing while the name has focus and then moving focus to the password field sends the
        // name check; the server's text becomes the warning.
        EditText name = info.findViewById(R.id.username);
        name.requestFocus();
        name.setText("alice");
        info.findViewById(R.id.password).requestFocus();
        waitUntil(() -> "用户名已存在".equals(warning(info)));

        type(info, R.id.username, "frank");
        type(info, R.id.password, "frank123");
        type(info, R.id.repassword, "frank124");
        click(info, R.id.btn_regist);
        // The mismatch is found locally and shown at once, so no wait is needed.
        assertEquals("两次输入的密码不一致", warning(info));
        settle();
        // The mismatch stopped the register request, and nobody is logged in.
        assertFalse(server.getStore().getCalls().contains("user/register"));
        assertFalse(MyApplication.getInstance().isLogin());
    }
}
