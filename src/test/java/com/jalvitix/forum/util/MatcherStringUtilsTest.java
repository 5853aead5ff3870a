/*
 * Checks a single pass of MatcherStringUtils.getQianFanContent over a sample holding a long topic,
 * a short topic, an emoji code and a link. Each span is found by asking for spans of a type that
 * cover the first character of its piece. Clicking a span must start the matching screen with the
 * right extra.
 */
package com.jalvitix.forum.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The content rule the feeds and replies rest on: topics, emoji and links in a post's text. */
public class MatcherStringUtilsTest extends AppTestCase {

    @Test
    public void topicsEmojiAndLinksBecomeSpansThatOpenTheirScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(activity);
        String text = "看#随手拍#和#a#[s:1] http://127.0.0.1:8360/a";
        // The context and the TextView are both passed in; the returned string is inspected
        // directly, not through the view.
        SpannableString s = MatcherStringUtils.getQianFanContent(activity, tv, text);

        ClickableSpan[] topic = s.getSpans(text.indexOf("#随"), text.indexOf("#随") + 1, ClickableSpan.class);
        assertEquals(1, topic.length);
        topic[0].onClick(tv);
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("#随手拍#", tag.getStringExtra("tag_name"));

        // a topic of three characters or fewer is left as plain text
        assertEquals(0, s.getSpans(text.indexOf("#a#"), text.indexOf("#a#") + 1, ClickableSpan.class).length);

        // One ImageSpan over the emoji code's first character shows that the code was replaced by
        // an image.
        int emoji = text.indexOf("[s:1]");
        assertEquals(1, s.getSpans(emoji, emoji + 1, ImageSpan.class).length);

        int link = text.indexOf("http");
        ClickableSpan[] url = s.getSpans(link, link + 1, ClickableSpan.class);
        // Clicking the link's span opens the web screen with the full URL, port and path included.
        url[0].onClick(tv);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8360/a", web.getStringExtra("url"));
    }
}
