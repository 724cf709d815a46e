package com.quavaren.wallaby.feature

/**
 * Marks a feature fragment that holds its own navigation, made the primary navigation fragment when shown.
 */
interface FeatureWithNav
