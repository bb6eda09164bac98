package com.brightcove.player.model;

/**
 * Stand-in for the player SDK (not served by the registry): how a source is delivered.
 */
public enum DeliveryType {
    DASH,
    UNKNOWN
}
