package com.quavaren.wallaby;

/**
 * Implemented by the host activity, which the screens cast their context to.
 */
public interface EventTrackerInterface {
}
