package com.brightcove.player.model;

/**
 * Stand-in for the player SDK (not served by the registry): where a video plays, on this device or a Cast receiver.
 */
public enum PlaybackLocation {
    LOCAL,
    REMOTE
}
