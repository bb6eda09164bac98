/*
 * Keeps a local playback clock in step with a live time source and, when schedule use is on,
 * matches the live position against parsed schedule items to switch reported metadata. start
 * creates a single-thread executor that runs PositionSyncTask once a second. Each run holds the
 * lock on this object, re-anchors liveStartTime and resets the delegate on drift, pauses or
 * resumes it, checks for an item or gap change, then fires the 3 and 5 second heartbeats. stop
 * shuts the executor down, and a late run returns early once running is false.
 */
package app.sync;

import android.util.Pair;

import analytics.FailureKind;

import tracking.AnalyticsListener;
import tracking.BagListener;
import tracking.Event2;
import tracking.LiveTimeSource;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import reporting.Callback;
import reporting.ConnectionDelegate;
import reporting.EchoClient;

public final class LiveSyncPlayer implements Event2 {
  public ConnectionDelegate player;
  public LiveTimeSource timeSource = null;
  public ScheduleParser metadata;
  public Callback requestFactory;
  public AnalyticsListener listener;

  public ScheduleItem currentItem = null;
  /**
   * Starts true, so the first matching schedule item counts as a change and triggers switchSource.
   */
  public boolean inGap = true;
  public long lastPosition = 0;
  public long timeOffset = 0;
  /**
   * Live time in milliseconds at which the delegate was last reset; zero means no anchor yet.
   */
  public long liveStartTime;
  /**
   * Both heartbeat flags are re-armed on every item or gap switch.
   */
  public boolean heartbeat3Pending = true;
  public boolean heartbeat5Pending = true;
  public boolean scheduleEnabled = true;
  public boolean errorReported = false;
  public boolean hasLiveTime = false;
  public boolean running;
  public ScheduledExecutorService executor;
  public long lastUpdateTime = 0;

  public LiveSyncPlayer(ConnectionDelegate player, final Callback requestFactory, AnalyticsListener listener, boolean scheduleEnabled, ScheduleParser metadata) {
    new ConnectionDelegate();
    this.scheduleEnabled = scheduleEnabled;
    this.listener = listener;
    this.requestFactory = requestFactory;
    this.metadata = metadata;
    this.player = player;
  }

  @Override
  public void setPosition(long position) {
  }

  @Override
  public long getLivePosition() {
    // The delegate counts from its last reset, so adding the anchor gives absolute live time.
    return player.getPosition() + liveStartTime;
  }

  @Override
  public long getPosition() {
    // Inside an item the position is measured from the item start: with anchor 10,000, item start
    // 4,000 and player 2,000, this returns 8,000.
    if(currentItem == null || inGap)
      return player.getPosition();
    else
      return player.getPosition() + (liveStartTime - currentItem.startTime);
  }

  @Override
  public void start() {
    // Guards against a second executor when start is called again while running.
    if(!running) {
      running = true;
      executor = Executors.newSingleThreadScheduledExecutor();
      executor.scheduleAtFixedRate(new PositionSyncTask(),1,1, TimeUnit.SECONDS);
      // Once live time has arrived, the sync task decides whether the delegate runs.
      if (!hasLiveTime) {
        player.start();
      }
    }
  }

  @Override
  public synchronized void stop() {
    this.player.stop();
    running = false;
    if (executor != null && !executor.isShutdown()) {
      executor.shutdownNow();
    }
  }

