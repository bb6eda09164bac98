/*
 * Brightcove event listener with two behaviours, chosen by kind. Kind 0 only makes the system UI
 * visible. Any other kind wraps up the current video: it clears the activity's started flag, then
 * plays the item queued in the next-episode view if there is one. If none is queued, it shows the
 * recommendations carousel and reports one analytics action per recommended item, provided
 * recommendations exist; otherwise it finishes the player. It reads and changes PlayerActivity
 * fields directly, so the activity's binding must be set before events arrive.
 */
package app.activity;

import android.view.View;

import app.databinding.PlayerBinding;
import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;
import core.EventParams;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.android.ui.views.CarouselView;
import com.quarator.tve.R;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class PlaybackEndListener implements EventListener {
    /**
     * 0 selects the system-UI branch; any other value selects the wrap-up branch.
     */
    public final int kind;

    public final PlayerActivity activity;

    @Override
    public final void processEvent(final Event it) {
        switch (kind) {
            default: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // Cleared first so that PlaybackProgressListener kind 1, which checks this flag,
                // ignores events until playback starts again.
                this.activity.hasStartedPlayback = false;
                final PlayerBinding binding = this.activity.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The next-episode view takes priority: if it holds an item, that item plays and
                // the recommendations and finish() below are skipped.
                if (binding.nextEpisodeView.getItem() != null) {
                    final PlayerBinding binding2 = this.activity.binding;
                    if (binding2 != null) {
                        final MWContentItem item = binding2.nextEpisodeView.getItem();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(item);
                        this.activity.playNextItem(item);
                        break;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final PlayerBinding binding3 = this.activity.binding;
                if (binding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The carousel is shown only when the container has a component and
                // recommendedItems is non-null and non-empty; every other case falls through to
                // finish().
                if (binding3.recommendationsContainer.getComponent() != null) {
                    final Collection recommendedItems = this.activity.recommendedItems;
                    if (recommendedItems != null && !recommendedItems.isEmpty()) {
                        // The carousel's top divider is hidden while the container itself is made
                        // visible.
                        final PlayerBinding binding4 = this.activity.binding;
                        if (binding4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((View)((CarouselView)binding4.recommendationsContainer.findViewById(R.id.recommendations_carousel)).binding.divider).setVisibility(View.GONE);
                        final PlayerBinding binding5 = this.activity.binding;
                        if (binding5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding5.recommendationsContainer.setVisibility(View.VISIBLE);
                        // Dismisses the progress dialog, hides the player controls and shows
                        // system UI while the carousel is on screen.
                        this.activity.showProgressDialog(false);
                        this.activity.hideControls();
                        this.activity.setSystemUiVisible(true);
                        final Collection list = this.activity.recommendedItems;
                        if (list != null && !list.isEmpty()) {
                            final EchoTracker instance = EchoTracker.INSTANCE;
                            final List<MWContentItem> items = this.activity.recommendedItems;
                            final String recommendationsHeader = this.activity.recommendationsHeader;
                            // A null or empty list sends no events, but the carousel stays shown.
                            if (items != null && !items.isEmpty()) {
                                // Carousel positions are reported starting at 1
                                int position = 1;
                                // For three items, the loop sends three UserActionEvents whose
                                // metadata end in 1, 2 and 3. Each is labelled with the item name,
                                // and its target combines recommendationsHeader with a module
                                // suffix.
                                for (final MWContentItem recommendedItem : items) {
                                    String s = recommendedItem.getName();
                                    // A missing name is sent as an empty string, so every item
                                    // still produces an event.
                                    if (s == null) {
                                        s = "";
                                    }
                                    final HashMap params = EventParams.createParams("metadata", "POS=0-" + position);
                                    // Incremented after the params are built, so each event
                                    // carries its own position, not the next one.
                                    position++;
                                    instance.sendUserAction(new UserActionEvent(2, 5, recommendationsHeader + "~module", s, params));
                                }
                            }
                        }
                        // The activity stays open behind the carousel; only the paths without
                        // recommendations reach finish().
                        break;
                    }
                }
                // Reached when no next episode is queued and there is either no recommendations
                // component or no recommended items.
                this.activity.finish();
                break;
            }
            case 0: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory2 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // Kind 0 does nothing but show the system UI.
                this.activity.setSystemUiVisible(true);
                break;
            }
        }
    }
    
    /**
     * n is stored as kind unchanged; any value other than 0 gives the wrap-up behaviour.
     */
    public PlaybackEndListener(final PlayerActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
