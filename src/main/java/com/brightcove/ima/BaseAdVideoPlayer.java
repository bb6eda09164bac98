package com.brightcove.ima;

/**
 * Ad player that the IMA component queries for playing state and position, and releases during
 * cleanup.
 */
public interface BaseAdVideoPlayer {

    /**
     * Releases the ad player's resources.
     */
    void release();

    boolean isPlaying();

    long getCurrentPositionLong();

    void onContentComplete();
}
