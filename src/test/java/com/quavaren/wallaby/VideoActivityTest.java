/*
 * Tests VideoActivity with two enclosure videos, started through its newIntent at position 0: play
 * toggling, enabling of previous and next, auto play when a video ends, a favourite kept across
 * activities, and the share intent. The checks read the activity's underscored view fields
 * directly.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.os.Looper;

import com.quavaren.wallaby.data.FeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final ArrayList<FeedItem> videos = new ArrayList<>(Arrays.asList(
            new FeedItem("One", "https://example.org/1", "First", "Ann", "Mon", "https://example.org/1.mp4", "video/mp4"),
            new FeedItem("Two", "https://example.org/2", "Second", "Bob", "Tue", "https://example.org/2.mp4", "video/mp4")));

    /**
     * ShadowMediaPlayer needs media info registered for each data source before it can prepare it;
     * here each video lasts 1000 ms with no preparation delay.
     */
    @Before
    public void registerMedia() {
        for (FeedItem video : videos) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getMediaUrl()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private VideoActivity start() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.newIntent(AppStart.application(), videos, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTogglesAndMovesToTheNextVideo() {
        VideoActivity activity = start();
        // Play starts selected, so the first video plays on start; one click pauses it, and on the
        // first video previous is disabled.
        assertTrue(activity._playButton.isSelected());
        AppStart.click(activity._playButton);
        assertFalse(activity._playButton.isSelected());
        assertFalse(activity._previousButton.isEnabled());

        AppStart.click(activity._nextButton);
        assertEquals("Two", activity._title.getText().toString());
        // On the last of the two videos next is disabled.
        assertFalse(activity._nextButton.isEnabled());
    }

    @Test
    public void autoPlayGoesOnToTheNextVideoWhenOneEnds() {
        VideoActivity activity = start();
        AppStart.click(activity._autoPlayButton);
        // Idling 1500 ms runs past the first video's 1000 ms length, so its completion moves auto
        // play on to the second video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Two", activity._title.getText().toString());
        assertEquals("Bob", AppStart.text(activity, R.id.videoAuthor));
    }

    @Test
    public void favoriteIsKeptAndShareSendsTheLink() {
        // The favourite set in one activity shows in a fresh activity for the same video, so it is
        // stored outside the activity.
        AppStart.click(start()._favoriteButton);
        VideoActivity activity = start();
        assertTrue(activity._favoriteButton.isSelected());

        AppStart.click(activity._shareButton);
        // Share goes through a chooser whose inner intent carries the video's link in its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.org/1"));
    }
}
