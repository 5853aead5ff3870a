package com.jalvitix.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.NearbyActivity;
import com.jalvitix.forum.activity.Chat.RadarActivity;
import com.jalvitix.forum.activity.My.PersonHomeActivity;

import org.junit.Test;

/** J25: the radar places the people nearby; a tap opens that person's home, the button the nearby list. */
public class RadarTest extends ChatAreaTestCase {

    @Test
    public void radarPlacesNearbyPeopleAndATapOpensTheirHome() {
        loggedInMain("alice", "alice123");
        RadarActivity radar = start(RadarActivity.class);
        ViewGroup people = radar.findViewById(R.id.random_textview);
        waitUntil(() -> people.getChildCount() == 3);
        assertEquals("bob\n", texts(people.getChildAt(0)));
        assertEquals("dave\n", texts(people.getChildAt(1)));
        assertEquals("carol\n", texts(people.getChildAt(2)));

        people.getChildAt(2).performClick();
        Intent next = shadowOf(radar).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("uid"));

        radar.findViewById(R.id.nearby_more_btn).performClick();
        assertEquals(NearbyActivity.class.getName(), shadowOf(radar).getNextStartedActivity().getComponent().getClassName());
    }
}
