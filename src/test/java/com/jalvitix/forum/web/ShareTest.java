/*
 * Checks the share dialogs against the Platform class: which title, text, image and link reach it,
 * which toast and page answer each outcome gives, and which shares the server's store counts. The
 * web page cases reach WebviewShareDialog through the QFH5 prompt bridge or the QFNative
 * interface, using WebPageTestCase helpers, and then tap a list entry with tapEntry. The pai and
 * thread cases build ShareDialog and ForumShareDialog directly on the settings screen. Platform
 * holds the last platform, the last parameters and a settable outcome in static state, so the
 * After method resets the outcome to complete.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.SettingActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.forum.ForumShareEntity;
import com.jalvitix.forum.wedgit.share.ForumShareDialog;
import com.jalvitix.forum.wedgit.share.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Share: the share dialogs hand title, text, image and link to the share stand-in and report the outcome. */
public class ShareTest extends WebPageTestCase {

    /**
     * The outcome is static and shared by all tests, so a test that sets error or cancel must not
     * pass it on to the next.
     */
    @After
    public void shareCompletesAgain() {
        Platform.setOutcome(Platform.Outcome.COMPLETE);
    }

    /** Taps the platform (or browser) entry at the position of a share dialog's list. */
    static void tapEntry(Dialog dialog, int listId, int position) {
        // Robolectric lays nothing out by itself, so the list is measured 2000 pixels wide and at
        // most 400 high and then laid out, which creates the view holders before one is looked up.
        RecyclerView list = dialog.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The last entry uses its own icon id; with six entries, for example, position 5 is last
        // and its click goes to icon_share_last.
        boolean last = position + 1 == list.getAdapter().getItemCount();
        item.findViewById(last ? R.id.icon_share_last : R.id.icon_share).performClick();
    }

    /**
     * The object the page hands to setShareInfo; the empty image leaves the dialog nothing to
     * load.
     */
    private JSONObject shareInfo(String url) {
        JSONObject info = new JSONObject();
        info.put("title", "锅盖面哪家最正宗");
        info.put("image", "");
        info.put("url", url);
        info.put("description", "三家老店比一比");
        return info;
    }

