/*
 * Builds a new download job for each tag the job library passes in, choosing the class by matching
 * the exact tag string.
 */
package app.downloads;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class DownloadJobCreator implements JobCreator {

  @Override
  public final Job create(String tag) {
    switch (tag) {
      case "resume_downloads":
        return new ResumeDownloadsJob();
      case "pause_download_job":
        return new PauseDownloadJob();
      case "delete_download_job":
        return new DeleteDownloadJob();
      case "cancel_download_job":
        return new CancelDownloadJob();
      case "download_request":
        return new DownloadRequestJob();
      case "download_expired":
        return new ExpiredDownloadJob();
      // Any other tag gets null, so this creator makes no job for it.
      default:
        return null;
    }
  }
}
