/*
 * Brightcove event listener that uses kind to pick one of three handlers on a PlayerActivity. Kind
 * 1 sends the current position to the Echo client as a playback event, then reports it to
 * EchoTracker as playback progress. Kind 0 switches the play/pause button to the play icon, sets
 * the media controller's show/hide timeout to 0 and reports a pause. Once the activity is
 * initialized, kind 0 also reports a seek. Any other kind logs the event's errorCode property and
 * finishes the activity. Each Echo call has its own try, so a failed report is logged and the code
 * after it still runs.
 */
package app.activity;

import android.app.Activity;

import app.databinding.PlayerBinding;
import echo.EchoClient;
import logging.Logger;
import app.player.analytics.EchoTracker;

import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.tve.R;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public final class PlaybackStateListener implements EventListener {
    /**
     * 1 and 0 pick their own cases; every other value runs the error handler.
     */
    public final int kind;

    public final PlayerActivity activity;

    @Override
    public final void processEvent(final Event event) {
        switch (kind) {
            case 1: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final EchoTracker tracker = EchoTracker.INSTANCE;
                final PlayerBinding currentBinding = player.binding;
                if (currentBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // This position is read on its own, apart from the one passed to
                // sendPlaybackProgress below.
                final long currentPosition = currentBinding.videoView.getCurrentPosition();
                // A missing echoClient throws inside the try, so it is logged like any send
                // failure, and the progress report below still runs.
                try {
                    final EchoClient echoClient = EchoTracker.echoClient;
                    if (echoClient != null) {
                        echoClient.sendPlaybackEvent(currentPosition, EchoTracker.defaultMetaData);
                    }
                    else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                        throw null;
                    }
                }
                catch (Exception e) {
                    Logger.INSTANCE.error(e);
                }
                final EchoTracker instance = EchoTracker.INSTANCE;
                final PlayerBinding binding = this.activity.binding;
                if (binding != null) {
                    instance.sendPlaybackProgress(binding.videoView.getCurrentPosition());
                    break;
                }
                // Unlike the Echo call, a missing binding here is not caught and propagates out of
                // processEvent.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 0: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory2 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final PlayerBinding binding2 = player.binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.playPauseButton.setImageDrawable(player.getDrawable(R.drawable.ic_play));
                final PlayerBinding binding3 = player.binding;
                if (binding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Sets the timeout to 0, while PlayerStartListener kind 0 sets 3000 on the same
                // controller.
                binding3.videoView.getBrightcoveMediaController().setShowHideTimeout(0);
                final EchoTracker instance2 = EchoTracker.INSTANCE;
                final PlayerBinding binding4 = player.binding;
                if (binding4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final long position = binding4.videoView.getCurrentPosition();
                // The pause and seek reports sit in separate try blocks, so a failed pause report
                // does not stop the seek report.
                try {
                    final EchoClient echoClient = EchoTracker.echoClient;
                    if (echoClient != null) {
                        echoClient.sendPause(position, EchoTracker.defaultMetaData);
                    }
                    else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                        throw null;
                    }
                }
                catch (Exception e) {
                    Logger.INSTANCE.error(e);
                }
                // Until the activity is initialized, only the pause is reported; after that, each
                // event of this kind also reports a seek at the current position.
                if (player.isInitialized) {
                    final EchoTracker instance3 = EchoTracker.INSTANCE;
                    final PlayerBinding binding5 = player.binding;
                    if (binding5 != null) {
                        final long position2 = binding5.videoView.getCurrentPosition();
                        try {
                            final EchoClient echoClient2 = EchoTracker.echoClient;
                            if (echoClient2 != null) {
                                echoClient2.sendSeek(position2, EchoTracker.defaultMetaData);
                            }
                            else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                                throw null;
                            }
                        }
                        catch (Exception e) {
                            Logger.INSTANCE.error(e);
                        }
                        break;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            }
            default: {
                // Typed as Activity because this branch needs only finish().
                final Activity player = this.activity;
                final PlayerActivity.PlayerIntentFactory intentFactory3 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final Logger instance4 = Logger.INSTANCE;
                final StringBuilder level = new StringBuilder();
                level.append("Error fetching video: ");
                // getProperty returns an Object; if the event has no errorCode, StringBuilder
                // appends the text null.
                level.append(event.getProperty("errorCode"));
                instance4.info(level.toString());
                // Any event routed to this branch closes the player; nothing retries the fetch.
                player.finish();
                break;
            }
        }
    }
    
    public PlaybackStateListener(final PlayerActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
