/*
 * Drives the weather feature through MainActivity: first without location permission, then with a
 * faked last known network location and a mock HTTP server. The feature's url template carries
 * {lat} and {lon}, which are filled from that location before the request is made. The tests then
 * wait on the main looper until the fragment shows either the parsed reading or the error message.
 */
package com.quavaren.wallaby;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {
    /**
     * Builds the feature config pointing at the mock server's "/w" path, with {lat} and {lon} left
     * as placeholders for the fragment to fill.
     */
    private static String feature(MockWebServer server) {
        return "{type: 'weather', name: 'Weather', url: '" + server.url("/w") + "?lat={lat}&lon={lon}'}";
    }

    /**
     * Grants coarse location, enables the network provider and sets its last known fix to 52.5,
     * 13.25. Without the enabled provider, the fix may not be offered to the fragment.
     */
    private static void grantLocation() {
        shadowOf(AppStart.application()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        LocationManager manager = (LocationManager) AppStart.application().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    @Test
    public void withoutPermissionTheButtonAsksForIt() throws Exception {
        // No permission is granted here, so the url is never fetched and only the button shows.
        MainActivity activity = AppStart.withRoot("{type: 'weather', url: 'http://localhost/'}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weatherTurnOnButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weatherContent).getVisibility());
        AppStart.click(activity.findViewById(R.id.weatherTurnOnButton));
        // A click requests only coarse location, not fine.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void showsTheWeatherAtTheLastKnownLocation() throws Exception {
        grantLocation();
        try (MockWebServer server = new MockWebServer()) {
            // An empty image string lets the test check the text fields without any image load.
            server.enqueue(new MockResponse().setBody("{\"temperature\": 20.6, \"status\": \"Sunny\", \"image\": \"\"}"));
            MainActivity activity = AppStart.withRoot(feature(server));
            // The temperature 20.6 is rounded and shown as "21°". The test waits for that text
            // because the fetch completes asynchronously.
            AppStart.idleUntil(() -> AppStart.text(activity, R.id.weatherTemperature).equals("21°"));
            // The placeholders were filled with the fix from grantLocation, giving lat=52.5 and
            // lon=13.25.
            assertEquals("/w?lat=52.5&lon=13.25", server.takeRequest().getPath());
            assertEquals("Sunny", AppStart.text(activity, R.id.weatherStatus));
            // The date is today's, in the default locale's long format.
            assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), AppStart.text(activity, R.id.weatherDate));
            assertEquals(View.GONE, activity.findViewById(R.id.weatherProgress).getVisibility());
        }
    }

    @Test
    public void anErrorShowsTheMessage() throws Exception {
        grantLocation();
        try (MockWebServer server = new MockWebServer()) {
            // An HTTP 500 reply must turn into the feature's error string in the status field.
            server.enqueue(new MockResponse().setResponseCode(500));
            MainActivity activity = AppStart.withRoot(feature(server));
            AppStart.idleUntil(() -> AppStart.text(activity, R.id.weatherStatus)
                    .equals(activity.getString(R.string.feature_weather_error)));
        }
    }
}
