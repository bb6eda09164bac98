/*
 * Resumes downloads: either the single record chosen by the job parameters or, when none is given,
 * every record in state 2 for the configured account. After any resume it starts
 * DownloadProgressService. The latch count is zero and this job never awaits it, so it returns
 * SUCCESS as soon as the resume calls are made.
 */
package app.downloads;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;
import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;
import logging.Logger;

import java.util.List;

public final class ResumeDownloadsJob extends DownloadJob {

  public ResumeDownloadsJob() {
    super();
  }

  @Override
  public final String getJobTag() {
    return "resume_downloads";
  }

  @Override
  public final int getLatchCount() {
    return 0;
  }

  @Override
  protected final Result onRunJob(Params params) {
    prepareDownload(params);
    if (downloadRecord != null) {
      Logger.channel.debug("resumeDownloads: Resuming download for specified id: %s", videoId);
      offlineCatalog.resumeVideoDownload(downloadRecord.videoId);
      DownloadProgressService.start(getContext());
    } else {
      List<CatalogResult> records = offlineDatabase.getDownloadInfoDao().findByDownloadState(2,
        DownloadManager2.getConfig().accountId);
      if (records != null && records.size() > 0) {
        Logger.channel.debug("resumeDownloads: There are " + records.size() + " downloads to restart!");
        for (CatalogResult result : records) {
          Logger.channel.debug("onDownloadRun: Resuming download for video + " + result.videoId + ", a.k.a. " + result.contentId);
          // Each record gets a catalog built from its own cloud account and policy key, which
          // replaces offlineCatalog, so every resume goes through that record's account.
          offlineCatalog = DownloadManager2.createCatalog(getContext(), result.cloudAccountId, result.cloudPolicyKey);
          offlineCatalog.resumeVideoDownload(result.videoId);
        }
        DownloadProgressService.start(getContext());
      } else {
        Logger.channel.debug("resumeDownloads: There are no jobs to restart");
      }
    }
    return Result.SUCCESS;
  }

}
