package com.brightcove.player.captioning.tasks;

import java.io.InputStream;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class LoadCaptionsTask {

    /** Receives a caption file's stream once it is open. */
    public interface ResponseStreamListener {
        void onStreamReady(InputStream inputStream);
    }

    public static void a(LoadCaptionsTask target, InputStream stream) {
    }

    public static void b(LoadCaptionsTask target, InputStream stream) {
    }
}
