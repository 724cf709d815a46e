/*
 * Exercises the application object's own services under Robolectric: the push-messaging setting,
 * the advertising id, the shared Volley request queue and its User-Agent header, the fresh-launch
 * flag, Material resource ids and the root screen that MainActivity builds. Each test reads the
 * application through AppStart, so the tests share only the objects AppStart hands back.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallabyApplicationTest {
    /**
     * JUnit makes a new instance for each test method, so this field is read again before every
     * test.
     */
    private final WallabyCommonApplication app = AppStart.application();

    @Test
    public void pushSettingIsReadAndWrittenAndNoProviderRuns() {
        // The preference is written straight into the "settings" file under the same key the
        // application reads, so the getter below must come from storage and not from a default.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", false).commit();
        assertFalse(app.isPushMessagingEnabled());
        app.setPushMessagingEnabled(true);
        assertTrue(app.isPushMessagingEnabled());
        // Turning push messaging on still leaves the provider at NONE.
        assertEquals(PushProvider.NONE, app.getPushMessagingProvider());
    }

    @Test
    public void advertisingIdRespectsLimitedAdTracking() {
        // With no info set yet, no id is returned.
        assertNull(app.getAdvertisingId(false));
        app.setAdvertisingIdInfo(new AdvertisingIdClient.Info("ad-id", true));
        // The info says limited ad tracking is on, so asking with true withholds the id, while
        // asking with false still returns "ad-id".
        assertNull(app.getAdvertisingId(true));
        assertEquals("ad-id", app.getAdvertisingId(false));
        app.setAdvertisingIdInfo(new AdvertisingIdClient.Info("ad-id", false));
        assertEquals("ad-id", app.getAdvertisingId(true));
    }

    @Test
    public void oneRequestQueueSendsTheUserAgent() throws Exception {
        assertSame(app.getRequestQueue(), app.getRequestQueue());
        assertSame(app.getImageLoader(), app.getImageLoader());
        // try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("ok"));
            app.getRequestQueue().add(new StringRequest(server.url("/").toString(), response -> { }, error -> { }));
            // Volley sends from its own thread, so this waits up to ten seconds. It returns null
            // if nothing arrives.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // The header itself is the failure message, so a mismatch shows the value that was
            // actually sent.
            assertTrue(request.getHeader("User-Agent"),
                    request.getHeader("User-Agent").matches("Wallaby/1\\.0 WallabyLibrary/3\\.12 \\(Android 15; .+ Build/.+\\)"));
        }
    }

    @Test
    public void freshLaunchIsTrueOnce() {
        // Only the first call reports a fresh launch, and the second call returns false.
        assertTrue(app.isFreshLaunch());
        assertFalse(app.isFreshLaunch());
    }

    @Test
    public void materialStyleIdsAreTheAppsOwn() throws Exception {
        // Read as Material's code reads it: the binary name com.google.android.material.R$style.
        int id = Class.forName("com.google.android.material.R$style").getField("Widget_Design_TextInputLayout").getInt(null);
        // The id from Material's R class must resolve to a name under the app's package, which
        // shows that library resources were merged into the app's resource table.
        assertEquals("com.quavaren.wallaby:style/Widget.Design.TextInputLayout", app.getResources().getResourceName(id));
    }

    @Test
    public void mainActivityShowsTheShippedRootFeature() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper until it is idle lets pending fragment transactions commit
        // before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(root instanceof TabContainerFragment);
        assertTrue(root.getChildFragmentManager().findFragmentById(R.id.tabContainerContent) instanceof FormToEmailFragment);
    }
}
