package app.downloads;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import download.DownloadEvent;
import logging.Logger;

import com.brightcove.player.model.Video;
import com.evernote.android.job.a_2;

import java.io.File;

/**
 * Use this class to delete a video
 */
public final class DeleteDownloadJob extends DownloadJob {

    @Override
    public final void f(a_2.a_3 params) {
        prepareDownload(params);

        // A record without an SDK video id skips the SDK delete. Otherwise local files and the
        // record are removed only when deleteVideo returns true.
        if (downloadRecord != null && (downloadRecord.videoId == null || offlineCatalog.deleteVideo(downloadRecord.videoId))) {
            try {
                // next delete the stored files
                if (downloadRecord.filePaths != null && !downloadRecord.filePaths.isEmpty()) {
                    for (String value : downloadRecord.filePaths.values()) {
                        File file = new File(value);
                        file.delete();
                    }
                }

                // then delete the database record entry
                offlineDatabase.r().delete(downloadRecord);

                // NOTE: onDownloadDeleted will countDown() the latch
                downloadLatch.await();
            } catch (InterruptedException ex) {
                Logger.LOG.error(ex.toString());
            }
        }

        // kill the thread
        Looper.myLooper().quitSafely();
    }

    @Override
    public final void onDownloadDeleted(Video video) {
        // post the removal
        EventBus.getDefault().post(new DownloadEvent(0, videoId));

        // Releases the await in f(). The listener is removed afterwards, so later events no longer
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
