/*
 * Drives BindPhoneActivity the way a logged-in alice reaches it, from the profile's phone row.
 * Each test then checks the bound phone on the server, in the running app and in the local
 * ActiveAndroid table. The image code and the SMS code are read straight from the test server's
 * store, so a flow can type the right value or derive one that is surely wrong.
 */
package com.jalvitix.forum.login;

import com.jalvitix.forum.AppTestCase;

import static com.jalvitix.forum.login.Screens.click;
import static com.jalvitix.forum.login.Screens.type;
import static com.jalvitix.forum.login.Screens.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.BindPhoneActivity;
import com.jalvitix.forum.activity.My.PersonDetailActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.entity.UserDataEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** BindPhoneActivity, opened from the profile screen's phone row, with image code and SMS code. */
public class BindPhoneTest extends AppTestCase {

    /**
     * The phone alice binds to. Her seeded phone is 13800000001, which the refusal test checks
     * stays in place.
     */
    private static final String NEW_PHONE = "13911112222";

    /** Logs in as alice through LoginActivity, opens her profile and taps the phone row. */
    private BindPhoneActivity openAsAlice() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "alice");
        type(login, R.id.password, "alice123");
        click(login, R.id.btn_login);
        // The login is complete once LoginActivity finishes, so the profile is opened only after
        // that.
        waitUntil(login::isFinishing);
        PersonDetailActivity detail = start(PersonDetailActivity.class);
        click(detail, R.id.phone_view);
        // The screen started from the phone row, obtained through follow and cast to the bind
        // screen.
        BindPhoneActivity bind = (BindPhoneActivity) follow(detail);
        settle();
        return bind;
    }

    private void sendSmsWithImageCode(BindPhoneActivity bind) {
        // The image code for the app's token is awaited before it is read, since it exists only
        // once the screen has asked for one.
        waitUntil(() -> server.getStore().getCaptcha(AppConfig.TOKEN) != null);
        type(bind, R.id.edit_phone, NEW_PHONE);
        type(bind, R.id.edit_check, server.getStore().getCaptcha(AppConfig.TOKEN));
        click(bind, R.id.btn_send_sms);
        // A stored SMS code shows that the send request passed the image check.
        waitUntil(() -> server.getStore().getSmsCode(NEW_PHONE) != null);
    }

    @Test
    public void imageAndSmsCodeBindNewPhoneInAccountAndStandIn() throws Exception {
        // Turns the image check on, so the rl_check row is expected to be visible.
        server.getStore().setImageVerifyOpen(true);
        BindPhoneActivity bind = openAsAlice();
        assertEquals("更改绑定手机", ((TextView) bind.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_check).getVisibility());
        sendSmsWithImageCode(bind);
        type(bind, R.id.edit_sms_code, server.getStore().getSmsCode(NEW_PHONE));
        click(bind, R.id.btn_bind);
        waitUntil(bind::isFinishing);

        assertEquals(NEW_PHONE, MyApplication.getInstance().getUserDataEntity().getPhone());
        // Read back from the database rather than the in-memory user, to check that the change was
        // saved.
        UserDataEntity saved = new Select().from(UserDataEntity.class).executeSingle();
        assertEquals(NEW_PHONE, saved.getPhone());
        assertEquals(NEW_PHONE, server.getStore().getUser("alice").getString("phone"));
    }

    @Test
    public void wrongImageCodeOrSmsCodeIsRefusedAndPhoneStays() throws Exception {
        server.getStore().setImageVerifyOpen(true);
        BindPhoneActivity bind = openAsAlice();
        waitUntil(() -> server.getStore().getCaptcha(AppConfig.TOKEN) != null);
        String captcha = server.getStore().getCaptcha(AppConfig.TOKEN);
        type(bind, R.id.edit_phone, NEW_PHONE);
        // Picks a value certain to differ from the real code: 1111 when the code is 0000, else
        // 0000.
        type(bind, R.id.edit_check, captcha.equals("0000") ? "1111" : "0000");
        click(bind, R.id.btn_send_sms);
        waitUntil(() -> "图片验证码错误".equals(warning(bind)));
        // No SMS code is stored, so a wrong image code stops the request before any SMS is sent.
        assertNull(server.getStore().getSmsCode(NEW_PHONE));

        sendSmsWithImageCode(bind);
        String code = server.getStore().getSmsCode(NEW_PHONE);
        // The same choice for the six-digit SMS code: 111111 when it is 000000, else 000000.
        type(bind, R.id.edit_sms_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.btn_bind);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The server and the in-memory user both keep alice's old number.
        assertEquals("13800000001", server.getStore().getUser("alice").getString("phone"));
        assertEquals("13800000001", MyApplication.getInstance().getUserDataEntity().getPhone());
    }

    @Test
    public void emptyOrShortInputGetsScreensMessageAndNoRequest() throws Exception {
        BindPhoneActivity bind = openAsAlice();
        // The checks come in order: an empty phone, then a seven-digit phone, then a full phone
        // with no code.
        click(bind, R.id.btn_bind);
        assertEquals("请输入手机号", warning(bind));
        type(bind, R.id.edit_phone, "1391111");
        click(bind, R.id.btn_bind);
        assertEquals("手机号不完整", warning(bind));
        type(bind, R.id.edit_phone, NEW_PHONE);
        click(bind, R.id.btn_bind);
        assertEquals("请输入验证码", warning(bind));
        // settle() lets any request that had been sent reach the server before its call log is
        // read.
        settle();
        assertFalse(server.getStore().getCalls().contains("user/change-mobile"));
    }
}
