/*
 * Pauses one video's download and waits until the catalog confirms it. onRunJob loads the record
 * with prepareDownload, asks the catalog to pause, then blocks on downloadLatch, which
 * getLatchCount sizes to one. onDownloadPaused releases the latch once the matching record is
 * marked paused, and onRunJob releases it itself when there is nothing to pause.
 */
package app.downloads;

import org.greenrobot.eventbus.EventBus;
import android.os.Looper;

import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import logging.Logger;
import download.DownloadEvent;

public final class PauseDownloadJob extends DownloadJob {

  public PauseDownloadJob() {
    super();
  }

  @Override
  public final String getJobTag() {
    return "pause_download_job";
  }

  @Override
  protected final Result onRunJob(Params params) {
    prepareDownload(params);
    String recordVideoId;
    // Without a record or a videoId the latch is released at once, so the await below returns
    // right away.
    if (downloadRecord != null && (recordVideoId = downloadRecord.videoId) != null) {
      offlineCatalog.pauseVideoDownload(recordVideoId);
    } else {
      countDown();
    }

    try {
      downloadLatch.await();
    } catch (InterruptedException e) {
      Logger.channel.error(e.toString());
    }
    // Assumes onRunJob runs on a thread with a looper; it is quit once the pause is settled.
    Looper.myLooper().quitSafely();
    return Result.SUCCESS;
  }

  @Override
  public final int getLatchCount() {
    return 1;
  }

  @Override
  public final void onDownloadPaused(Video video, DownloadStatus status) {
    Logger.channel.info("Paused download of '" + video.getName() + "'");
    // Pause callbacks for other videos are ignored; a match on either the reference id or the id
    // counts.
    if (downloadRecord != null && (
      downloadRecord.contentId.equals(video.getReferenceId()) ||
        downloadRecord.contentId.equals(video.getId())
    )) {
      downloadRecord.status = 2;
      // The save runs on its own thread, so posting the event and releasing the latch do not wait
      // for the database write.
      new Thread(new Runnable() {
        @Override public final void run() {
          offlineDatabase.getDownloadInfoDao().insert(downloadRecord);
        }
      }).start();
      EventBus.getDefault().post(new DownloadEvent(2, videoId));
      countDown();
    }
  }

}
