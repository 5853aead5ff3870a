/*
 * Opens the radar from the chat tab's contacts screen and waits until it has placed the nearby
 * people as child views. A tap on a person starts that person's home screen, and the more button
 * starts the nearby list.
 */
package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.NearbyActivity;
import com.jalvitix.forum.activity.Chat.RadarActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;

import org.junit.Test;

/**
 * The radar, opened from the chat tab's contacts, places the people nearby; a tap opens that person's home, the
 * button the nearby list.
 */
public class RadarTest extends ChatAreaTestCase {

    @Test
    public void radarPlacesNearbyPeopleAndATapOpensTheirHome() throws Exception {
        MainTabActivity main = loggedInMain("alice", "alice123");
        main.findViewById(R.id.toggle_chat).performClick();
        settle();
        chatTab(main).getView().findViewById(R.id.img_contacts).performClick();
        Activity contacts = follow(main);
        contacts.findViewById(R.id.tv_nearby).performClick();
        RadarActivity radar = (RadarActivity) follow(contacts);
        ViewGroup people = radar.findViewById(R.id.random_textview);
        // Children are added when the nearby answer arrives, so the test waits for all three; they
        // come nearest first, as in the nearby list.
        waitUntil(() -> people.getChildCount() == 3);
        assertEquals("bob\n", texts(people.getChildAt(0)));
        assertEquals("dave\n", texts(people.getChildAt(1)));
        assertEquals("carol\n", texts(people.getChildAt(2)));

        // The third child is carol, so her home screen gets uid 3.
        people.getChildAt(2).performClick();
        Intent next = shadowOf(radar).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("uid"));

        radar.findViewById(R.id.nearby_more_btn).performClick();
        assertEquals(NearbyActivity.class.getName(), shadowOf(radar).getNextStartedActivity().getComponent().getClassName());
    }
}
