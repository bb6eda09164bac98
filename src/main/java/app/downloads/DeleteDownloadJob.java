package app.downloads;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import download.DownloadEvent;
import logging.Logger;

import com.brightcove.player.model.Video;
import com.evernote.android.job.Job;

import java.io.File;

/**
 * Use this class to delete a video
 */
public final class DeleteDownloadJob extends DownloadJob {

    @Override
    protected final Result onRunJob(Params params) {
        prepareDownload(params);

        // A record without an SDK video id skips the SDK delete. Otherwise local files and the
        // record are removed only when deleteVideo returns true.
        if (downloadRecord != null && (downloadRecord.videoId == null || offlineCatalog.deleteVideo(downloadRecord.videoId))) {
            try {
                // next delete the stored files
                if (downloadRecord.offlineImageMap != null && !downloadRecord.offlineImageMap.isEmpty()) {
                    for (String value : downloadRecord.offlineImageMap.values()) {
                        File file = new File(value);
                        file.delete();
                    }
                }

                // then delete the database record entry
                offlineDatabase.getDownloadInfoDao().delete(downloadRecord);

                if (downloadRecord.videoId != null) {
                    // NOTE: onDownloadDeleted will countDown() the latch
                    downloadLatch.await();
                } else {
                    // No SDK delete was issued, so no onDownloadDeleted comes: post the removal here
                    EventBus.getDefault().post(new DownloadEvent(0, videoId));
                }
            } catch (InterruptedException ex) {
                Logger.LOG.error(ex.toString());
            }
        }

        // kill the thread
        Looper.myLooper().quitSafely();
        return Result.SUCCESS;
    }

    @Override
    public final void onDownloadDeleted(Video video) {
        // post the removal
        EventBus.getDefault().post(new DownloadEvent(0, videoId));

        // Releases the await in onRunJob(). The listener is removed afterwards, so later events no longer
        // reach this job.
        countDown();
        offlineCatalog.removeDownloadEventListener(this);
    }

    @Override
    public final int getLatchCount() {
        return 1;
    }

    @Override
    public final String getJobTag() {
        return "delete_download_job";
    }

}
