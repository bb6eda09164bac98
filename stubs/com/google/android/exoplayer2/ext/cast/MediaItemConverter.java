package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.cast.MediaQueueItem;

/**
 * Stand-in for ExoPlayer's Cast extension (extension-cast, not served by the registry): turns a Cast queue entry
 * into a player media item.
 */
public interface MediaItemConverter {
    MediaItem toMediaItem(MediaQueueItem mediaQueueItem);
}
