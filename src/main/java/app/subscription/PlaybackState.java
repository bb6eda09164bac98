package app.subscription;

import android.os.Handler;
import android.os.Looper;

import app.content.ContentCallback;
import app.util.AppPreferences;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackMetadataItem;

import java.util.List;

import listeners.ItemListener;

import logging.Logger;

/**
 * The player's metadata presenter: the item's playback metadata gives the next episode (its countdown starts near
 * the end) and the recommendations shown when playback ends. {@link #autoplayEnabled} records that the 90 % event
 * was sent.
 */
public final class PlaybackState extends ContentCallback {
    public final ItemListener view;
    public boolean autoplayEnabled;

    public PlaybackState(ItemListener view) {
        this.view = view;
    }

    @Override
    public void onMetadataLoaded(MWPlaybackMetadataItem metadata) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // the next episode is counted down to and played only with the autoplay setting on
            if (metadata.getNext() != null && AppPreferences.prefs.getBoolean("autoplayEnabled", true)) {
                view.setNextEpisode(metadata.getNext());
            }
            view.showRecommendations(metadata.getRecommendations());
        });
    }

    @Override
    public void onSearchLoaded(List list) {
    }

    @Override
    public void onContentLoaded(MWContentItem item) {
    }

    @Override
    public void onFailure(Throwable error) {
        Logger.tree.error("Playback metadata failed: " + error.getMessage());
    }
}
