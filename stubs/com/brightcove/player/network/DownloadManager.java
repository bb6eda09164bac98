package com.brightcove.player.network;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class DownloadManager {
    public static void f(DownloadManager target, Long downloadId) {
    }
}
