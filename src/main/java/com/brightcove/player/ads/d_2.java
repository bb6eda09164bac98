package com.brightcove.player.ads;

import android.os.Bundle;
import android.view.Display;

import auth.LogoutCallback;

import callback.TrackingListener;

import com.quarator.android.data.model.EvergentRefreshToken;
import com.brightcove.player.captioning.tasks.LoadCaptionsTask;
import com.brightcove.player.controller.BrightcoveClosedCaptioningController;
import com.brightcove.player.controller.ShutterViewController;
import com.brightcove.player.controller.VideoPlaybackController;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.RegisteringEventEmitter;
import com.brightcove.player.view.BrightcovePlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;

import evergent.EvergentCallback;

import java.io.InputStream;

import logging.Logger;

import app.auth.PlaybackTracker;

import app.subscription.SubscriptionPresenter;

/**
 * One class backs many callback interfaces, so the object in d must be of the type each method
 * casts it to, or that call throws ClassCastException.
 */
public final class d_2 implements EventListener, TrackingListener, LoadCaptionsTask.ResponseStreamListener, ListenerSet.Event, CacheWriter.ProgressListener, VideoFrameReleaseHelper.DisplayHelper.Listener, AnalyticsEventLogger, Continuation
{
    // selects which callback body runs for the shared interface methods
    public final int c;

    public final Object d;

    /**
     * The type only matters to accept and processEvent; every other callback ignores it and uses
     * the target alone.
     */
    public d_2(final Object target, final int type)
    {
        this.c = type;
        this.d = target;
    }

    @Override
    public void accept(final Object eventCallback)
    {
        switch(this.c)
        {
        case 0:
            final PlaybackTracker playbackTracker = (PlaybackTracker)this.d;
            final Throwable throwable = (Throwable)eventCallback;
            // A null throwable is logged as the text "null" rather than throwing.
            final StringBuilder sb0 = android.support.v4.media.a_2.a("Error posting playback complete for ");
            sb0.append(playbackTracker.video.getId());
            sb0.append(": ");
            sb0.append((throwable != null) ? throwable.getLocalizedMessage() : null);
            Logger.tree.log(sb0.toString());
            break;
        case 1:
            final SubscriptionPresenter subscriptionPresenter = (SubscriptionPresenter)this.d;
            final Throwable th = (Throwable)eventCallback;
            // The error is logged, not rethrown, and the view's loading state is switched off.
            Logger.tree.logError(th);
            subscriptionPresenter.view.showLoading(false);
            break;
        case 2:
            final EvergentCallback evergentCallback = (EvergentCallback)this.d;
            final EvergentRefreshToken evergentRefreshToken = (EvergentRefreshToken)eventCallback;
            // A null failure message counts as success; any non-null message goes to onError with
            // that message appended.
            if (evergentRefreshToken.getRefreshTokenEvergentResponseObject().getFailureMessage() == null)
            {
                evergentCallback.onSuccess(evergentRefreshToken);
            }
            else
            {
                final StringBuilder sb = android.support.v4.media.a_2.a("Evergent failure message when checking subscription: ");
                sb.append(evergentRefreshToken.getRefreshTokenEvergentResponseObject().getFailureMessage());
                evergentCallback.onError(new Throwable(sb.toString()));
            }
            break;
        // Any type other than 0 to 2 lands here. th2.toString() runs first, so a null argument
        // throws before onLogout is called.
        default:
            final LogoutCallback logoutCallback = (LogoutCallback)this.d;
            final Throwable th2 = (Throwable)eventCallback;
            Logger.tree.logFormat("authLogoutUser failed %s", th2.toString());
            logoutCallback.onLogout();
            break;
        }
    }

    @Override
    public void invoke(Object listener)
    {
        // d stays the same EventTime for every listener passed in.
        DefaultAnalyticsCollector.q0((AnalyticsListener.EventTime)this.d, (AnalyticsListener)listener);
    }

    @Override
    public void logEvent(String name, Bundle parameters)
    {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy)this.d, name, parameters);
    }

    @Override
    public void onDefaultDisplayChanged(Display display)
    {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper)this.d, display);
    }

    @Override
    public void onProgress(long downloadLength, long bytesDownloaded, long downloadPercentage)
    {
        ProgressiveDownloader.a((ProgressiveDownloader)this.d, downloadLength, bytesDownloaded, downloadPercentage);
    }

    @Override
    public void onStreamReady(InputStream inputStream)
    {
        LoadCaptionsTask.b((LoadCaptionsTask)this.d, inputStream);
    }

    @Override
    public void processEvent(Event event)
    {
        // Types 0 to 4 pick the target class; any other value treats d as a BrightcovePlayer.
        switch(this.c)
        {
        case 0:
            ExoAdPlayer.c((ExoAdPlayer)this.d, event);
            break;
        case 1:
            BrightcoveClosedCaptioningController.d((BrightcoveClosedCaptioningController)this.d, event);
            break;
        case 2:
            ShutterViewController.f((ShutterViewController)this.d, event);
            break;
        case 3:
            VideoPlaybackController.a((VideoPlaybackController)this.d, event);
            break;
        case 4:
            RegisteringEventEmitter.a((RegisteringEventEmitter)this.d, event);
            break;
        default:
            BrightcovePlayer.a((BrightcovePlayer)this.d, event);
            break;
        }
    }

    /**
     * Returns whatever SessionReportingCoordinator.a yields for the task; the type is not
     * consulted.
     */
    @Override
    public Object then(Task task)
    {
        return SessionReportingCoordinator.a((SessionReportingCoordinator)this.d, task);
    }
}
