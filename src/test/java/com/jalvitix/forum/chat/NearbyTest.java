/*
 * Checks the nearby people screen of a logged-in user against the device location. The list is
 * ordered nearest first and a tap opens a person's home. The filter dialog combines gender, time
 * and age choices, and a cancelled change is dropped. Scrolling to the end loads the next page and
 * reveals the footer's no-more text. A failed location fix brings up a dialog asking to turn on
 * location, and destroying the screen before a fix arrives must not fail. The filter helpers find
 * dialog buttons by their exact text, and names reduces the screen to the known names it shows.
 */
package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.NearbyActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** People near the device's location, the filter dialog, paging, and no location. */
public class NearbyTest extends ChatAreaTestCase {

    /**
     * Restores the device location after every test, since one test replaces it with a failed fix.
     */
    @After
    public void deviceBackHome() {
        LocationClient.resetDeviceLocation();
    }

    /**
     * Lists which of the five known names appear as a whole shown line, the name followed by a
     * line break. The names come in this fixed order, not screen order, so the result checks who
     * is shown rather than the order.
     */
    private static String names(NearbyActivity nearby) {
        StringBuilder b = new StringBuilder();
        for (String name : new String[]{"alice", "bob", "carol", "dave", "eve"}) {
            if (texts(nearby).contains(name + "\n")) {
                b.append(name).append(' ');
            }
        }
        return b.toString().trim();
    }

    /** Clicks the view of the tree that shows exactly this text. */
    private static void clickText(View v, String text) {
        // Fails with the missing text instead of a null pointer when nothing matches.
        View found = find(v, text);
        if (found == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        found.performClick();
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals the given text;
     * returns null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses in the filter dialog and confirms; waits for the new first page. */
    private static void filter(NearbyActivity nearby, String... choices) {
        // Opens the filter dialog; each choice is clicked in the given order before the confirm
        // button.
        nearby.findViewById(R.id.rl_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String choice : choices) {
            clickText(dialog.getWindow().getDecorView(), choice);
        }
        clickText(dialog.getWindow().getDecorView(), "确定");
        // Waits until at least one known name is shown again, then settles so the whole page is
        // laid out; a filter that matched none of the five names would never meet this wait.
        waitUntil(() -> !names(nearby).isEmpty());
        settle();
    }

    @Test
    public void listsPeopleNearTheDeviceNearestFirstAndOpensTheirHome() {
        loggedInMain("alice", "alice123");
        NearbyActivity nearby = start(NearbyActivity.class);
        waitForText(nearby, "carol");
        // eve is in another city, alice is the user herself
        assertEquals("bob carol dave", names(nearby));
        String shown = texts(nearby);
        // Shown nearest first: bob, then dave, then carol.
        assertTrue(shown, shown.indexOf("bob") < shown.indexOf("dave") && shown.indexOf("dave") < shown.indexOf("carol"));
        // A row shows the person's text and then the distance line.
        assertTrue(shown, shown.contains("周末去爬山\n2.7km\n"));

        rowWith((RecyclerView) nearby.findViewById(R.id.nearby_recyclerView), "bob").performClick();
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("uid"));
    }

    @Test
    public void filterDialogChoosesGenderTimeAndAgeAndCancelKeepsTheChoice() {
        loggedInMain("alice", "alice123");
        NearbyActivity nearby = start(NearbyActivity.class);
        waitForText(nearby, "carol");

        // Each filter keeps what was confirmed before: 女 leaves carol; 全部 clears gender and 1小时
        // leaves bob; 1天 widens to bob and carol; 不限 clears time and 35岁以上 leaves bob and dave.
        filter(nearby, "女");
        assertEquals("carol", names(nearby));
        filter(nearby, "全部", "1小时");
        assertEquals("bob", names(nearby));
        filter(nearby, "1天");
        assertEquals("bob carol", names(nearby));
        filter(nearby, "不限", "35岁以上");
        assertEquals("bob dave", names(nearby));

        // a cancelled change is dropped: the dialog opens again on the confirmed choice
        nearby.findViewById(R.id.rl_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "女");
        clickText(dialog.getWindow().getDecorView(), "取消");
        nearby.findViewById(R.id.rl_select).performClick();
        // Confirming without changing anything keeps the earlier confirmed choice, so the same two
        // names remain.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        assertEquals("bob dave", names(nearby));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAndShowsNoMore() {
        loggedInMain("alice", "alice123");
        NearbyActivity nearby = start(NearbyActivity.class);
        waitForText(nearby, "carol");
        RecyclerView list = nearby.findViewById(R.id.nearby_recyclerView);
        // The last child is the footer; its no-more text is hidden while more pages may follow.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.GONE, footer.findViewById(R.id.tv_footer_nomore).getVisibility());

        // Calls RecyclerView's private setScrollState to go from dragging to idle, which notifies
        // the scroll listeners as a finished scroll would, without a real drag.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // Once the next page brings no one new, the footer shows the no-more text and the same
        // three names remain.
        waitUntil(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_footer_nomore).getVisibility() == View.VISIBLE);
        assertEquals("bob carol dave", names(nearby));
    }

    @Test
    public void withoutALocationFixItAsksToTurnOnLocation() {
        loggedInMain("alice", "alice123");
        // A fix of type TypeServerError is set as the device location before the screen starts.
        BDLocation none = new BDLocation();
        none.setLocType(BDLocation.TypeServerError);
        LocationClient.setDeviceLocation(none);
        NearbyActivity nearby = start(NearbyActivity.class);
        settle();
        // The dialog asks the user to check GPS or Wi-Fi, and no one is listed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请检查是否开启GPS或Wifi"));
        assertFalse(texts(nearby).contains("bob"));
    }

    @Test
    public void leavingBeforeTheLocationArrivesClosesQuietly() {
        loggedInMain("alice", "alice123");
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // The activity is created and destroyed before any location result is delivered; settling
        // afterwards must not throw, and the activity stays destroyed.
        controller.create().destroy();
        settle();
        assertTrue(controller.get().isDestroyed());
    }
}
