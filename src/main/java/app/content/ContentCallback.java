/*
 * Receives the results of content lookups: playback metadata, a list of search results, and a
 * single content item.
 */
package app.content;

import base.BaseCallback;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackMetadataItem;

import java.util.List;

public abstract class ContentCallback extends BaseCallback {
    public abstract void onMetadataLoaded(MWPlaybackMetadataItem metadata);
    public abstract void onSearchLoaded(List list);
    public abstract void onContentLoaded(MWContentItem item);
}
