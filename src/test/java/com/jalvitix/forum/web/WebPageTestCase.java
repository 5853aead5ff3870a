package com.jalvitix.forum.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.wedgit.share.WebviewShareDialog;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the web page and share tests. Robolectric runs no page script: the page's side is played from the web
 * view's Java entry points (the page callbacks, the QFH5 prompt bridge and the QFNative interface), as the page would
 * reach them.
 */
public abstract class WebPageTestCase extends AppTestCase {

    protected String pageUrl(int tid) {
        return server.getBaseUrl() + "forum/thread?tid=" + tid;
    }

    /**
     * Controllers are kept so that closePages can run the rest of each page's lifecycle.
     */
    private final List<ActivityController<WebviewActivity>> opened = new ArrayList<>();

    /** Pages are destroyed after each test, so they leave the app's bus as they would when closed. */
    @After
    public void closePages() {
        for (ActivityController<WebviewActivity> c : opened) {
            // Pause, stop and destroy follow the order Android uses when a page closes. A page
            // left alive would still receive bus events posted by later tests.
            c.pause().stop().destroy();
        }
    }

    protected WebviewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", url);
        // setup() runs create, start and resume, and makes the page visible.
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        opened.add(controller);
        WebviewActivity page = controller.get();
        // The page's first load does not happen inside setup(), so wait until its URL reached the
        // web view.
        waitUntil(() -> url.equals(web(page).getLastLoadedUrl()));
        return page;
    }

    static android.webkit.WebView inner(WebviewActivity page) {
        // The shadow that records loads and scripts belongs to the android.webkit.WebView that the
        // Tencent view returns from getView.
        return (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5_webview)).getView();
    }

    static ShadowWebView web(WebviewActivity page) {
        return shadowOf(inner(page));
    }

    /** The page calls QFH5.method(args) through the injected bridge: its prompt, answered by the chrome client. */
    static JSONObject prompt(WebviewActivity page, String method, String types, Object... args) {
        JSONObject call = new JSONObject();
        call.put("method", method);
        // There is one type letter per argument, and it must match the method; hideMenu given "S"
        // instead of "N" answers code 500.
        call.put("types", types);
        call.put("args", args);
        // This is an array so the anonymous receiver can hand the answer back.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        android.webkit.WebView view = inner(page);
        // The "QFH5:" prefix marks a bridge call. onJsPrompt returns true only when the chrome
        // client handled the prompt.
        assertTrue(web(page).getWebChromeClient().onJsPrompt(view, view.getUrl(), "QFH5:" + call.toJSONString(), "", result));
        settle();
        return JSON.parseObject(answer[0]);
    }

    /** The share dialog the page shows. */
    static WebviewShareDialog shownShareDialog(WebviewActivity page) {
        WebviewShareDialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs of pages opened earlier stay in the shown list, so only a showing dialog
            // whose context wraps this page counts. The last match wins.
            if (d instanceof WebviewShareDialog && ((ContextWrapper) d.getContext()).getBaseContext() == page && d.isShowing()) {
                shown = (WebviewShareDialog) d;
            }
        }
        assertNotNull("the page shows its share dialog", shown);
        return shown;
    }

    static int platforms(Dialog d) {
        return ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Calls QFNative.callNative(json) as the page's QF.callNative does, from the bridge's own thread. */
    static void callNative(WebviewActivity page, String json) throws Exception {
        WebviewActivity.WebAppInterface bridge = (WebviewActivity.WebAppInterface) web(page).getJavascriptInterface("QFNative");
        // Methods of a JavaScript interface run off the main thread. Running on a separate thread,
        // then joining and settling, lets anything it posted to the main thread run before the
        // caller checks.
        Thread jsThread = new Thread(() -> bridge.callNative(json));
        jsThread.start();
        jsThread.join();
        settle();
    }
}
