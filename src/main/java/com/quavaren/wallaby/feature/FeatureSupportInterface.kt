package com.quavaren.wallaby.feature

/**
 * Implemented by the activity that hosts the features' fragments.
 */
interface FeatureSupportInterface
