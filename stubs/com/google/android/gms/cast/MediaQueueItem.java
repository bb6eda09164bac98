package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's queue entry (play-services-cast, not served by the registry): one media item of a
 * Cast receiver's play queue.
 */
public final class MediaQueueItem {
    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public static final class Builder {
        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
