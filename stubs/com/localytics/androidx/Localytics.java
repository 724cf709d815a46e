package com.localytics.androidx;

import android.content.Context;

/**
 * Stand-in for the Localytics analytics SDK, which no package registry here serves. It holds only the call the app
 * makes, and sends nothing anywhere.
 */
public final class Localytics {
    private Localytics() {
    }

    public static void integrate(Context context) {
    }
}
