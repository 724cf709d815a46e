/*
 * Checks that a twitter feature shows its name as the title and that its post button opens a tweet
 * intent with the text percent-encoded.
 */
package com.quavaren.wallaby;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterPostListFragmentTest {
    @Test
    public void postButtonOpensATweetWithTheEncodedText() throws Exception {
        MainActivity activity = AppStart.withRoot("{type: 'twitter', name: 'Studio', text: 'On air & live'}");
        assertEquals("Studio", AppStart.text(activity, R.id.twitterPostsTitle));
        AppStart.click(activity.findViewById(R.id.twitterPostsButton));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Spaces become %20 rather than +, and & becomes %26, so the ampersand cannot end the
        // `text` parameter early.
        assertEquals("https://twitter.com/intent/tweet?text=On%20air%20%26%20live", intent.getDataString());
    }
}
