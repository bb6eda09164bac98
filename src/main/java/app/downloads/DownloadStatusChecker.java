/*
 * Polls the offline catalog for download records in states 1, 2 or 3 and turns each video's
 * DownloadStatus code into a record status, saving the record and posting a DownloadEvent on the
 * event bus. schedule posts a new checker on the given Handler, and run posts the next one while
 * any record is running or pending, so each run plans the next. When neither is left, or no record
 * matched, the owning Service is stopped and the chain ends. The store field is fetched at the
 * start of each run and used by every branch.
 */
package app.downloads;

import org.greenrobot.eventbus.EventBus;
import android.app.Service;
import android.os.Handler;
import android.text.TextUtils;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;
import app.offline.DownloadStore;
import com.brightcove.player.edge.AbstractOfflineCatalog;
import com.brightcove.player.network.DownloadStatus;
import logging.Logger;
import download.DownloadEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class DownloadStatusChecker implements Runnable {

  /**
   * Assigned at the start of run, not in the constructor, so it is null until the first run.
   */
  public DownloadStore store;
  public Service service;
  public Handler handler;

  public DownloadStatusChecker(Service service, Handler handler) {
    this.service = service;
    this.handler = handler;
  }

  /**
   * Each call makes a fresh checker, and with the 2000 ms delay a running chain polls about every
   * two seconds.
   */
  public static void schedule(Service service, Handler handler) {
    handler.postDelayed(new DownloadStatusChecker(service, handler), 2000);
  }

  /**
   * Returns a new list holding the records whose status equals the given value, in their original
   * order; an empty input gives an empty list.
   */
  public final List<CatalogResult> filterByStatus(List<CatalogResult> records, int status) {
    List<CatalogResult> list = new ArrayList<>();
    for (CatalogResult result : records) {
      if (status == result.status) {
        list.add(result);
      }
    }
    return list;
  }

  @Override
  public final void run() {
    String accountId = DownloadManager2.getConfig().accountId;
    store = DownloadManager2.getInstance().getDownloadInfoDao();
    // Only states 1, 2 and 3 for the configured account are polled, so records moved to 4 or 5
    // below drop out of later polls.
    List<CatalogResult> records = store.findByDownloadStates(
      new int[]{1, 2, 3}, accountId);

    if (records != null && records.size() > 0) {
      // A new catalog is created for the first record and for a source other than "first"; otherwise the one from an
      // earlier record is kept.
      AbstractOfflineCatalog catalog = null;
      for (CatalogResult result : records) {
        // Records without a videoId are skipped and keep their stored status, which still counts
        // in the running and pending checks below.
        if (!TextUtils.isEmpty(result.videoId)) {
          if (catalog == null || !"first".equals(result.cloudAccountId)) {
            catalog = DownloadManager2.createCatalog(service.getApplicationContext(),
              result.cloudAccountId, result.cloudPolicyKey);
          }

          Logger.channel.debug("Getting status of download for video " + result.videoId + ": " + result.name);
          DownloadStatus status = catalog.getVideoDownloadStatus(result.videoId);
          int statusCode = status.getCode();

          // Complete maps to record status 4, failed to 5, paused to 2, pending to 3 and
          // downloading to 1; cancelling, deleting, queueing and retry only log.
          switch (statusCode) {
            case 8:
              Logger.channel.debug("Download status is STATUS_COMPLETE");
              // The status guard saves the record, posts the event and schedules the expiry check
              // once, not on every later poll.
              if (4 != result.status) {
                Logger.channel.info("Download complete for video " + result.videoId + ": " + result.name);
                String referenceId = result.contentId;
                result.status = 4;
                // The local path takes the contentId, the same value sent in the event.
                result.localPath = referenceId;
                result.progress = 100;
                store.insert(result);
                EventBus.getDefault().post(new DownloadEvent(4, referenceId));
                ExpiredDownloadJob.scheduleExpiryCheck();
              }
              break;

            case -2:
              Logger.channel.debug("Download status is STATUS_CANCELLING");
              break;

            case -3:
              Logger.channel.debug("Download status is STATUS_DELETING");
              break;

            case 16:
              Logger.channel.debug("Download status is STATUS_FAILED");
              EventBus.getDefault().post(new DownloadEvent(5, result.contentId));
              DownloadManager2 instance = DownloadManager2.instance;
              // The failure event is posted on each poll that sees this code, but the record is
              // kept as status 5 only when the manager exists and is enabled and the record is not
              // yet 5; every other case deletes it.
              if (instance != null && instance.enabled && 5 != result.status) {
                result.status = 5;
                store.insert(result);
              } else {
                store.delete(result);
              }
              break;

            case -4:
              Logger.channel.debug("Download status is STATUS_PAUSED");
              if (2 != result.status) {
                result.status = 2;
                result.progress = status.getProgress();
                store.insert(result);
                DownloadEvent event = new DownloadEvent(2, result.contentId);
                event.progress = status.getProgress();
                EventBus.getDefault().post(event);
              }
              break;

            case 1:
              Logger.channel.debug("Download status is STATUS_PENDING");
              if (3 != result.status) {
                result.status = 3;
                result.progress = status.getProgress();
                store.insert(result);
                DownloadEvent event = new DownloadEvent(3, result.contentId);
                event.progress = status.getProgress();
                EventBus.getDefault().post(event);
              }
              break;

            case -1:
              Logger.channel.debug("Download status is STATUS_QUEUEING");
              break;

            case 4:
              Logger.channel.debug("Download status is STATUS_RETRY");
              break;

            case 2:
              Logger.channel.debug("Download status is STATUS_DOWNLOADING");

              // The MB figures use whole-number division and appear only in the log; for example
              // 5,767,168 bytes / 1,048,576 logs as 5 MB.
              double p = status.getProgress();
              double mb = (double) 1024 * 1024;
              long mmax = status.getMaxSize() / (long) mb;
              long mfetched = status.getBytesDownloaded() / (long) mb;

              Logger.channel.debug("Fetched " + mfetched + " MB out of " + mmax + " MB. Progress: " + p);
              // Unlike the other branches this one has no status guard, so it saves and posts on
              // every poll and listeners get steady progress.
              result.status = 1;
              result.progress = status.getProgress();
              result.sizeBytes = status.getMaxSize();
              store.insert(result);
              DownloadEvent event = new DownloadEvent(1, result.contentId);
              event.progress = status.getProgress();
              status.getMaxSize();
              EventBus.getDefault().post(event);
              break;

            default:
              // Look up the name of the status constant for the log message
              Field[] declaredFields = DownloadStatus.class.getFields();
              String name = null;
              if (declaredFields != null && declaredFields.length != 0) {
                for (Field field : declaredFields) {
                  if (field.getType().equals(int.class) && Modifier.isStatic(field.getModifiers())) {
                    try {
                      if (field.getInt(null) == statusCode) {
                        name = field.getName();
                        break;
                      }
                    } catch (IllegalAccessException e) {
                      break;
                    }
                  }
                }
              }
              Logger.channel.debug("checkStatus: Status code is " + name + "(" + statusCode + ")");
              break;
          }
        }
      }
      // The filter reads the same record objects updated above, so a record just set to 1 keeps
      // the polling going.
      List<CatalogResult> running = filterByStatus(records, 1);

      // Running records are checked first; pending ones are checked only when none are running,
      // and with neither the service stops.
      if (running.size() > 0) {
        Logger.channel.debug("There are " + running.size() + " records in progress, will continue");
        schedule(service, handler);
      } else {
        List<CatalogResult> pending = filterByStatus(records, 3);
        if (pending.size() > 0) {
          Logger.channel.debug("There are " + pending.size() + " records queued up, will continue");
          schedule(service, handler);
        } else {
          Logger.channel.debug("Stopping service");
          service.stopSelf();
        }
      }
    } else {
      // With no matching records there is nothing to watch, so the service stops and no next check
      // is posted.
      service.stopSelf();
    }
  }
}
