package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

import java.util.List;

/**
 * Stand-in for the player SDK (not served by the registry): receives the outcome of one catalog lookup, on the
 * main thread. The errors go to {@link #onError(List)}, which hands their messages, joined, to
 * {@link #onError(String)}.
 */
public abstract class VideoListener {

    public abstract void onVideo(Video video);

    public void onError(List<CatalogError> errors) {
        StringBuilder text = new StringBuilder();
        for (CatalogError error : errors) {
            text.append(text.length() > 0 ? "; " : "").append(error.getMessage());
        }
        onError(text.toString());
    }

    public void onError(String error) {
    }
}
