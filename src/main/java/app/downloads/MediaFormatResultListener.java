/*
 * Receives the media format options for a video and, when the request's downloadCaptions flag is
 * set, logs the audio and caption track counts and applies the bundle as the downloadable's
 * configuration. It then marks the request's tracks as requested and posts startDownload for the
 * video onto the looper of the request's downloadThread. As a result, the download starts on that
 * thread, not on the thread that delivered the callback.
 */
package app.downloads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.brightcove.player.model.Video;
import com.brightcove.player.offline.MediaDownloadable;
import logging.Logger;

import java.util.ArrayList;

public final class MediaFormatResultListener implements MediaDownloadable.MediaFormatListener {

  public final Video video;
  public final DownloadRequestJob request;

  public MediaFormatResultListener(DownloadRequestJob request, Video video) {
    this.request = request;
    this.video = video;
  }

  @Override public final void onResult(MediaDownloadable mediaDownloadable, Bundle bundle) {

    if (request.downloadCaptions) {
      ArrayList<Parcelable> formatAudioTracks = bundle.getParcelableArrayList("AUDIO_LANGUAGES");
      // The audio list goes back exactly as read, so the configuration keeps whatever audio tracks
      // the SDK offered.
      bundle.putParcelableArrayList("AUDIO_LANGUAGES", formatAudioTracks);
    /* Log the number of selected audio tracks */
      Logger.channel.debug("%d audio tracks will be downloaded", formatAudioTracks != null ? formatAudioTracks.size() : 0);

      ArrayList<Parcelable> captionTracks = bundle.getParcelableArrayList("CAPTIONS");
      Logger.channel.debug("%d captions tracks will be downloaded", captionTracks != null ? captionTracks.size() : 0);

      mediaDownloadable.setConfigurationBundle(bundle);
    }

    // Set whether or not downloadCaptions is on, before the download is posted.
    request.tracksRequested = true;

    new Handler(request.downloadThread.getLooper())
        .post(new Runnable() {
          @Override public final void run() {
            DownloadRequestJob.startDownload(request, video);
          }
        });
  }
}
