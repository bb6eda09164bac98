/*
 * Shows the download control for one video: a status icon, its hit area, a label, a progress bar
 * and a dashed circle. The `myDownloads` style attribute, read once in the constructor, picks the
 * layout and changes state 4's icon, label and click action. State arrives from two places, and
 * both write `downloadState` and `downloadProgress` and then call `updateDownloadUi`. One is a
 * background lookup keyed by `videoId`. The other is `DownloadEvent`s from the default `EventBus`,
 * received while registered. Registration happens in `loadDownloadInfo`, which runs on attach and
 * on every `setVideoId` call. Unregistration happens on detach.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.offline.CatalogResult;

import app.content.ViewUtils;
import app.downloads.DownloadJob;
import app.util.AppUtils;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.DeleteDownloadRequestEvent;
import app.event.DownloadRequestEvent;
import app.event.PauseCancelDownloadEvent;

import org.greenrobot.eventbus.ThreadMode;

import attrs.CompareUtils;

import app.activity.DialogClickListener;
import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;

import logging.Logger;

import download.DownloadEvent;
import app.downloads.ListCallback;

import java.util.Objects;

public final class DownloadView extends ConstraintLayout {
  /**
   * When null or empty, loading and clicks return early. Otherwise it is compared with each
   * event's `videoId`.
   */
  public String videoId;
  public MWContentItem item;
  /**
   * Integer code that `handleClick` and `updateDownloadUi` branch on, with cases 0 to 6 handled.
   */
  public int downloadState;
  /**
   * Shown truncated as a percentage, so 42.7 appears as "42%".
   */
  public double downloadProgress;
  public CatalogResult downloadInfo;
  public boolean myDownloads;
  public ImageView statusIcon;
  public View statusIconHitArea;
  public TextView downloadText;

  public DownloadView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Resources.Theme theme = context.getTheme();
    boolean fallback = false;
    // Reads index 0 of the attribute array as a boolean that defaults to false.
    TypedArray attributes = theme.obtainStyledAttributes(attributeSet, CompareUtils.downloadViewAttrs, 0, 0);
    boolean isMyDownloads;
    try {
      isMyDownloads = attributes.getBoolean(0, false);
    } catch (Exception e) {
      // Any failure while reading the attribute falls back to the normal layout. The `finally`
      // block recycles the `TypedArray` on both paths.
      isMyDownloads = fallback;
    } finally {
      attributes.recycle();
    }

    this.myDownloads = isMyDownloads;
    // The layout is chosen only here. `setMyDownloads` later changes the flag used by the click
    // and UI logic but does not swap layouts.
    View.inflate(context, this.myDownloads ? R.layout.download_view_my_downloads : R.layout.download_view, this);
    // Both layouts must contain these three IDs. Otherwise the `setOnClickListener` calls below
    // throw a `NullPointerException`.
    this.statusIcon = (ImageView) this.findViewById(R.id.status_icon);
    this.statusIconHitArea = this.findViewById(R.id.status_icon_hit_area);
    this.downloadText = (TextView) this.findViewById(R.id.download_text);
    this.statusIcon.setOnClickListener(new DialogClickListener(this, 13));
    this.statusIconHitArea.setOnClickListener(new MultiClickListener(this, 15));
    this.downloadText.setOnClickListener(new GenericClickHandler(this, 16));
  }

  public final String getVideoId() {
    return this.videoId;
  }

  public final MWContentItem getItem() {
    return this.item;
  }

  public final void setItem(MWContentItem item) {
    this.item = item;
  }

  public final int getDownloadState() {
    return this.downloadState;
  }

  public final void setDownloadState(int downloadState) {
    this.downloadState = downloadState;
  }

  public final double getDownloadProgress() {
    return this.downloadProgress;
  }

  public final void setDownloadProgress(double downloadProgress) {
    this.downloadProgress = downloadProgress;
  }

  public final CatalogResult getDownloadInfo() {
    return this.downloadInfo;
  }

  public final void setDownloadInfo(CatalogResult downloadInfo) {
    this.downloadInfo = downloadInfo;
  }

  public final void setMyDownloads(boolean myDownloads) {
    this.myDownloads = myDownloads;
  }

  // Loads the stored download info for the current video and subscribes to download events.
  public final void loadDownloadInfo() {
    CharSequence id = this.videoId;
    // Without an ID, nothing is looked up and the view does not register for events.
    if (id == null || id.length() == 0) {
      return;
    }

    String videoId = this.videoId;
    Objects.requireNonNull(videoId);
    AppUtils.runInBackgroundWithId(videoId, new ListCallback() {
      @Override
      public final void onResult(Object result) {
        CatalogResult info = (CatalogResult) result;
        DownloadView.this.setDownloadInfo(info);
        // A null result resets the view to state 0 with zero progress, which shows the plain
        // download icon and label.
        DownloadView.this.setDownloadState(info != null ? info.status : 0);
        DownloadView.this.setDownloadProgress(info != null ? info.progress : 0.0D);
        DownloadView.this.updateDownloadUi();
      }
    });
    // The guard is needed because this method runs on every attach and every ID change.
    // Registering the same subscriber twice with `EventBus` throws.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Acts according to the current state. In states 0, 5 and 6 it requests a download, but only
   * when `item` is set. States 1 and 3 post a pause-or-cancel event. State 2 schedules a resume
   * job. State 4 posts a delete request only in my-downloads mode. Any other state is only logged.
   */
  public final void handleClick() {
    CharSequence id = this.videoId;
    if (id == null || id.length() == 0) {
      return;
    }

    Logger.tree.debug("Download Click called for id = " + this.videoId + " with state = " + this.downloadState);
    int state = this.downloadState;
    switch (state) {
      case 0:
      case 5:
      case 6:
        if (this.item != null) {
          EventBus.getDefault().post(new DownloadRequestEvent(this.item));
        }
        break;
      case 1:
      case 3:
        EventBus.getDefault().post(new PauseCancelDownloadEvent(this.videoId));
        break;
      case 2:
        DownloadJob.scheduleJob("resume_downloads", this.videoId);
        // Shows the "resuming" text right away. The next `updateDownloadUi` call replaces it.
        this.downloadText.setText(this.getResources().getString(R.string.resuming));
        break;
      case 4:
        if (this.myDownloads) {
          CharSequence deleteId = this.videoId;
          if (deleteId != null && deleteId.length() != 0) {
            EventBus.getDefault().post(new DeleteDownloadRequestEvent(this.videoId));
          }
        }
        break;
      default:
        Logger.tree.error("Download Click with unrecognized download state: %s", state);
    }
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reloading on attach refreshes state and registration for a view that was detached earlier.
    this.loadDownloadInfo();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After detach, no more events reach this view.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Delivered on the main thread, so the UI update below runs where views may be touched.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onDownloadEvent(DownloadEvent event) {
    // `Objects.equals` lets null IDs compare without throwing. Events for other videos are only
    // logged.
    if (Objects.equals(this.videoId, event.videoId)) {
      this.downloadState = event.type;
      // Progress is taken only in state 1, and other states keep the last value. For example,
      // state 2 following state 1 at 37.5 shows the bar at 37.
      if (1 == this.downloadState) {
        this.downloadProgress = event.progress;
      }

      this.updateDownloadUi();
      Logger.tree.debug("Download Event received for id = " + event.videoId + " with type = " + event.type + ", progress = " + event.progress);
    } else {
      Logger.tree.debug("Download Event is for another item (id = " + event.videoId + ')');
    }
  }

  public final void setVideoId(String videoId) {
    this.videoId = videoId;
    Logger.tree.debug("DownloadView videoId set to " + this.videoId);
    this.loadDownloadInfo();
  }

  public final void updateDownloadUi() {
    int state = this.downloadState;
    int iconRes;
    // States 0, 5 and 6 show the download icon, state 2 the pause icon, and state 4 the delete
    // icon or a check mark. States 1 and 3, and any unlisted code, fall through to the stop icon.
    if (state == 0) {
      iconRes = R.drawable.ic_downloads;
    } else if (state == 2) {
      iconRes = R.drawable.exo_icon_pause;
    } else if (state == 4) {
      iconRes = this.myDownloads ? R.drawable.ic_delete_download : R.drawable.check_mark;
    } else if (state != 5 && state != 6) {
      iconRes = R.drawable.exo_icon_stop;
    } else {
      iconRes = R.drawable.ic_downloads;
    }

    this.statusIcon.setImageDrawable(this.getResources().getDrawable(iconRes, null));
    // State 4 in my-downloads mode keeps the drawable's own colors. Otherwise the icon is tinted
    // mid-blue for states 1 and 3, or whenever in my-downloads mode, and light grey in all other
    // cases.
    if (this.myDownloads && 4 == this.downloadState) {
      this.statusIcon.clearColorFilter();
    } else {
      int tintState = this.downloadState;
      int tintRes = 1 != tintState && 3 != tintState && !this.myDownloads
          ? R.color.lightest_grey
          : R.color.mid_blue;
      this.statusIcon.setColorFilter(ViewUtils.getColorCompat(this.getResources(), tintRes));
    }

    int sizeState = this.downloadState;
    // The square size is the progress size for state 4 in my-downloads mode, the check-icon size
    // for state 4 otherwise, and the normal icon size for every other state.
    int iconSize = (int) this.getResources().getDimension(
        4 == sizeState && this.myDownloads ? R.dimen.download_view_progress_size
            : 4 == sizeState ? R.dimen.download_view_check_icon_size
            : R.dimen.download_view_icon_size);
    ViewGroup.LayoutParams layoutParams = this.statusIcon.getLayoutParams();
    layoutParams.width = iconSize;
    layoutParams.height = iconSize;

    TextView label = this.downloadText;
    int textState = this.downloadState;
    // State 2 reads "paused" and state 4 reads "delete" or "saved". States 0, 5 and 6 read
    // "download". Every other state shows the percentage in mid-blue.
    if (textState == 2) {
      label.setText(label.getResources().getString(R.string.paused));
      label.setTextColor(ViewUtils.getColorCompat(label.getResources(), R.color.mid_blue));
    } else if (textState == 4) {
      label.setText(label.getResources().getString(this.myDownloads ? R.string.delete : R.string.saved_to_downloads));
      label.setTextColor(ViewUtils.getColorCompat(label.getResources(),
          this.myDownloads ? R.color.mid_blue : R.color.lightest_grey));
    } else if (textState != 0 && textState != 5 && textState != 6) {
      label.setText((int) this.downloadProgress + "%");
      label.setTextColor(ViewUtils.getColorCompat(label.getResources(), R.color.mid_blue));
    } else {
      label.setText(label.getResources().getString(R.string.download));
      label.setTextColor(ViewUtils.getColorCompat(label.getResources(), R.color.lightest_grey));
    }

    ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.download_progress);
    int progressState = this.downloadState;
    // The bar is shown only in states 1 and 2, so a paused download keeps its bar. `INVISIBLE`
    // keeps its space, while the dashed circle below uses `GONE` unless the state is 3.
    if (progressState != 1 && progressState != 2) {
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      progressBar.setProgress((int) this.downloadProgress);
      progressBar.setVisibility(View.VISIBLE);
    }

    ((ImageView) this.findViewById(R.id.dashed_circle)).setVisibility(this.downloadState != 3 ? View.GONE : View.VISIBLE);
  }
}