  public final class PositionSyncTask implements Runnable {
    @Override
    public  void run() {
      synchronized (LiveSyncPlayer.this) {
      if (!running) {
        return;
      }
      boolean didRestart = false;
      boolean liveTimeChanged = false;
      boolean receivedLiveTime = false;
      boolean hasNextItem = false;

      long currentTime = timeSource.getLiveTime();
      long oldPlayerTime = getLivePosition();
      long newTimestamp = (new Date()).getTime();
      // Wall-clock milliseconds since the previous run; it widens the drift window when a run is
      // late.
      long dt = newTimestamp - lastUpdateTime;
      lastUpdateTime = newTimestamp;
      if (currentTime > 0) {
        receivedLiveTime = true;
        hasLiveTime = true;
        ScheduleParser metadata = LiveSyncPlayer.this.metadata;


        //Report any errors from ESS
        Pair<FailureKind, String> error = metadata.error;
        // Cleared so each stored error is consumed only once.
        metadata.error = null;
        //Don't report an error if we've already reported an error
        if (!errorReported && (error != null || metadata.items != null)) {
          if (error == null) {
            ((EchoClient) listener).setLabel("ess_success", "true");
          }
          else {
            EchoClient echo = (EchoClient) listener;
            echo.setLabel("ess_success", "false");
            echo.setLabel("ess_error", error.first.toString().toLowerCase(Locale.UK));
            if (error.first == FailureKind.STATUS_CODE) {
              echo.setLabel("ess_status_code", error.second);
            }
            for (BagListener bag : echo.listeners) {
              bag.onScheduleError();
            }
          }
          errorReported = true;
        }


        // A live time different from the anchor marks the source as advancing, and it is published
        // as a label.
        if (liveStartTime != currentTime) {
          ((EchoClient) listener).setLabel("bbc_st_live_ts", Long.toString(currentTime));
          liveTimeChanged = true;
        }

        long dt2 = currentTime - oldPlayerTime;
        // 1.5 second threshold, since polling runs at 1 hz.
        long threshold = 1500;
        // Drift window is elapsed time plus 1,500 ms each way: with dt 1,000, a live time 4,000
        // ahead of the local clock falls outside -2,500..2,500, so the clock is re-anchored and
        // the delegate reset.
        if (liveStartTime == 0 || dt2 < -dt - threshold || dt2 > dt + threshold) {
          if (liveStartTime == 0) {
            liveStartTime = currentTime;
          }
          liveStartTime = currentTime;
          // Played time before the reset is kept, so heartbeats count total play time across
          // resets.
          timeOffset += player.getPosition();
          restartPlayer();
          didRestart = true;
          oldPlayerTime = getLivePosition();
        }
      }

      if (!didRestart) {
        // Hold the clock while the live time stalls or stops arriving.
        if ((liveStartTime != 0 && !liveTimeChanged) || (hasLiveTime && !receivedLiveTime)) {
          player.stop();
        } else {
          player.start();
        }
      }


      if (scheduleEnabled) {

        ScheduleItem[] items = metadata.items;
        // A non-positive position means no anchor yet, so the schedule is not searched.
        if (items != null && oldPlayerTime > 0) {

          ScheduleItem item = null;
          for (ScheduleItem i : items) {
            // Items match on a half-open range, so a position equal to endTime belongs to the next
            // item.
            if (i != null && oldPlayerTime >= i.startTime && oldPlayerTime < i.endTime) {
              item = i;
              break;
            }
          }
          Callback request = requestFactory.copy();
          request.setServiceId(metadata.serviceId);

          // Leaving an item clears the programme ids before reporting the gap.
          if (item == null && !inGap) {
            inGap = true;
            request.versionId.set(null);
            request.setEpisodeId(null);
            request.clipId.set(null);
            request.seriesId.set(null);
            switchSource(request);
            hasNextItem = true;
          } else if ((item != null && (inGap || !item.versionId.equals(currentItem.versionId)))) {
            currentItem = item;
            inGap = false;
            long length = item.endTime - item.startTime;
            String title = item.title;
            String masterbrand = item.masterbrandId;
            request.fromSchedule = true;

            request.versionId.set(item.versionId);
            request.setDuration(length);
            if (title != null && !title.isEmpty())
              request.title = title;
            request.masterbrandSet = true;
            // The literal text "null" is treated like a missing masterbrand.
            if (masterbrand != null && !masterbrand.isEmpty() && !masterbrand.toLowerCase(Locale.ROOT).equals("null"))
              request.masterbrand = masterbrand.toUpperCase(Locale.ROOT);
            else
              request.masterbrand = null;
            if(item.episodeId != null && !item.episodeId.equals(""))
              request.setEpisodeId(item.episodeId);

            switchSource(request);
            hasNextItem = true;
          }
        }
      }

      // After a switch the clock restarts from the live time so position and heartbeats count from
      // the new item.
      if (hasNextItem) {
        timeOffset = 0;
        liveStartTime = currentTime;
        restartPlayer();
        heartbeat3Pending = true;
        heartbeat5Pending = true;
      } else {
        if (liveTimeChanged) {
          EchoClient listener = (EchoClient) LiveSyncPlayer.this.listener;
          // A position report is forwarded only when the client flagged one pending, and the flag
          // is cleared first.
          if (listener.isEnabled() && listener.isStarted() && listener.updatePending) {
            listener.updatePending = false;
            listener.reportPosition(listener.player.getPosition(), listener.lastPosition);
          }
        }
      }

      if (!inGap && (heartbeat3Pending || heartbeat5Pending)) {
        // For example, 2,000 ms before a reset plus 1,500 after gives 3,500, which fires
        // echo_hb_3.
        long playerTime = player.getPosition() + timeOffset;
        long position = getPosition();
        if (playerTime >= 3000 && heartbeat3Pending) {

          ((EchoClient) listener).trackEvent("echo_hb_3", position);
          heartbeat3Pending = false;
        }
        if (playerTime >= 5000 && heartbeat5Pending) {
          ((EchoClient) listener).trackEvent("echo_hb_5", position);
          heartbeat5Pending = false;
        }
      }
      // Saved for switchSource, which reports it as the position before a metadata change.
      lastPosition = getPosition();
      }
    }
  }

  public void restartPlayer() {
    // Reset before start, so the delegate position restarts from zero.
    player.reset();
    player.start();
  }

  public void switchSource(Callback request) {
    // Resetting first makes getPosition measure from the new anchor before listeners are told.
    restartPlayer();
    AnalyticsListener listener = this.listener;
    long currentPosition = getPosition();
    long lastPosition = LiveSyncPlayer.this.lastPosition;

    EchoClient echo = (EchoClient)listener;
    if (echo.isEnabled() && echo.isStarted()) {
      echo.updatePending = false;
      echo.currentMetadata = request;
      for (BagListener bag : echo.listeners) {
        bag.onMetadataChanged(echo.currentMetadata, currentPosition, lastPosition);
      }
    }
    this.lastPosition = getPosition();
  }
}
