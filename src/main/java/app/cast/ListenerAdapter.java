package app.cast;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import com.quarator.android.data.model.RegisterDeviceResponseObject;
import com.brightcove.player.controller.BrightcoveAudioTracksController;
import com.brightcove.player.controller.FullScreenController;
import com.brightcove.player.controller.ShutterViewController;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.playback.ExoMediaPlayback;
import com.brightcove.player.playback.MediaPlayerPlayback;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

import callback.ValueConsumer;

import common.RegisterDeviceListener;

import input.CommitContentListener;
import input.InputContent;

import compat.ReceivedContent;
import compat.ViewHelper;

import app.subscription.SubscriptionPresenter;

import logging.Logger;

/**
 * One adapter that serves many callback interfaces. In methods that switch on classId, the id
 * picks the behaviour and target must match the class cast there. Methods without a switch ignore
 * classId and only cast target.
 */
public final class ListenerAdapter implements EventListener, CommitContentListener,
        ValueConsumer, SynchronizationGuard.CriticalSection, ListenerSet.Event, BinarySearchSeeker.SeekTimestampConverter,
        RequirementsWatcher.Listener, TrackSelectionUtil.AdaptiveTrackSelectionFactory, Continuation {
    public final int classId;
    public final Object target;

    public ListenerAdapter(final Object obj, final int classId) {
        this.classId = classId;
        target = obj;
    }


    @Override
    public final void processEvent(final Event event) {
        // The default branch also catches ids that are listed in none of the cases.
        switch (classId) {
            case 0:
                CastPlugin castPlugin = (CastPlugin) target;
                castPlugin.playbackController.setActive(true);
                break;
            case 1:
                BrightcoveAudioTracksController.d((BrightcoveAudioTracksController) target, event);
                break;
            case 2:
                FullScreenController.a((FullScreenController) target, event);
                break;
            case 3:
                ShutterViewController.d((ShutterViewController) target, event);
                break;
            case 4:
                ExoMediaPlayback.f((ExoMediaPlayback) target, event);
                break;
            default:
                MediaPlayerPlayback.a((MediaPlayerPlayback) target, event);
                break;
        }
    }

    @Override
    public final boolean commitContent(final InputContent inputContentInfoCompat, final int flags, Bundle opts) {
        ClipDescription description = inputContentInfoCompat.impl.getDescription();
        // Wraps the committed content URI and its description into a single-item ClipData.
        ClipData.Item item = new ClipData.Item(inputContentInfoCompat.impl.getContentUri());
        ClipData clipData = new ClipData(description, item);
        final ReceivedContent.Builder receivedContentBuilder;
        // Content committed by an input method
        final int source = 2;
        // The builder is chosen by API level 31, and both kinds get the same clip and source.
        if (Build.VERSION.SDK_INT >= 31) {
            receivedContentBuilder = new ReceivedContent.Api31Builder(clipData, source);
        } else {
            receivedContentBuilder = new ReceivedContent.CompatBuilder(clipData, source);
        }
        receivedContentBuilder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        // Read permission is only requested on API 25 and later, and only when the input method
        // grants it. If the request throws, false is returned and nothing is delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.impl.requestPermission();
            } catch (final Exception e) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // A copy is made so the caller's bundle is not changed. A null bundle becomes an empty
            // one.
            opts = (opts == null) ? new Bundle()
                    : new Bundle(opts);
            // Passes the platform InputContentInfo along in the extras of the received content.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                    (InputContentInfo) inputContentInfoCompat.impl.getInputContentInfo());
        }
        receivedContentBuilder.setExtras(opts);
        final ReceivedContent payload = receivedContentBuilder.build();
        // Reports success only when performReceiveContent returns null, meaning no part of the
        // payload is handed back.
        final boolean b = ViewHelper.performReceiveContent((View) target, payload) == null;
        return b;
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(final ExoTrackSelection.Definition e) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, e);
    }

    @Override
    public final void accept(final Object o) {
        // Id 1 ignores the value and marks the view as subscribed. Any other id expects a
        // RegisterDeviceResponseObject.
        switch (classId) {
            case 1:
                SubscriptionPresenter presenter = (SubscriptionPresenter) target;
                presenter.view.setSubscribed(true);
                break;
            default:
                final RegisterDeviceListener listener = (RegisterDeviceListener) target;
                final RegisterDeviceResponseObject responseObject = (RegisterDeviceResponseObject) o;
                Logger.log.debug("registerDevice response %s", responseObject.getRegisterDeviceResponseObject().toString());
                // A missing failure message counts as success, so the listener is not called.
                if (responseObject.getRegisterDeviceResponseObject().getFailureMessage() == null) {
                    break;
                }
                final String str = responseObject.getRegisterDeviceResponseObject().getFailureMessage().getErrorMessage();
                final int errorCode = responseObject.getRegisterDeviceResponseObject().getFailureMessage().getErrorCode();
                listener.onFailure(str, errorCode);
                break;
        }
    }

    @Override
    public final void invoke(final Object o) {
        // Ids 4 to 6 are listed explicitly. Every other id is treated as a PlaybackParameters
        // change.
        switch (classId) {
            case 4:
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) target, (AnalyticsListener) o);
                break;
            case 5:
                CastPlayer.g((Timeline) target, (Player.Listener) o);
                break;
            case 6:
                CastPlayer.q((MediaItem) target, (Player.Listener) o);
                break;
            default:
                CastPlayer.b((PlaybackParameters) target, (Player.Listener) o);
                break;
        }
    }

    @Override
    public final long timeUsToTargetTime(final long m) {
        // Converts a time in microseconds to a FLAC sample number for the binary search seeker.
        return ((FlacStreamMetadata) target).getSampleNumber(m);
    }

    @Override
    public final void onRequirementsStateChanged(final RequirementsWatcher requirementsWatcher, final int n) {
        DownloadManager.a((DownloadManager) target, requirementsWatcher, n);
    }

    @Override
    public final Object execute() {
        return WorkInitializer.a((WorkInitializer) target);
    }

    @Override
    public final Object then(final Task task) {
        // Hands the latch and the completed task to Utils.c, and returns its result as the
        // continuation value.
        return Utils.c((CountDownLatch) target, task);
    }
}
