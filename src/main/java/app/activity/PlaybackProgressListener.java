/*
 * Brightcove event listener whose kind selects one of three handlers on a shared PlayerActivity.
 * Kind 1 acts only after playback has started. Then, unless the activity's stopped flag is set, it
 * shows the progress dialog and sends the current position to the Echo client; if stopped is set,
 * it just clears the flag. Kind 0 hides system UI only when both the recommendations container and
 * the next-episode view are gone. Any other kind turns the remaining time into a next-episode
 * countdown and sends a single 90%-watched event.
 */
package app.activity;

import app.databinding.PlayerBinding;
import echo.EchoClient;
import logging.Logger;
import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;
import app.subscription.PlaybackState;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.PlayerActivity;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PlaybackProgressListener implements EventListener {
    /**
     * 1 and 0 pick their own cases; every other value runs the countdown handler.
     */
    public final int kind;

    public final PlayerActivity activity;

    @Override
    public final void processEvent(final Event it) {
        switch (kind) {
            case 1: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // Events that arrive while hasStartedPlayback is false are ignored;
                // PlaybackEndListener clears that flag when a video wraps up.
                if (activity.hasStartedPlayback) {
                    // stopped acts as a one-shot skip: the first event after it is set only resets
                    // it, and later events show the dialog again.
                    if (!this.activity.stopped) {
                        this.activity.showProgressDialog(true);
                        final EchoTracker instance = EchoTracker.INSTANCE;
                        final PlayerBinding binding = this.activity.binding;
                        if (binding != null) {
                            final long position = binding.videoView.getCurrentPosition();
                            // The missing-echoClient exception is thrown inside this try, so it is
                            // caught and logged like any send failure instead of leaving
                            // processEvent.
                            try {
                                final EchoClient echoClient = EchoTracker.echoClient;
                                if (echoClient != null) {
                                    echoClient.sendProgress(position, EchoTracker.defaultMetaData);
                                }
                                else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                                    throw null;
                                }
                            }
                            catch (Exception e) {
                                Logger.INSTANCE.error(e);
                            }
                        }
                        else {
                            // A missing binding is outside the try and does propagate out of
                            // processEvent.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    else {
                        this.activity.stopped = false;
                    }
                    break;
                }
                break;
            }
            case 0: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory2 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final PlayerBinding binding2 = this.activity.binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 8 is View.GONE. System UI is hidden only when neither the recommendations
                // container nor the next-episode view is showing; if either is showing, nothing
                // changes.
                if (binding2.recommendationsContainer.getVisibility() == 8) {
                    final PlayerBinding binding3 = this.activity.binding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (binding3.nextEpisodeView.getVisibility() == 8) {
                        this.activity.setSystemUiVisible(false);
                    }
                }
                break;
            }
            default: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory3 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final PlaybackState presenter = player.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                // presenter must be set; requireNonNull throws NullPointerException before any
                // property is read.
                Objects.requireNonNull(presenter);
                final int integerProperty = it.getIntegerProperty("playheadPosition");
                final int integerProperty2 = it.getIntegerProperty("duration");
                // Remaining time, truncated to whole seconds. For example, a duration of 60000 and
                // a playhead of 50500 leave 9500 ms, which gives 9.
                final long seconds = TimeUnit.MILLISECONDS.toSeconds(integerProperty2 - integerProperty);
                // With 10 seconds or less left, the countdown is updated on every event; with more
                // left, the next-episode view is hidden.
                if (seconds <= 10L) {
                    presenter.view.showProgress((int)seconds);
                }
                else {
                    presenter.view.hideNextEpisode();
                }
                final boolean autoplayEnabled = presenter.autoplayEnabled;
                // autoplayEnabled works as a once-only guard. The event fires when the playhead
                // reaches 90% of the duration (54000 of 60000 ms). The flag is then set, so later
                // events skip this block.
                if (!autoplayEnabled && integerProperty >= integerProperty2 * 0.9) {
                    final EchoTracker instance2 = EchoTracker.INSTANCE;
                    final MWContentItem currentContentItem = EchoTracker.currentContentItem;
                    // The tracker's current item must be recorded before the 90% mark, or this
                    // throws and autoplayEnabled stays false.
                    if (currentContentItem == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("episodeLastPlayed");
                        throw null;
                    }
                    instance2.sendUserAction(new UserActionEvent(1, 7, "play_90~complete", currentContentItem.getExtId() + ": " + currentContentItem.getName(), EchoTracker.defaultMetaData));
                    presenter.autoplayEnabled = true;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * n is stored as kind unchanged, so values other than 0 and 1 select the countdown handler.
     */
    public PlaybackProgressListener(final PlayerActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
