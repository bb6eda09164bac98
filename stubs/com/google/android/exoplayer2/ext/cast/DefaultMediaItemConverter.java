package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

/**
 * Stand-in for ExoPlayer's Cast extension (extension-cast, not served by the registry): the media item of a Cast
 * queue entry gets the entry's content id as its address, its content type and its title.
 */
public final class DefaultMediaItemConverter implements MediaItemConverter {
    @Override
    public MediaItem toMediaItem(MediaQueueItem mediaQueueItem) {
        MediaInfo media = mediaQueueItem.getMedia();
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(media.getContentId())
                .setMimeType(media.getContentType());
        if (media.getMetadata() != null) {
            builder.setMediaMetadata(new MediaMetadata.Builder()
                    .setTitle(media.getMetadata().getString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE))
                    .build());
        }
        return builder.build();
    }
}
