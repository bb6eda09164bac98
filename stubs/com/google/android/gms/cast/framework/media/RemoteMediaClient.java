package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

/**
 * Stand-in for the Cast framework's media control of a receiver (play-services-cast-framework, not served by the
 * registry). It keeps the media it is asked to load; nothing is sent, as there is no Cast device.
 */
public final class RemoteMediaClient {
    private MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
    }
}
