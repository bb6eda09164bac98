/*
 * Holds a single player media item, converted from one cast queue item at construction; the
 * converter that did the conversion is kept in a public field.
 */
package app.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.cast.MediaItemConverter;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;

public final class MediaQueueList extends ArrayList<MediaItem> {
    public final MediaItemConverter converter;

    public MediaQueueList(MediaItemConverter converter, MediaQueueItem item) {
        this.converter = converter;
        this.add((MediaItem) this.converter.toMediaItem(item));
    }

}
