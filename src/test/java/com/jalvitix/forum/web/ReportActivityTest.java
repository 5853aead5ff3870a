/*
 * Checks that the report screen posts a reason together with the ids from its intent. openForReply
 * builds that intent as a reply's report menu does. The first test sends a padded reason as bob
 * and reads it back from the store. The second covers a blank reason and a refusal while nobody is
 * logged in.
 */
package com.jalvitix.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Report: a reason with its ids sent to the stand-in. */
public class ReportActivityTest extends AppTestCase {

    /** As the pai detail's reply menu opens it: report a reply (extend_id) of pai 2 by user 3. */
    private static ReportActivity openForReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        // Every id goes in as an int extra; belong_type 2 and type 2 match what the feed's reply
        // menu sends.
        intent.putExtra("user_id", 3);
        intent.putExtra("belong_type", 2);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", 2);
        intent.putExtra("extend_id", 7);
        return start(ReportActivity.class, intent);
    }

    @Test
    public void reportSendsTheReasonWithItsIds() {
        login("bob", "bob12345");
        ReportActivity report = openForReply();
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("  广告刷屏  ");
        // The surrounding spaces are trimmed before sending, so the stored reason has none.
        report.findViewById(R.id.rl_commit).performClick();
        // The screen finishes only after a successful send.
        waitUntil(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> reports = server.getStore().getReports();
        assertEquals(1, reports.size());
        JSONObject sent = reports.get(0);
        assertEquals("广告刷屏", sent.getString("reason"));
        assertEquals(3, sent.getIntValue("user_id"));
        assertEquals(2, sent.getIntValue("belong_type"));
        assertEquals(2, sent.getIntValue("type"));
        assertEquals(2, sent.getIntValue("belong_id"));
        assertEquals(7, sent.getIntValue("extend_id"));
        // The reporter is the logged-in user's uid, 2 for bob; it does not come from the intent.
        assertEquals(2, sent.getIntValue("reporter"));
    }

    @Test
    public void emptyReasonIsRefusedAndAServerRefusalIsShown() {
        ReportActivity report = openForReply();
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("   ");
        // Whitespace alone counts as empty: a toast refuses it and no request reaches site/report.
        report.findViewById(R.id.rl_commit).performClick();
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, server.getStore().getCallCount("site/report"));

        // nobody logged in: the stand-in refuses, the screen shows its text and stays open
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("广告");
        report.findViewById(R.id.rl_commit).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open with its close control enabled, and the store keeps no
        // report.
        assertFalse(report.isFinishing());
        assertTrue(report.findViewById(R.id.rl_finish).isEnabled());
        assertTrue(server.getStore().getReports().isEmpty());
    }
}
