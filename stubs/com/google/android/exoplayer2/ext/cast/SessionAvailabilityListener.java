package com.google.android.exoplayer2.ext.cast;

/**
 * Stand-in for ExoPlayer's Cast extension (extension-cast, not served by the registry): told when a Cast session
 * becomes available or goes away.
 */
public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
