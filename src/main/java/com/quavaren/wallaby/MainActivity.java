/*
 * Launch screen that makes sure the application holds its config, adds the root feature's fragment
 * the first time it is created, and passes Volley requests on to the application.
 */
package com.quavaren.wallaby;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.AppConfig;
import com.quavaren.wallaby.feature.FeatureSupportInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: loads the app config from assets when the application holds none, then shows the root feature.
 */
public class MainActivity extends AppCompatActivity
        implements VolleyProvider, FeatureSupportInterface, EventTrackerInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WallabyCommonApplication application = (WallabyCommonApplication) getApplication();
        // The config lives on the application, so it outlasts activity recreation and the asset is
        // read only while none is set.
        if (application.getAppConfig() == null) {
            try (InputStream input = getAssets().open("app_config.json")) {
                application.setAppConfig(AppConfig.read(input));
            } catch (IOException error) {
                // A missing or unreadable asset ends the launch with a crash instead of running
                // without a config.
                throw new RuntimeException(error);
            }
        }

        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContent, application.getAppConfig().getRoot().fragmentForContainer(this, this, true))
                    .commit();
        }
    }

    @Override
    public RequestQueue getRequestQueue() {
        // The application class must implement VolleyProvider, or this cast throws.
        return ((VolleyProvider) getApplication()).getRequestQueue();
    }

    @Override
    public ImageLoader getImageLoader() {
        return ((VolleyProvider) getApplication()).getImageLoader();
    }
}
