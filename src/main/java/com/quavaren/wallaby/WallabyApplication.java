package com.quavaren.wallaby;

/**
 * The application named in the manifest. No push service is integrated in this build.
 */
public class WallabyApplication extends WallabyCommonApplication {
    /**
     * The enabled flag is ignored; with no push service the provider is always NONE.
     */
    @Override
    protected PushProvider initializePush(boolean enabled) {
        return PushProvider.NONE;
    }
}
