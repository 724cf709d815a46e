package com.quavaren.wallaby;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavaren.wallaby.data.AppConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the launcher does, with the app config set on the application first.
 */
final class AppStart {
    private AppStart() {
    }

    static WallabyCommonApplication application() {
        // The cast fails unless the test application is a WallabyCommonApplication.
        return (WallabyCommonApplication) RuntimeEnvironment.getApplication();
    }

    static MainActivity withRoot(String rootJson) throws Exception {
        // Set before building, so the activity starts with this root instead of the shipped
        // config.
        application().setAppConfig(new AppConfig(new JSONObject().put("root", new JSONObject(rootJson))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as fragment transactions, so the first screen is complete on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets ButterKnife's debouncing listener take the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as network responses arrive from Volley's threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times 25 ms, about 5 seconds, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