    @Test
    public void webPageSharedToWechatFromItsMenuReportsToStandInAndAnswersThePage() {
        String url = pageUrl(1);
        WebviewActivity page = open(url);
        // Types OF mark the args as an object and a number; 0 is the callback id the page's answer
        // later carries.
        prompt(page, "setShareInfo", "OF", shareInfo(url), 0);
        page.findViewById(R.id.icon_share).performClick();
        Dialog dialog = shownShareDialog(page);

        // The list entry at position 0 is the one the share reports as Wechat.NAME.
        tapEntry(dialog, R.id.recyclerView, 0); // 微信
        // Waiting for the count of type 3 and id 0 shows the success was reported before the toast
        // and parameters are checked.
        waitUntil(() -> server.getStore().getShareCount(3, "0") == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        Platform.ShareParams sent = Platform.getLastShareParams();
        assertEquals("锅盖面哪家最正宗", sent.getTitle());
        assertEquals("三家老店比一比", sent.getText());
        assertEquals(url, sent.getUrl());
        assertNotNull("the app icon stands in for a missing image", sent.getImageData());
        assertTrue(!dialog.isShowing());
        settle();
        // Callback 0 is answered with status 1 and type 2, as script evaluated in the web view.
        assertEquals("QFH5.callback(0, true,\"1\",{\"type\":2});", web(page).getLastEvaluatedJavascript());

        // copy link puts the page's address on the clipboard
        page.findViewById(R.id.icon_share).performClick();
        // shownShareDialog takes the dialog currently showing for this page, so the first one,
        // closed after sharing, is not reused.
        shownShareDialog(page).getCopyButton().performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedOrCancelledSharesAnswerThePageWithStatus0AndAreNotCounted() {
        String url = pageUrl(2);
        WebviewActivity page = open(url);
        // Callback id 4 is the id every answer in this test must carry.
        prompt(page, "setShareInfo", "OF", shareInfo(url), 4);

        Platform.setOutcome(Platform.Outcome.ERROR);
        // Type N passes 2 as a number; with the outcome set to error the share fails.
        prompt(page, "openShare", "N", 2); // 微信好友
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // A failure answers with status 0 and the failure text under error.
        assertEquals("QFH5.callback(4, true,\"0\",{\"error\":\"分享失败\"});", web(page).getLastEvaluatedJavascript());

        Platform.setOutcome(Platform.Outcome.CANCEL);
        prompt(page, "openShare", "N", 1); // 朋友圈
        waitUntil(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("QFH5.callback(4, true,\"0\",{\"error\":\"取消分享\"});", web(page).getLastEvaluatedJavascript());
        // Neither the failed nor the cancelled share was counted.
        assertEquals(0, server.getStore().getShareCount(3, "0"));

        // an unknown platform answers the page at once
        prompt(page, "openShare", "N", 9);
        settle();
        assertTrue(web(page).getLastEvaluatedJavascript(),
                web(page).getLastEvaluatedJavascript().startsWith("QFH5.callback(4, true,\"0\",{\"error\":\"分享平台错误"));
    }

    @Test
    public void pageSetShareInfoOfTheOldInterfaceGetsShareCallbackAfterASuccess() throws Exception {
        String url = pageUrl(3);
        WebviewActivity page = open(url);
        // The older interface sends plain JSON messages through QFNative instead of a prompt.
        callNative(page, "{\"method\":\"setShareInfo\",\"title\":\"西津渡小吃攻略\",\"image\":\"\",\"url\":\"" + url
                + "\",\"description\":\"一条街吃到饱\"}");
        callNative(page, "{\"method\":\"share\"}");
        tapEntry(shownShareDialog(page), R.id.recyclerView, 1); // 朋友圈
        waitUntil(() -> server.getStore().getShareCount(3, "0") == 1);
        settle();
        // The old interface is answered by loading a script url that calls QF.shareCallback with
        // 1, not by evaluating QFH5.callback.
        assertEquals("javascript:QF.shareCallback(1)", web(page).getLastLoadedUrl());
        assertEquals("西津渡小吃攻略", Platform.getLastShareParams().getTitle());
    }

    @Test
    public void paiShareDialogSharesToQQAndThreadShareDialogToWechatAndIncompleteSharesAreRefused() {
        Activity screen = start(SettingActivity.class);
        // as the pai screens open it: tid, title, link, content, image, from pai
        ShareDialog pai = new ShareDialog(screen);
        String link = server.getBaseUrl() + "side/page?id=5";
        String image = server.getBaseUrl() + "static/side5.png";
        // The final 1 marks the share as coming from pai, and with it the report button stays
        // hidden.
        pai.showDialog("5", "来自bob的随手拍", link, "早茶的蟹黄汤包", image, 1);
        assertEquals(View.GONE, pai.getReportButton().getVisibility());
        tapEntry(pai, R.id.recyclerView, 2); // QQ
        // Pai shares are counted under type 1 with the pai's id, here 5.
        waitUntil(() -> server.getStore().getShareCount(1, "5") == 1);
        assertEquals(QQ.NAME, Platform.getLastSharePlatform());
        Platform.ShareParams qq = Platform.getLastShareParams();
        assertEquals("来自bob的随手拍", qq.getTitle());
        // For QQ the link goes into titleUrl and the image is passed by its url rather than as
        // image data.
        assertEquals(link, qq.getTitleUrl());
        assertEquals("早茶的蟹黄汤包", qq.getText());
        assertEquals(image, qq.getImageUrl());
        pai.findViewById(R.id.ll_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // as the thread screen opens it
        ForumShareEntity thread = new ForumShareEntity("1", "", server.getBaseUrl() + "forum/thread?tid=1", "", "", 1);
        thread.setTitle("锅盖面哪家最正宗");
        thread.setContent("锅盖面哪家最正宗");
        ForumShareDialog forum = new ForumShareDialog(screen, thread);
        tapEntry(forum, R.id.share_recyclerView, 0); // 微信
        // Thread shares are also counted under type 1, here with id 1.
        waitUntil(() -> server.getStore().getShareCount(1, "1") == 1);
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals("锅盖面哪家最正宗", Platform.getLastShareParams().getTitle());
        assertEquals(server.getBaseUrl() + "forum/thread?tid=1", Platform.getLastShareParams().getUrl());

        // no link: nothing goes to the platform
        ShareDialog empty = new ShareDialog(screen);
        // An empty link is refused before reaching the platform: the failure toast shows, the last
        // platform is still Wechat from the thread share, and nothing is counted for id 6.
        empty.showDialog("6", "标题", "", "内容", "", 1);
        tapEntry(empty, R.id.recyclerView, 0);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals(0, server.getStore().getShareCount(1, "6"));

        // no link and no app for it: the browser entry just closes the dialog
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareDialog noLink = new ShareDialog(screen);
        noLink.showDialog("6", "标题", null, "内容", "", 1);
        // Position 5 is the last, browser entry; with a null link and no app to open it, the tap
        // only has to finish without throwing.
        tapEntry(noLink, R.id.recyclerView, 5); // 浏览器
    }
}
