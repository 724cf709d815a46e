package com.quavaren.wallaby;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quavaren.volley.CacheImageLoader;
import com.quavaren.volley.QuavaRenVolley;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.AppConfig;
import com.quavaren.wallaby.data.FeedItem;
import com.localytics.androidx.Localytics;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * Application class capable of integrating with push messaging, Advertising ID,
 *          and Volley for network connections and image loading.
 */
abstract public class WallabyCommonApplication
        extends MultiDexApplication
        implements PushManagerInterface, AdvertisingIdInterface, VolleyProvider {
    /**
     * Defaults to NONE until onCreate stores the subclass's result from initializePush.
     */
    private PushProvider _pushProvider = PushProvider.NONE;
    private AdvertisingIdClient.Info _advertisingIdInfo;
    private AppConfig appConfig;

    private RequestQueue _requestQueue;
    private ImageLoader _imageLoader;
    private ArrayList<FeedItem> _audioRssFeedItems;

    private boolean _freshLaunch = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // Check persisted setting
        boolean pushEnabled = getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", true);

        // A resource id of 0 means the app defines no Localytics key string, and integration is
        // skipped.
        int localyticsResourceId = getResources().getIdentifier("settings_localytics_app_key", "string", getPackageName());

        // Implement in subclass
        _pushProvider = initializePush(pushEnabled);

        // Integrate Localytics
        if (localyticsResourceId != 0) {
            Localytics.integrate(this);
        }
    }

    /**
     * Called from onCreate, must be implemented by subclass to perform specific push
     *      provider integration.
     * @param enabled the current enabled state of the push messaging setting
     */
    abstract protected PushProvider initializePush(boolean enabled);

    @Override
    public PushProvider getPushMessagingProvider() {
        return _pushProvider;
    }

    @Override
    public boolean isPushMessagingEnabled() {
        // Reads the same key and default as onCreate, so both agree on the stored setting.
        return getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", true);
    }

    @Override
    public void setPushMessagingEnabled(boolean enabled) {
        // apply writes asynchronously; a read right after sees the new value from the in-memory
        // preferences.
        getSharedPreferences("settings", MODE_PRIVATE).edit()
                .putBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", enabled)
                .apply();
    }

    @Override
    public void setAdvertisingIdInfo(AdvertisingIdClient.Info info) {
        _advertisingIdInfo = info;
    }

    @Override
    public String getAdvertisingId(boolean respectAdTracking) {
        // Returns null when no info has been set yet, or when the caller asks to honor limited ad
        // tracking and the user enabled it.
        if (_advertisingIdInfo == null || (respectAdTracking && _advertisingIdInfo.isLimitAdTrackingEnabled())) {
            return null;
        } else {
            return _advertisingIdInfo.getId();
        }
    }

    /**
     * Stored audio RSS feed items.
     */
    public ArrayList<FeedItem> getAudioRssFeedItems() {
        return _audioRssFeedItems;
    }

    public void setAudioRssFeedItems(ArrayList<FeedItem> items) {
        _audioRssFeedItems = items;
    }

    @Override
    public RequestQueue getRequestQueue() {
        // Built lazily on first use and reused afterward; there is no locking, so this is meant to
        // be called from a single thread.
        if (_requestQueue == null) {
            // Prepare User Agent components
            String applicationName = getString(R.string.app_name);
            String packageName = getPackageName();

            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException error) {
                // Our own package should always be found, so failure is turned into an unchecked
                // crash.
                throw new RuntimeException(error);
            }

            String versionName = packageInfo.versionName;

            String libraryName = getString(R.string.wallaby_library_name);
            String libraryVersion = getString(R.string.wallaby_library_version_format,
                    getString(R.string.wallaby_version_code));

            String osVersion = Build.VERSION.RELEASE; // e.g. 5.1
            String model = Build.MODEL;
            String buildId = Build.ID;

            // App User Agent is of the format "App_Name/Version-name Library_Name/Library-version (Android OS_Version; Device_Model Build/Build_ID)"
            String userAgent = String.format(Locale.US, "%s/%s %s/%s (Android %s; %s Build/%s)",
                    applicationName, versionName, libraryName, libraryVersion, osVersion, model, buildId);

            // Create OkHttp client with custom User Agent
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(
                        chain.request().newBuilder()
                                .header("User-Agent", userAgent)
                                .build()))
                .build();


            // Create Request Queue with custom User Agent
            _requestQueue = QuavaRenVolley.newOkHttpRequestQueue(this, okHttpClient);
        }

        return _requestQueue;
    }

    @Override
    public ImageLoader getImageLoader() {
        if (_imageLoader == null) {
            // Shares the request queue, creating it first if needed, and uses the shared image
            // cache.
            _imageLoader = new CacheImageLoader(getRequestQueue(), QuavaRenVolley.getSharedImageCache());
        }

        return _imageLoader;
    }

    /**
     * Check for fresh launch and updates indicator.
     * @return true if the app has been launched and this method has not been called before
     */
    boolean isFreshLaunch(){
        // Only the first call after process start returns true; every later call returns false.
        if (_freshLaunch) {
            _freshLaunch = false;
            return true;
        }

        return false;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
