package com.quavaren.wallaby;

/**
 * Push messaging setting and the provider that serves it.
 */
public interface PushManagerInterface {
    /**
     * PushProvider declares only NONE, so that is the only value this can give.
     */
    PushProvider getPushMessagingProvider();

    boolean isPushMessagingEnabled();

    void setPushMessagingEnabled(boolean enabled);
}
