/*
 * Plays one content item in a Brightcove video view, either locally or by handing it to an active
 * Cast session, with player, cast and analytics wiring around it. onCreate checks that every
 * required view is present, builds the binding and reads the item from the intent. It then
 * registers player listeners and sends a page view. A background lookup decides between an offline
 * copy and an online catalog fetch, and a metadata request feeds the presenter. playVideo is the
 * shared playback entry point: it may first stop at an age-rating warning overlay, and on the
 * local path it reports the media to the Echo client. The next-episode and recommendation
 * callbacks update views and relaunch this activity through PlayerIntentFactory, passing on
 * whether the warning was already shown.
 */
package com.quarator.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.quarator.android.data.model.MWCertification;
import com.quarator.android.data.model.MWComponent;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.views.NextEpisodeView;
import com.quarator.android.ui.views.RecommendationsView;
import com.quarator.tve.R;
import com.brightcove.cast.DefaultExpandedControllerActivity;
import com.brightcove.player.appcompat.BrightcovePlayerActivity;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.android.gms.cast.framework.CastButtonFactory;

import app.activity.ActionClickListener2;
import app.activity.DialogClickListener;
import app.activity.PlaybackEndListener;
import app.activity.PlaybackProgressListener;
import app.activity.PlaybackStateListener;
import app.activity.PlayerControlListener;
import app.activity.PlayerSeekListener;
import app.activity.PlayerStartListener;
import app.activity.VideoLoadListener;

import analytics.EnumMappings;

import app.auth.MiddlewareRestService;
import app.auth.PlaybackTracker;

import app.downloads.ListCallback;

import app.cast.CastPlugin;

import kotlin.collections.CollectionsKt;

import app.menu.VolumeController;

import app.databinding.PlayerBinding;
import app.databinding.WarningOverlayBinding;

import app.ui.ProgressDialogFragment;

import echo.Callback;
import echo.EchoClient;

import listeners.ItemListener;

import logging.Logger;

import mediainfo.CastMediaInfoBuilder;


import app.offline.CatalogResult;

import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;

import io.reactivex.schedulers.Schedulers;

import app.content.PlaybackMetadataObserver;
import app.subscription.PlaybackState;

import app.util.AppUtils;


import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Several overridden callbacks (showProgress, showRecommendations, playNextItem, setNextEpisode,
 * hideNextEpisode) drive the end-of-item UI. Every method that touches binding needs onCreate to
 * have completed its view lookup first.
 */
public final class PlayerActivity extends BrightcovePlayerActivity implements ItemListener {
  /**
   * Shared static factory; playNextItem uses it to relaunch this activity, and it writes the same
   * extra keys that onCreate reads.
   */
  public static final PlayerIntentFactory intentFactory = new PlayerIntentFactory();

  /**
   * Assigned in onCreate only after all required views are found; it stays null if onCreate
   * throws.
   */
  public PlayerBinding binding;

  /**
   * Built with this activity; onCreate subscribes a PlaybackMetadataObserver wrapping it to the
   * middleware metadata request.
   */
  public final PlaybackState presenter = new PlaybackState(this);

  public MWContentItem contentItem;
  /**
   * Starts from the intent extra and is set true when the warning overlay is first displayed.
   * playNextItem forwards it, so later items in the same chain skip the overlay.
   */
  public boolean warningOverlayShown;
  /**
   * hasStartedPlayback and isInitialized are set together, only on the local playback path of
   * playVideo; the Cast path leaves both false.
   */
  public boolean hasStartedPlayback;
  public boolean isInitialized;
  /**
   * Set in onStop and never cleared in this class.
   */
  public boolean stopped;

  /**
   * Replaced only when a recommendations component arrives with a non-empty node list; otherwise
   * it keeps its previous value, initially null.
   */
  public List<MWContentItem> recommendedItems;
  public String recommendationsHeader = "";

  @Override
  public final void showProgress(int progress) {
    binding.nextEpisodeView.setVisibility(View.VISIBLE);
    binding.nextEpisodeView.setProgress(progress);
    hideControls();
    setSystemUiVisible(true);
  }

