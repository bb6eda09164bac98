package app.content;

import base.BaseCallback;

import com.quarator.android.data.model.MWScreen;

import java.util.List;

/**
 * Callback for certification, playback auth and screen results
 */
public abstract class PlaybackCallback extends BaseCallback {
    /**
     * Called by CertificationsObserver only with a non-empty certification list.
     */
    public abstract void onItemsLoaded(List list);
    public abstract void onAuthResult(boolean authResult);
    public abstract void onScreenLoaded(MWScreen screen);
}
