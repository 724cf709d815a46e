package com.quavaren.wallaby;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Holds the device's advertising id info.
 */
public interface AdvertisingIdInterface {
    /**
     * Takes the info object from Play services' AdvertisingIdClient as it stands.
     */
    void setAdvertisingIdInfo(AdvertisingIdClient.Info info);

    String getAdvertisingId(boolean respectAdTracking);
}