  public final void hideControls() {
    // Besides hiding the controller, this turns off its show flag, which this class never turns
    // back on.
    binding.videoView.getBrightcoveMediaController().hide();
    binding.videoView.getBrightcoveMediaController().setShowControllerEnable(false);
    binding.overlayControls.setVisibility(View.GONE);
  }

  /**
   * A null video ends the activity. When the item carries a positive certification age and the
   * warning has not yet been shown, the overlay is shown and playback waits. Otherwise playback
   * goes to the Cast session if one is active, or starts locally.
   */
  public final void playVideo(final Video video, final boolean pushedAutomatically) {
    if (video == null) {
      Logger.INSTANCE.warn("Video is null in PlayerActivity");
      finish();
      return;
    }

    // -1 marks "no rating"; a missing item, a missing certification or an age of 0 or less all
    // skip the overlay.
    int certificationAge = -1;
    if (null != contentItem) {
      MWCertification certification = contentItem.getCertification();
      if (null != certification) {
        certificationAge = certification.getAge();
      }
    }

    if (certificationAge > 0 && !warningOverlayShown) {
      // The flag is set before returning, so a later call with the same video passes this gate;
      // the continue listener is given the same video and flag.
      warningOverlayShown = true;

      binding.warningOverlay.root.setVisibility(View.VISIBLE);
      // On this branch the age came from a non-null certification, so the name and description are
      // read from it.
      binding.warningOverlay.rating.setText(null != contentItem && null != contentItem.getCertification()
                                            ? contentItem.getCertification().getName()
                                            : null);
      binding.warningOverlay.ratingMessage.setText(null != contentItem && null != contentItem.getCertification()
                                                   ? contentItem.getCertification().getDescription()
                                                   : null);
      binding.warningOverlay.continueBtn.setOnClickListener(new ActionClickListener2(this, video, pushedAutomatically));
      binding.warningOverlay.goBackBtn.setOnClickListener(new DialogClickListener(this, 0));
      return;
    }

    // Created with the video view, item, autoplay flag and duration; the reference is not kept.
    new PlaybackTracker(binding.videoView, contentItem, pushedAutomatically, video.getDuration());

    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), binding.chromecast);

    final EventEmitter eventEmitter = binding.videoView.getEventEmitter();
    final CastPlugin castPlugin = new CastPlugin(eventEmitter, this);

    if (castPlugin.sessionStarted) {
      // Start position is the item's progress fraction times the video duration, in the duration's
      // units; with progress 0.25 and duration 1200000 it is 300000. With no item it is 0.
      final float videoPosition = (null != contentItem ? contentItem.getProgress() : 0.0F) * video.getDuration();

      // Prefer the first DASH source, otherwise the first source of any delivery type
      final Map<DeliveryType, SourceCollection> sourceCollections = video.getSourceCollections();
      Source source;
      // When DASH is absent or empty, the first source of the first collection in the map's
      // iteration order is used. Kotlin's first throws if the map has no collections or that
      // collection has no sources.
      if (sourceCollections.keySet().contains(DeliveryType.DASH)
          && null != sourceCollections.get(DeliveryType.DASH)
          && null != sourceCollections.get(DeliveryType.DASH).getSources()
          && !sourceCollections.get(DeliveryType.DASH).getSources().isEmpty()) {
        Logger.INSTANCE.debug("findVideoSource returning first DASH source");
        source = CollectionsKt.first(sourceCollections.get(DeliveryType.DASH).getSources());
      } else {
        Logger.INSTANCE.debug("findVideoSource no dash sources available, returning first available source");
        source = CollectionsKt.first(CollectionsKt.first(sourceCollections.values()).getSources());
      }

      // Loads the media on the receiver at the computed position, then closes this player and
      // opens the expanded Cast controller in its place.
      castPlugin.loadMedia(CastMediaInfoBuilder.build(video, source, null), (long) videoPosition);
      finish();
      startActivity(new Intent(PlayerActivity.this, DefaultExpandedControllerActivity.class));
    } else {
      // Local path: queue and start the video, then watch for a Cast session starting
      // mid-playback.
      binding.videoView.add(video);
      binding.videoView.start();

      hasStartedPlayback = true;
      isInitialized = true;

      binding.videoView.getEventEmitter().on("castSessionStarted", new PlayerStartListener(this, 2));

      // Echo analytics runs only when there is a content item; the player is already started
      // either way.
      if (null != contentItem) {
        final EchoTracker instance = EchoTracker.INSTANCE;
        EchoTracker.currentContentItem = contentItem;
        // Label format is "extId: name"; playNextItem builds its label the same way.
        final String contentInfo = contentItem.getExtId() + ": " + contentItem.getName();

        EchoTracker.INSTANCE.sendUserAction(
            new UserActionEvent(1, 7, "play~select", contentInfo, EchoTracker.defaultMetaData));

        final MWContentItem series = contentItem.getSeries();
        String seriesName;

        if (null != series && null != series.getName()) {
          seriesName = series.getName();
        } else {
          seriesName = "";
        }
        // Series names longer than 42 characters are cut to their first 42; shorter names and the
        // empty fallback pass through.
        if (seriesName.length() > 42) {
          seriesName = seriesName.substring(0, 42);
        }

        // The media name is built from the series name and ".s", then the season number, ".e" and
        // the episode number.
        final StringBuilder echoMediaName = EnumMappings.concatToBuilder(seriesName, ".s").append(contentItem.getSeasonNumber())
                                                                                          .append(".e")
                                                                                          .append(contentItem.getEpisodeNumber());
        final String mediaName = echoMediaName.toString();
        final Callback media = new Callback(2, 2);

        // Each Echo client call sits in its own try block, so a failure, including a null client,
        // is logged without skipping the remaining setup.
        try {
          final EchoClient client = EchoTracker.echoClient;
          client.setPlayerName("bbcplayer");
        } catch (Exception e) {
          Logger.INSTANCE.error(e);
        }

        try {
          final EchoClient client = EchoTracker.echoClient;
          client.setPlayerVersion(instance.getPlayerVersion());
        } catch (Exception e) {
          Logger.INSTANCE.error(e);
        }

        media.setId(contentItem.getExtId());
        media.name = mediaName;
        // Item duration is in seconds and Echo expects milliseconds: 90 becomes 90000.
        media.setLength(TimeUnit.SECONDS.toMillis(contentItem.getDuration()));
        final int defaultDimension = EchoTracker.defaultDimension;
        media.live = false;
        // The producer is set only when the default dimension is non-zero; otherwise it is cleared
        // to null.
        if (defaultDimension != 0) {
          media.producer = "BBC_STUDIOS".toUpperCase(Locale.ROOT);
        } else {
          media.producer = null;
        }

        try {
          final EchoClient client = EchoTracker.echoClient;
          client.setMedia(media);
          Logger.INSTANCE.debug("Echo set media with mediaName = " + mediaName);
        } catch (Exception e) {
          Logger.INSTANCE.error(e);
        }
      }
      // Reached only on the local playback path, after any Echo setup.
      app.util2.AppUtils.trackEvent(this, 2);
    }
  }

  /**
   * true shows the overlay and the system bars; false hides the overlay and requests fullscreen.
   */
  public final void setSystemUiVisible(final boolean subtitles) {
    if (subtitles) {
      binding.overlay.setVisibility(View.VISIBLE);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    } else {
      binding.overlay.setVisibility(View.GONE);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  /**
   * Idempotent: the dialog is looked up by tag, so showing twice adds only one instance and hiding
   * with none present does nothing.
   */
  public final void showProgressDialog(boolean show) {
    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("progress_dialog_tag");
    final DialogFragment dialog;
    if (fragment instanceof DialogFragment) {
      dialog = (DialogFragment) fragment;
    } else {
      dialog = null;
    }

    if (!show) {
      if (null != dialog) {
        // The allowing-state-loss variants let this run after the activity has saved its state,
        // for example after onStop.
        dialog.dismissAllowingStateLoss();
      }
    } else if (null == dialog) {
      final Fragment progressDialog = new ProgressDialogFragment();
      final Bundle arguments = new Bundle();
      arguments.putBoolean("arg_disable_clicks", true);
      progressDialog.setArguments(arguments);
      // Added straight into the activity's content root under the lookup tag, which the next call
      // uses to find it again.
      getSupportFragmentManager().beginTransaction()
          .add(android.R.id.content, progressDialog, "progress_dialog_tag")
          .commitAllowingStateLoss();
    }
  }

  @Override
  public final void showRecommendations(final MWComponent recommendations) {
    // A null component is ignored entirely. Nodes are flagged as recommended items before the
    // component goes to the container, so the container sees the flag.
    if (recommendations != null) {
      if (null != recommendations.getCollection() && null != recommendations.getCollection().getItems() && null != recommendations.getCollection().getItems().getNodes() && !recommendations.getCollection().getItems().getNodes().isEmpty()) {
        for (MWContentItem node : recommendations.getCollection().getItems().getNodes()) {
          node.setRecommendedItemsView(true);
        }
      }

      binding.recommendationsContainer.setComponent(recommendations);

      // Same non-empty check as above. An empty or missing node list updates the view but leaves
      // recommendedItems and the header unchanged.
      if (null != recommendations.getCollection() && null != recommendations.getCollection().getItems() && null != recommendations.getCollection().getItems()
                                                                                                                 .getNodes() && !recommendations.getCollection().getItems().getNodes().isEmpty()) {
        recommendedItems = null != recommendations.getCollection()
                                                  .getItems() ? recommendations.getCollection().getItems().getNodes() : null;
        recommendationsHeader = recommendations.getHeader();
      }
    }
  }

  @Override
  public final void playNextItem(final MWContentItem item) {
    // Closes the current player, logs the autoplay action and starts a new player for the item;
    // item must be non-null because its fields are read directly.
    finish();
    EchoTracker.INSTANCE.sendUserAction(
        new UserActionEvent(1, 7, "autoplay~next", item.getExtId() + ": " + item.getName(), EchoTracker.defaultMetaData));
    startActivity(intentFactory.createIntent(this, item, warningOverlayShown));
  }

  @Override
  public final void setNextEpisode(final MWContentItem nextContentItem) {
    // Each call registers another progress listener on the emitter; earlier ones are not removed
    // here.
    binding.nextEpisodeView.setItem(nextContentItem);
    binding.videoView.getEventEmitter().on("progress", new PlaybackProgressListener(this, 2));
  }

  @Override
  public final void onCreate(final Bundle params) {
    super.onCreate(params);
    // Inflated without a parent; setContentView attaches it only after the lookups succeed.
    final View root = this.getLayoutInflater().inflate(R.layout.player, null, false);
    // Each required view is looked up in turn; a missing one aborts with its resource name
    int missingId = R.id.chromecast_icon;
    // A failed lookup breaks out of this block to the throw after it, which reports whichever ID
    // missingId last held. A full success returns from inside the nested block before either throw
    // runs.
    findViews:
    {
      final MediaRouteButton chromecast = (MediaRouteButton) app.util2.AppUtils.findChildViewById(root, R.id.chromecast_icon);
      if (chromecast == null) {
        break findViews;
      }
      missingId = R.id.close_icon;
      final ImageView closeIcon = (ImageView) app.util2.AppUtils.findChildViewById(root, R.id.close_icon);
      if (closeIcon == null) {
        break findViews;
      }
      missingId = R.id.close_icon_hit_area;
      final View closeIconHitArea = app.util2.AppUtils.findChildViewById(root, R.id.close_icon_hit_area);
      if (closeIconHitArea == null) {
        break findViews;
      }
      missingId = R.id.gradient;
      final View gradient = app.util2.AppUtils.findChildViewById(root, R.id.gradient);
      if (gradient == null) {
        break findViews;
      }
      missingId = R.id.next_episode_view;
      final NextEpisodeView nextEpisodeView = (NextEpisodeView) app.util2.AppUtils.findChildViewById(root, R.id.next_episode_view);
      if (nextEpisodeView == null) {
        break findViews;
      }
      missingId = R.id.overlay;
      final ConstraintLayout overlay = (ConstraintLayout) app.util2.AppUtils.findChildViewById(root, R.id.overlay);
      if (overlay == null) {
        break findViews;
      }
      missingId = R.id.overlay_controls;
      final Group overlayControls = (Group) app.util2.AppUtils.findChildViewById(root, R.id.overlay_controls);
      if (overlayControls == null) {
        break findViews;
      }
      missingId = R.id.play_pause_button;
      final ImageView playPauseButton = (ImageView) app.util2.AppUtils.findChildViewById(root, R.id.play_pause_button);
      if (playPauseButton == null) {
        break findViews;
      }
      missingId = R.id.recommendations_view;
      final RecommendationsView recommendations = (RecommendationsView) app.util2.AppUtils.findChildViewById(root, R.id.recommendations_view);
      if (recommendations == null) {
        break findViews;
      }
      missingId = R.id.seekbar_guideline;
      // Guidelines are checked for presence only and are not stored in the binding.
      if ((Guideline) app.util2.AppUtils.findChildViewById(root, R.id.seekbar_guideline) == null) {
        break findViews;
      }
      missingId = R.id.skip_back_button;
      final ImageView skipBackButton = (ImageView) app.util2.AppUtils.findChildViewById(root, R.id.skip_back_button);
      if (skipBackButton == null) {
        break findViews;
      }
      missingId = R.id.skip_back_guideline;
      if ((Guideline) app.util2.AppUtils.findChildViewById(root, R.id.skip_back_guideline) == null) {
        break findViews;
      }
      missingId = R.id.skip_forward_button;
      final ImageView skipForwardButton = (ImageView) app.util2.AppUtils.findChildViewById(root, R.id.skip_forward_button);
      if (skipForwardButton == null) {
        break findViews;
      }
      missingId = R.id.skip_forward_guideline;
      if ((Guideline) app.util2.AppUtils.findChildViewById(root, R.id.skip_forward_guideline) == null) {
        break findViews;
      }
      missingId = R.id.subtitle_text;
      final TextView subtitleText = (TextView) app.util2.AppUtils.findChildViewById(root, R.id.subtitle_text);
      if (subtitleText == null) {
        break findViews;
      }
      missingId = R.id.title_text;
      final TextView titleText = (TextView) app.util2.AppUtils.findChildViewById(root, R.id.title_text);
      if (titleText == null) {
        break findViews;
      }
      missingId = R.id.video_view;
      final BrightcoveExoPlayerVideoView videoViewFound = (BrightcoveExoPlayerVideoView) app.util2.AppUtils.findChildViewById(root, R.id.video_view);
      if (videoViewFound == null) {
        break findViews;
      }
      missingId = R.id.warning_overlay;
      final View warningOverlayRoot = app.util2.AppUtils.findChildViewById(root, R.id.warning_overlay);
      if (warningOverlayRoot == null) {
        break findViews;
      }

      // Warning-overlay children are searched inside the overlay root with their own ID tracker,
      // so the error names the missing child.
      int missingOverlayId = R.id.continue_button;
      findOverlayViews:
      {
        final Button continueButton = (Button) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.continue_button);
        if (continueButton == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.go_back_button;
        final Button goBackButton = (Button) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.go_back_button);
        if (goBackButton == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.message;
        final TextView message = (TextView) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.message);
        if (message == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.rating_border;
        final View ratingBorder = app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.rating_border);
        if (ratingBorder == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.rating_text;
        final TextView ratingText = (TextView) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.rating_text);
        if (ratingText == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.start_guideline;
        if ((Guideline) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.start_guideline) == null) {
          break findOverlayViews;
        }
        missingOverlayId = R.id.top_guideline;
        if ((Guideline) app.util2.AppUtils.findChildViewById(warningOverlayRoot, R.id.top_guideline) == null) {
          break findOverlayViews;
        }

        // Bindings are built only after every lookup has succeeded, so no binding field is ever
        // null.
        final WarningOverlayBinding warningOverlay = new WarningOverlayBinding((ConstraintLayout) warningOverlayRoot, continueButton,
            goBackButton, message, ratingBorder, ratingText);
        this.binding = new PlayerBinding((ConstraintLayout) root, chromecast, closeIcon, closeIconHitArea, gradient,
            nextEpisodeView, overlay, overlayControls, playPauseButton, recommendations, skipBackButton,
            skipForwardButton, subtitleText, titleText, videoViewFound, warningOverlay);
        this.setContentView(root);
        // Reads the keys written by PlayerIntentFactory; with no extra, the overlay flag defaults
        // to false.
        this.contentItem = this.getIntent().getParcelableExtra("item");
        this.warningOverlayShown = this.getIntent().getBooleanExtra("warningOverlayShown", false);

        String videoId;
        if (contentItem != null) {
          videoId = contentItem.getExtId();
        } else {
          videoId = null;
        }

        // A missing item or an empty external ID ends the activity. The layout is already set, but
        // no listeners, tracking or loading are started.
        if (videoId == null || videoId.length() == 0) {
          Logger.INSTANCE.warn("videoId is null or empty in player");
          finish();
        } else {
          // Player events map to a few listener classes, each created with an integer argument;
          // the same class is reused for different events.
          binding.videoView.getEventEmitter().on("error", EnumMappings.INSTANCE);
          binding.videoView.getEventEmitter().on("didShowMediaControls", new PlaybackEndListener(this, 0));
          binding.videoView.getEventEmitter().on("didHideMediaControls", new PlaybackProgressListener(this, 0));
          binding.videoView.getEventEmitter().on("didPlay", new PlayerStartListener(this, 0));
          binding.videoView.getEventEmitter().on("didPause", new PlaybackStateListener(this, 0));
          binding.videoView.getEventEmitter().on("completed", new PlaybackEndListener(this, 1));
          binding.videoView.getEventEmitter().on("bufferingStarted", new PlaybackProgressListener(this, 1));
          binding.videoView.getEventEmitter().on("bufferingCompleted", new PlayerStartListener(this, 1));
          binding.videoView.getEventEmitter().on("didSeekTo", new PlaybackStateListener(this, 1));
          // The close icon and its larger hit area share one listener type and argument, so both
          // behave the same.
          binding.closeIconHitArea.setOnClickListener(new PlayerSeekListener(this, 1));
          binding.closeIcon.setOnClickListener(new PlayerSeekListener(this, 1));
          binding.skipBackButton.setOnClickListener(new PlayerControlListener(this, 0));
          binding.skipForwardButton.setOnClickListener(new PlayerSeekListener(this, 0));
          binding.playPauseButton.setOnClickListener(new PlayerControlListener(this, 1));

          BrightcoveExoPlayerVideoView videoView = binding.videoView;
          // Replaces the default media controller with VolumeController before any video is added.
          videoView.setMediaController(new VolumeController(videoView));
          binding.titleText.setText(contentItem != null && contentItem.getSeries() != null ? contentItem.getSeries().getName() : null);
          // contentItem is non-null on this path because videoId came from it, so these fallbacks
          // never apply here.
          binding.subtitleText.setText(getString(R.string.player_subtitle_text, contentItem != null ? contentItem.getSeasonNumber() : null,
              contentItem != null ? contentItem.getEpisodeNumber() : null,
              contentItem != null ? contentItem.getName() : null));
          if (this.contentItem != null) {
            final EchoTracker tracker = EchoTracker.INSTANCE;
            // Missing ID or series name fall back to empty strings so the page key and page name
            // can still be built.
            String id = this.contentItem.getId();
            String title = "";
            if (id == null) {
              id = "";
            }
            final MWContentItem series = this.contentItem.getSeries();
            if (series != null) {
              final String seriesName = series.getName();
              if (seriesName != null) {
                title = seriesName;
              }
            }
            final String seasonNumber = String.valueOf(this.contentItem.getSeasonNumber());
            final String episodeNumber = String.valueOf(this.contentItem.getEpisodeNumber());
            final HashMap dimensionsMap = new HashMap();
            // With title "Show", season 2 and episode 5 the section key is built from "Show", "s2"
            // and "e5", and the page name is "player.Show.season_2.episode_5.page".
            dimensionsMap.put("section", tracker.buildPageKey(title, "s" + seasonNumber, "e" + episodeNumber));
            dimensionsMap.put("bbc_content_id", id);
            final StringBuilder sb = new StringBuilder();
            sb.append("player.");
            sb.append(title);
            sb.append(".season_");
            sb.append(seasonNumber);
            sb.append(".episode_");
            sb.append(episodeNumber);
            sb.append(".page");
            tracker.sendPageView(sb.toString(), 8, dimensionsMap);
          }

          final String finalVideoId = videoId;
          // Offline lookup runs in the background keyed by the external ID; the callback chooses
          // the playback source.
          AppUtils.runInBackgroundWithId(videoId, new ListCallback() {
            @Override
            public final void onResult(Object result) {
              final CatalogResult offlineVideoDetails = (CatalogResult) result;
              // Only a non-null result with status 4 plays offline, using the result's own video
              // ID; any other result goes to the online lookup by reference ID.
              if (offlineVideoDetails != null && offlineVideoDetails.status == 4) {
                final PlayerActivity activity = PlayerActivity.this;
                final String videoCloudAssetId = offlineVideoDetails.videoId;
                Logger.INSTANCE.debug("Playing video offline with id = " + videoCloudAssetId);
                final EventEmitter eventEmitter = activity.binding.videoView.getEventEmitter();
                activity.playVideo(new OfflineCatalog(activity, eventEmitter, "YOUR_ACCOUNT_ID", "YOUR_POLICY_KEY")
                    .findOfflineVideoById(videoCloudAssetId), true);
              } else {
                final PlayerActivity activity = PlayerActivity.this;
                Logger.INSTANCE.debug("Playing video online with id = " + finalVideoId);
                final EventEmitter eventEmitter = activity.binding.videoView.getEventEmitter();
                final Catalog catalog = new Catalog(eventEmitter, "YOUR_ACCOUNT_ID", "YOUR_POLICY_KEY");
                // A one-shot error listener is registered before the catalog request, and its
                // token goes to VideoLoadListener with the activity.
                final int errorListenerToken = activity.binding.videoView.getEventEmitter()
                    .once("error", new PlaybackStateListener(activity, 2));
                catalog.findVideoByReferenceID(finalVideoId, new VideoLoadListener(activity, errorListenerToken));
              }
            }
          });

          // Metadata uses the item's ID, not the external ID used for playback, and is skipped
          // when that ID is null or empty.
          String contentId = null;
          if (contentItem != null) {
            contentId = contentItem.getId();
          }

          if (contentId != null && contentId.length() != 0) {
            final PlaybackState state = this.presenter;
            final String id = this.contentItem.getId();
            final PlaybackMetadataObserver metadataObserver = new PlaybackMetadataObserver(state);
            // observeOn(Schedulers.io()) means the observer receives results on an RxJava IO
            // thread, not the main thread.
            MiddlewareRestService.MiddlewareServiceFactory.instance.createService().getMetadata(id)
                .subscribeOn(AppUtils.ioScheduler())
                .observeOn(Schedulers.io())
                .subscribe(metadataObserver);
          }
        }
        // Success path: returning here skips both throws below.
        return;
      }
      // Reached only when an overlay child is missing; the resource name is resolved through the
      // overlay root's resources.
      throw new NullPointerException("Missing required view with ID: ".concat(warningOverlayRoot.getResources().getResourceName(missingOverlayId)));
    }
    // Reached only when a top-level view is missing, naming the resource that missingId held at
    // the break.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onStop() {
    super.onStop();
    this.stopped = true;
  }

  @Override
  public final void hideNextEpisode() {
    binding.nextEpisodeView.setVisibility(View.GONE);
  }

  /**
   * Builds the launch intent; the "item" and "warningOverlayShown" keys must match what onCreate
   * reads, and the item goes in as a Parcelable extra.
   */
  public static final class PlayerIntentFactory {
    public final Intent createIntent(final Context context, final MWContentItem item, final boolean warningOverlayShown) {
      final Intent putExtra = new Intent(context, PlayerActivity.class).putExtra("item", item)
                                                                        .putExtra("warningOverlayShown", warningOverlayShown);
      return putExtra;
    }
  }
}
