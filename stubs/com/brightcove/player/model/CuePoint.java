package com.brightcove.player.model;

/**
 * Stand-in for the player SDK (not served by the registry): a marked point in a video. The stand-in catalog's
 * videos carry none.
 */
public class CuePoint {
}
