/*
 * Tests the RSS feed screen against a MockWebServer that serves a single enqueued response:
 * MainActivity starts with an `rss_feed` root pointing at the server, and the tests wait on the
 * main looper for the result. One test checks the button titles, the list of all items and the
 * video launch; the other checks that an HTTP 500 keeps the buttons hidden.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quavaren.wallaby.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssFeedFragmentTest {
    /**
     * Three items: a plain link, an item with a `video/mp4` enclosure and a `dc:creator` author,
     * and a YouTube watch link, so the second and third count as videos under FeedItem.isVideo.
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>Station</title>"
            + "<item><title>News</title><link>https://example.org/news</link></item>"
            + "<item><title>Clip</title><link>https://example.org/clip</link><dc:creator>Ann</dc:creator>"
            + "<enclosure url=\"https://example.org/clip.mp4\" type=\"video/mp4\"/></item>"
            + "<item><title>Show</title><link>https://www.youtube.com/watch?v=abc123</link></item></channel></rss>";

    private static String feature(MockWebServer server) {
        // server.url gives the mock server's address with the `/feed` path, so the fragment's
        // request reaches the enqueued response.
        return "{type: 'rss_feed', name: 'Feed', url: '" + server.url("/feed") + "'}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheItemsAndOpensAVideoAmongTheVideos() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(FEED));
            MainActivity activity = AppStart.withRoot(feature(server));
            View container = activity.findViewById(R.id.rssFeedButtonContainer);
            // The response arrives from a background thread, so the test polls the looper until
            // the buttons appear instead of idling once.
            AppStart.idleUntil(() -> container.getVisibility() == View.VISIBLE);
            assertEquals("News", AppStart.text(activity, R.id.rssFeedButton2));
            assertEquals("Clip", AppStart.text(activity, R.id.rssFeedButton3));

            AppStart.click(activity.findViewById(R.id.rssFeedAllButton));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, dialog.getListView().getCount());
            // Position 2 is the YouTube item "Show"; the intent carries only the two videos, the
            // enclosure clip and "Show", so its position among them is 1 rather than 2.
            dialog.getListView().performItemClick(null, 2, 2);

            Intent video = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            ArrayList<FeedItem> videos = (ArrayList<FeedItem>) video.getSerializableExtra("com.quavaren.wallaby.ITEMS");
            assertEquals("Ann", videos.get(0).getAuthor());
            assertEquals("Show", videos.get(1).getTitle());
            assertEquals(1, video.getIntExtra("com.quavaren.wallaby.POSITION", -1));
        }
    }

    @Test
    public void aServerErrorLeavesTheButtonsHidden() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500).setBody(FEED));
            MainActivity activity = AppStart.withRoot(feature(server));
            // takeRequest blocks until the fragment's request reaches the server; the sleep and
            // idle then give the error response time to reach the main thread before the check.
            server.takeRequest();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.rssFeedButtonContainer).getVisibility());
        }
    }
}
