/*
 * Checks the web page screen through the WebView's Java side: the chrome and view clients, the
 * QFH5 prompt bridge and the QFNative interface, on pages opened with WebPageTestCase.open. It
 * covers the cookies set before loading, progress and title, links and back, and each bridge
 * call's effect on the screen and its JSON answer. It also covers callbacks that answer only once,
 * location answers and refused messages. Every answer to the page is read back from the shadow web
 * view as the last evaluated script or the last loaded url.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.BindPhoneActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.event.webview.QfH5_JumpBindMobileEvent;
import com.jalvitix.forum.wedgit.share.WebviewShareDialog;
import com.baidu.location.LocationClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Web page: loading, the page's bridges, cookies. */
public class WebviewActivityTest extends WebPageTestCase {
    @Test
    public void pageLoadsWithLoginCookieShowsTitleAndProgressAndGoesBackInItsHistory() {
        // When logged in, the page's cookies carry the user's bbs token next to the app code.
        login("alice", "alice123");
        String url = pageUrl(1);
        WebviewActivity page = open(url);
        String cookies = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("bbs_token=" + MyApplication.getInstance().getUserDataEntity().getBbscookievalue()));
        assertTrue(cookies, cookies.contains("qianfan_appcode="));

        android.webkit.WebView view = inner(page);
        ProgressBar progress = page.findViewById(R.id.progressbar);
        // Progress below 100 shows the bar at that value, and 100 hides it.
        web(page).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // By now the QFH5 bridge script has been evaluated into the page.
        assertTrue("QFH5 injected", web(page).getLastEvaluatedJavascript().contains("\"QFH5\""));
        web(page).getWebChromeClient().onReceivedTitle(view, "锅盖面哪家最正宗");
        web(page).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("锅盖面哪家最正宗", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Page finished is answered by loading the QF.ready script url.
        web(page).getWebViewClient().onPageFinished(view, url);
        assertEquals("javascript:QF.ready();", web(page).getLastLoadedUrl());

        // a link in the page opens inside the web view; the close button appears
        String next = pageUrl(2);
        // Returning true means the screen loads the link itself in the same web view, which also
        // shows the close button.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, next));
        waitUntil(() -> next.equals(web(page).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imv_close).getVisibility());

        // back goes through the page history first, then closes
        web(page).setCanGoBack(true);
        page.findViewById(R.id.rl_finish).performClick();
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page).setCanGoBack(false);
        page.findViewById(R.id.rl_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void qfh5BridgeCallsReachTheScreenAndCallbacksAnswerThePage() throws Exception {
        login("alice", "alice123");
        String url = pageUrl(1);
        WebviewActivity page = open(url);
        View menu = page.findViewById(R.id.icon_share);

        // hideMenu with 1 answers code 200 and hides the share menu as INVISIBLE, keeping its
        // space; with 0 the menu shows again.
        assertEquals(200, prompt(page, "hideMenu", "N", 1).getIntValue("code"));
        assertEquals(View.INVISIBLE, menu.getVisibility());
        prompt(page, "hideMenu", "N", 0);
        assertEquals(View.VISIBLE, menu.getVisibility());

        JSONObject info = new JSONObject();
        info.put("title", "锅盖面哪家最正宗");
        info.put("image", "");
        info.put("url", url);
        info.put("description", "三家老店比一比");
        assertEquals(200, prompt(page, "setShareInfo", "OF", info, 0).getIntValue("code"));
        prompt(page, "openShareDialog", "");
        WebviewShareDialog dialog = shownShareDialog(page);
        // Six entries show while sharing is allowed; setSharable 1 leaves only the browser entry
        // and hides copy, and setOutOpen 1 removes one entry, taking six to five.
        assertEquals(6, platforms(dialog));
        prompt(page, "setSharable", "N", 1);
        assertEquals("only the browser entry is left", 1, platforms(dialog));
        assertEquals(View.GONE, dialog.getCopyButton().getVisibility());
        prompt(page, "setSharable", "N", 0);
        assertEquals(6, platforms(dialog));
        assertEquals(View.VISIBLE, dialog.getCopyButton().getVisibility());
        prompt(page, "setOutOpen", "N", 1);
        assertEquals(5, platforms(dialog));
        dialog.dismiss();

        // refresh loads the page again (asking the stand-in for the cookie's app token again on the way)
        int settingCalls = server.getStore().getCallCount("home/base-setting");
        prompt(page, "refresh", "");
        waitUntil(() -> server.getStore().getCallCount("home/base-setting") > settingCalls);
        settle();
        assertEquals(url, web(page).getLastLoadedUrl());

        // calls the bridge can't make
        JSONObject unknown = prompt(page, "noSuchMethod", "");
        assertEquals(500, unknown.getIntValue("code"));
        assertTrue(unknown.getString("result"), unknown.getString("result").contains("not found"));
        // Type S sends the argument as a string where hideMenu expects a number, and the bridge
        // answers code 500.
        assertEquals(500, prompt(page, "hideMenu", "S", "1").getIntValue("code"));

        // jump to bind phone; backing out of it answers the page's callback with status "0"
        prompt(page, "jumpBindMobile", "F", 3);
        Activity bind = follow(page);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        assertTrue(bind.getIntent().getBooleanExtra("webview_bind_phone", false));
        bind.onBackPressed();
        settle();
        // Backing out without binding answers callback 3 with status 0 and the failure text.
        assertEquals("QFH5.callback(3, false,\"0\",{\"error\":\"绑定手机失败\"});", web(page).getLastEvaluatedJavascript());
        // a callback answers once: a second result is not handed to the page
        MyApplication.getBus().post(new QfH5_JumpBindMobileEvent());
        settle();
        assertEquals("QFH5.callback(3, false,\"0\",{\"error\":\"绑定手机失败\"});", web(page).getLastEvaluatedJavascript());
    }

    @Test
    public void callNativeMessagesSetShareInfoOpenTheShareDialogAndAnswerTheLocation() throws Exception {
        String url = pageUrl(2);
        WebviewActivity page = open(url);
        callNative(page, "{\"method\":\"setShareInfo\",\"title\":\"肴肉配香醋\",\"image\":\"\","
                + "\"url\":\"" + url + "\",\"description\":\"镇江三怪\"}");
        callNative(page, "{\"method\":\"share\"}");
        WebviewShareDialog dialog = shownShareDialog(page);
        assertEquals(6, platforms(dialog));
        dialog.dismiss();

        // The device location is set before the call and reset in finally, so it cannot carry over
        // to later tests.
        LocationClient.setDeviceLocation(32.19, 119.43, "镇江市", "江苏省镇江市京口区");
        try {
            callNative(page, "{\"method\":\"getLocation\",\"callback\":\"onLocation\"}");
            waitUntil(() -> web(page).getLastLoadedUrl().startsWith("javascript:QF.onLocation("));
        } finally {
            LocationClient.resetDeviceLocation();
        }
        String answer = web(page).getLastLoadedUrl();
        // The answer's JSON is the text between the QF.onLocation( prefix and the closing
        // parenthesis.
        JSONObject location = JSON.parseObject(answer.substring("javascript:QF.onLocation(".length(), answer.length() - 1));
        assertEquals("1", location.getString("ret"));
        assertEquals("32.19", location.getJSONObject("data").getString("lat"));
        assertEquals("119.43", location.getJSONObject("data").getString("lon"));
        assertEquals("江苏省镇江市京口区", location.getJSONObject("data").getString("address"));

        // messages it refuses: no JSON, an unknown method, a callback that is not a plain name
        web(page).getWebViewClient().onPageFinished(inner(page), url);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Text that is not JSON, an unknown method and a callback that is not a plain name are all
        // dropped: no url is loaded and no dialog is shown.
        callNative(page, "not json");
        callNative(page, "{\"method\":\"noSuchMethod\"}");
        callNative(page, "{\"method\":\"getLocation\",\"callback\":\"alert(document.cookie)\"}");
        settle();
        assertEquals("javascript:QF.ready();", web(page).getLastLoadedUrl());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loginCookieOnlyForAllowedDomainsAndOnlyWhenLoggedIn() {
        // With no user logged in, the device id cookie is set but no bbs token.
        String own = pageUrl(3);
        WebviewActivity page = open(own);
        String cookies = CookieManager.getInstance().getCookie(own);
        assertTrue(cookies, cookies.contains("qianfan_deviceid="));
        assertFalse(cookies, cookies.contains("bbs_token"));
        page.finish();

        // Once all cookies are removed, a page outside the allowed domains gets none set, so
        // reading its cookies returns null.
        CookieManager.getInstance().removeAllCookie();
        String foreign = "http://example.com/news/1.html";
        open(foreign);
        assertEquals(null, CookieManager.getInstance().getCookie(foreign));
    }
}
