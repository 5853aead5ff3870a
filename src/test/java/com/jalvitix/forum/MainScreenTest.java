/*
 * Drives the main tab screen in Robolectric. Each bottom toggle is clicked, and the test waits for
 * a text that only appears once that tab's server data is shown. A new intent delivered to the
 * running activity is checked to bring back the home tab. The side menu's fans entry is checked to
 * ask for login first and to open the fans screen once logged in. A chat message handed to the
 * chat manager must show up as a count on the unread label.
 */
package com.jalvitix.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.My.MyFansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's tabs, side menu and unread label. */
public class MainScreenTest extends AppTestCase {

    /**
     * Clicks one toggle and blocks until the text is shown, so a tab only counts as shown once its
     * data has loaded and been laid out.
     */
    private void showTab(MainTabActivity main, int toggle, String text) {
        main.findViewById(toggle).performClick();
        waitForText(main, text);
    }

    @Test
    public void eachTabShowsItsFragmentWithServerData() {
        MainTabActivity main = start(MainTabActivity.class);
        // Runs pending start-up work before the first toggle is clicked.
        settle();
        showTab(main, R.id.toggle_home, "锅盖面哪家最正宗");
        showTab(main, R.id.toggle_forum, "24小时热帖");
        showTab(main, R.id.toggle_pai, "#随手拍#");
        showTab(main, R.id.toggle_discovery, "48小时热帖");
    }

    @Test
    public void aNewIntentShowsHomeAndTheTabLeftOpensAgainOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        MainTabActivity main = controller.get();
        settle();
        showTab(main, R.id.toggle_forum, "24小时热帖");
        // The intent goes to the same running activity rather than to a new one, so the same main
        // object must switch back to the home text; the forum tab must then still open on a tap.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        waitForText(main, "锅盖面哪家最正宗");
        showTab(main, R.id.toggle_forum, "24小时热帖");
    }

    @Test
    public void sideMenuAsksForLoginThenOpensScreensAndUnreadLabelFollowsChat() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        settle();
        main.findViewById(R.id.ll_fans).performClick();
        // While logged out, the fans entry starts LoginActivity instead of the fans screen; that
        // recorded intent is reused to start the login screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        login(start(LoginActivity.class, next), "alice", "alice123");

        // After the login the same entry starts MyFansActivity.
        main.findViewById(R.id.ll_fans).performClick();
        assertEquals(MyFansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TextView unread = main.findViewById(R.id.unread_msg_number);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("2");
        message.addBody(new TextMessageBody("你好"));
        // The message is handed to the chat manager as if it had arrived; after settle the label
        // must be visible and count exactly this one message.
        EMChatManager.getInstance().receiveMessage(message);
        settle();
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }
}
