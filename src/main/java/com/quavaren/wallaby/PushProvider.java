package com.quavaren.wallaby;

/**
 * The push messaging services the app can integrate with.
 */
public enum PushProvider {
    /**
     * WallabyApplication.initializePush returns this whatever the enabled flag.
     */
    NONE
}
