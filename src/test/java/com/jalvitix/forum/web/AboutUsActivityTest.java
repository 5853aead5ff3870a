/*
 * Covers the about screen reached from settings: the name and version line, a channel form hidden
 * until the logo is tapped, and the disclaimer page. Tapping the logo asks the server whether this
 * install is new; only a new install reveals the form, and sending a channel hides it again. The
 * disclaimer opens in a separate web screen built from the started intent. Its loaded HTML is read
 * through the WebView's shadow, and the screen is paused, stopped and destroyed in a finally
 * block.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.AboutUsActivity;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.common.AppConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** About: name and version, the channel code after a first-install check, the disclaimer page. */
public class AboutUsActivityTest extends AppTestCase {

    @Test
    public void aboutShowsVersionSendsChannelOnNewInstallAndOpensDisclaimer() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_app_info).performClick();
        AboutUsActivity about = (AboutUsActivity) follow(setting);
        assertEquals("镇江圈v1.4.0", ((TextView) about.findViewById(R.id.name_and_version)).getText().toString());
        View content = about.findViewById(R.id.content);
        // The form stays hidden until the logo tap is answered.
        assertEquals(View.GONE, content.getVisibility());

        about.findViewById(R.id.ll_logo).performClick();
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        ((EditText) about.findViewById(R.id.chanel)).setText("qd-8848");
        about.findViewById(R.id.send).performClick();
        waitUntil(() -> content.getVisibility() == View.GONE);
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        // The channel is stored under the app token, the key both tests read.
        assertEquals("qd-8848", server.getStore().getChannel(AppConfig.TOKEN));

        about.findViewById(R.id.disclaimer).performClick();
        Intent disclaimer = shadowOf(about).getNextStartedActivity();
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, disclaimer).setup();
        try {
            settle();
            WebView web = controller.get().findViewById(R.id.x5_webview);
            // The x5 view wraps a platform WebView, whose shadow records the last loadData call,
            // so the page text can be read without rendering.
            String html = shadowOf((android.webkit.WebView) web.getView()).getLastLoadData().data;
            assertTrue(html, html.startsWith("<p>   当您申请用户时，表示您已经同意遵守本规章。"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void emptyChannelIsRefusedAndASecondInstallCheckSaysNotNew() {
        AboutUsActivity about = start(AboutUsActivity.class);
        View content = about.findViewById(R.id.content);
        about.findViewById(R.id.ll_logo).performClick();
        waitUntil(() -> content.getVisibility() == View.VISIBLE);

        ((EditText) about.findViewById(R.id.chanel)).setText("");
        about.findViewById(R.id.send).performClick();
        assertEquals("请输入渠道号", ShadowToast.getTextOfLatestToast());
        settle();
        // An empty channel is refused before any request: the fill-channel call count stays at
        // zero, nothing is stored and the form stays open.
        assertEquals(0, server.getStore().getCallCount("site/fill-channel"));
        assertNull(server.getStore().getChannel(AppConfig.TOKEN));
        assertEquals(View.VISIBLE, content.getVisibility());

        // The same check on a second screen reports that the install is not new, and the form
        // stays hidden.
        AboutUsActivity again = start(AboutUsActivity.class);
        again.findViewById(R.id.ll_logo).performClick();
        waitUntil(() -> "您不是第一次安装".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, again.findViewById(R.id.content).getVisibility());
    }
}
