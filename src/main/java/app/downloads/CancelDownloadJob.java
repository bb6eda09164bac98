package app.downloads;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import download.DownloadEvent;
import logging.Logger;

import com.brightcove.player.model.Video;
import com.evernote.android.job.Job;

import java.io.File;

/**
 * This class will cancel the download of a single video
 */
public final class CancelDownloadJob extends DownloadJob {

    @Override
    protected final Result onRunJob(Params params) {
        prepareDownload(params);

        // Without a known SDK video id nothing can be cancelled, so the latch is released directly
        // and the wait below returns.
        if (downloadRecord != null && downloadRecord.videoId != null) {
            offlineCatalog.cancelVideoDownload(downloadRecord.videoId);
        } else {
            // if we can't find the video downloadId, make sure the latch is released
            countDown();
        }

        // With a count of 1, this waits for either the countDown above or the one in
        // onDownloadCanceled.
        try {
            // NOTE: onDownloadCanceled will decrement the latch
            downloadLatch.await();
        } catch (InterruptedException e) {
            Logger.LOG.error(e.toString());
        }
        // Stops the Looper set up in prepareDownload. quitSafely still handles messages already
        // due.
        Looper.myLooper().quitSafely();
        return Result.SUCCESS;
    }

    @Override
    public final void onDownloadCanceled(Video video) {
        Logger.LOG.warn("Cancelled download of '" + video.getName() + "', video removed");
        // Acts only on the video this job's record refers to, matched by reference id or id.
        // Cancellations of other videos leave the latch untouched.
        if (downloadRecord != null && (downloadRecord.contentId.equals(video.getReferenceId()) ||
            downloadRecord.contentId.equals(video.getId()))) {
            // first, delete the stored files
            if (downloadRecord.offlineImageMap != null && !downloadRecord.offlineImageMap.isEmpty()) {
                for(String value : downloadRecord.offlineImageMap.values()) {
                    File file = new File(value);
                    file.delete();
                }
            }

            // next delete the DB record
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the callback thread, and the latch is released without waiting for
                    // it.
                    offlineDatabase.getDownloadInfoDao().delete(downloadRecord);
                }
            }).start();

            // post the cancellation
            EventBus.getDefault().post(new DownloadEvent(0, videoId));

            countDown();
        }
    }

    @Override
    public final int getLatchCount() {
        return 1;
    }

    @Override
    public final String getJobTag() {
        return "cancel_download_job";
    }

}
