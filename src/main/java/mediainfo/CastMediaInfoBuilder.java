package mediainfo;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONObject;

/**
 * The Cast receiver's description of a video: the source to play, its stream type and content type, and the
 * video's name as the title.
 */
public final class CastMediaInfoBuilder {
    private CastMediaInfoBuilder() {
    }

    public static MediaInfo build(Video video, Source source, JSONObject customData) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, video.getName());
        return new MediaInfo.Builder(source.getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(source.getDeliveryType() == DeliveryType.DASH ? "application/dash+xml" : "video/mp4")
                .setMetadata(metadata)
                .setCustomData(customData)
                .build();
    }
}
