/*
 * Routes one view click to a behaviour chosen by the integer action fixed at construction, applied
 * to the target object given with it. Each branch casts target to the type it expects, rejects
 * null, and then acts on that screen: closing activities, dismissing dialogs, swapping settings
 * fragments, checking an entered PIN against SharedPreferences, opening web pages or posting
 * item-selection events on the default EventBus. The listener holds no mutable state of its own;
 * whatever changes lives in the targets' fields, their view bindings and the shared AppPreferences
 * store. Whoever builds an instance must pair each action number with a target of the matching
 * type, or the cast throws ClassCastException on the first click.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.android.ui.views.DownloadView;
import com.quarator.android.ui.views.NextEpisodeView;
import com.quarator.tve.R;

import app.util.AppUtils;

import layouts.LayoutWrapper;

import org.greenrobot.eventbus.EventBus;
import app.databinding.ButtonBinding;
import app.databinding.PinDialogBinding;
import bindings.SettingsBinding;
import bindings.SettingsHeaderBinding;
import app.event.ItemSelectedEvent;
import app.util.AppPreferences;

import app.ui.DeleteDownloadDialog;
import app.ui.EpisodeViewHolder2;
import app.ui.FreeTrialExpirationModal;
import app.ui.PinManagementFragment;
import app.ui.PinPromptFragment;
import app.ui.PlaybackSettingsFragment;
import app.ui.ForgotPinFragment;
import app.ui.PinEntryFragment;
import app.ui.SelectSecurityQuestionFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsFragment2;
import app.ui.SignInLandingFragment;
import app.ui.WarningOverlayDialogFragment;

import app.menu.GridSortView;
import app.menu.HotspotView;

/**
 * Both fields are final, so one instance always does the same thing and can stay attached to a
 * view for any number of clicks with no reset.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Runtime type must match the branch picked by action, for example a PlayerActivity for 0, a
     * MWContentItem for 15, and any Context for a value outside 0 to 15.
     */
    public final Object target;
    /**
     * Values 0 to 15 have their own branches; every other value, negatives included, falls through
     * to default.
     */
    public final int action;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity activity;
        SettingsActivity activity2;
        switch (this.action) {
            case 0:
                // A null target passes this cast, so the null check that follows is what rejects
                // it, throwing NullPointerException before any field is touched.
                PlayerActivity this$0 = (PlayerActivity) target;
                PlayerActivity.PlayerIntentFactory companion = PlayerActivity.intentFactory;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // The flag is set before finish() so that anything the finishing player runs
                // afterwards already sees it as true.
                this$0.isInitialized = true;
                this$0.finish();
                return;
            case 1:
                // Closes the overlay: hides the panel and its dimmed background, pops the top
                // fragment, refreshes the layout and, on tablets only, hides the header image.
                SettingsActivity this$02 = (SettingsActivity) target;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                SettingsBinding access$getBinding$p$iv = this$02.binding;
                // binding is re-read before each use, and a null read at any step throws
                // UninitializedPropertyAccessException, so the click must come after the activity
                // has set its binding.
                if (access$getBinding$p$iv != null) {
                    ((ConstraintLayout) ((LayoutWrapper) access$getBinding$p$iv.overlayPanel).root).setVisibility(View.GONE);
                    access$getBinding$p$iv = this$02.binding;
                    if (access$getBinding$p$iv != null) {
                        ((View) access$getBinding$p$iv.overlayBackground).setVisibility(View.GONE);
                        // popBackStack() only queues the pop, so updateLayout() runs before the
                        // fragment has actually been removed.
                        this$02.getSupportFragmentManager().popBackStack();
                        this$02.updateLayout();

                        // On phones the method returns here and the header image keeps its current
                        // visibility.
                        if (AppUtils.isTablet(this$02)) {
                            SettingsBinding access$getBinding$p$iv2 = this$02.binding;
                            if (access$getBinding$p$iv2 != null) {
                                ((ImageView) ((SettingsHeaderBinding) access$getBinding$p$iv2.header).headerImage).setVisibility(View.GONE);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                // Closes the delete-download dialog without doing anything else; no download is
                // touched in this branch.
                DialogFragment this$03 = (DeleteDownloadDialog) target;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.dismiss();
                return;
            case 3:
                EpisodeViewHolder2 this$04 = (EpisodeViewHolder2) target;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                this$04.publishEpisode();
                return;
            case 4:
                WarningOverlayDialogFragment this$05 = (WarningOverlayDialogFragment) target;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.dismissAndConfirm();
                return;
            case 5:
                // Cases 5 and 6 behave the same way for two different fragment types. Outside a
                // SettingsActivity, including when getActivity() is null, the click does nothing.
                PinEntryFragment this$06 = (PinEntryFragment) target;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                FragmentActivity activity$iv = this$06.getActivity();
                if (activity$iv instanceof SettingsActivity) {
                    activity2 = (SettingsActivity) activity$iv;
                    activity2.replaceFragment(new ForgotPinFragment());
                }
                return;
            case 6:
                Fragment this$07 = (PinManagementFragment) target;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                FragmentActivity activity$iv2 = this$07.getActivity();
                if (activity$iv2 instanceof SettingsActivity) {
                    activity2 = (SettingsActivity) activity$iv2;
                    activity2.replaceFragment(new ForgotPinFragment());
                }
                return;
            case 7:
                // Compares the PIN held by the prompt with the one saved under "pinNumber"; when
                // nothing is saved, getString yields null. areEqual compares with equals and does
                // not throw on null.
                PinPromptFragment this$08 = (PinPromptFragment) target;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                String pin = this$08.pin;
                AppPreferences appPreferences = AppPreferences.INSTANCE;
                SharedPreferences prefs = AppPreferences.prefs;
                // AppPreferences must have been initialised before this click, or this throws.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                if (Intrinsics.areEqual(pin, prefs.getString("pinNumber", null))) {
                    // On a match, the error message and tab are hidden before the dialog is
                    // dismissed, so they are not left showing.
                    PinDialogBinding access$getBinding$p$iv3 = this$08.binding;
                    if (access$getBinding$p$iv3 != null) {
                        access$getBinding$p$iv3.errorMessage.root.setVisibility(View.GONE);
                        access$getBinding$p$iv3 = this$08.binding;
                        if (access$getBinding$p$iv3 != null) {
                            access$getBinding$p$iv3.tab.setVisibility(View.GONE);
                            this$08.dismissAllowingStateLoss();
                            // getActivity() is read after dismissAllowingStateLoss(); the removal
                            // that call commits runs later, so the host is still reachable here. A
                            // host that is not a BaseActivity gets no playback.
                            FragmentActivity activity$iv3 = this$08.getActivity();
                            if (activity$iv3 instanceof BaseActivity) {
                                activity = (BaseActivity) activity$iv3;
                                activity.startPlayer();
                                return;
                            }
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // On a mismatch, the dialog stays open with the error message and tab shown so
                    // the user can try again.
                    PinDialogBinding access$getBinding$p$iv4 = this$08.binding;
                    if (access$getBinding$p$iv4 != null) {
                        access$getBinding$p$iv4.errorMessage.root.setVisibility(View.VISIBLE);
                        access$getBinding$p$iv4 = this$08.binding;
                        if (access$getBinding$p$iv4 != null) {
                            access$getBinding$p$iv4.tab.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }


            case 8:
                // Makes the question buttons behave like a single choice. Example: tap A, then B;
                // the second tap deselects A, stores B, selects B and enables Next.
                SelectSecurityQuestionFragment this$09 = (SelectSecurityQuestionFragment) target;
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                if (this$09.button != null) {
                    this$09.button.setSelected(false);
                }
                // If the clicked view is not a Button, the stored reference becomes null, even
                // though the view itself is still marked selected below. A later click then cannot
                // deselect it.
                this$09.button = view instanceof Button ? (Button) view : null;
                if (view != null) {
                    view.setSelected(true);
                }
                ButtonBinding access$getBinding$p$iv5 = this$09.binding;
                if (access$getBinding$p$iv5 != null) {
                    // Next stays enabled from the first selection onward; nothing in this branch
                    // disables it again.
                    access$getBinding$p$iv5.nextButton.setEnabled(true);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 9:
                Fragment this$010 = (SettingsFragment2) target;
                Intrinsics.checkNotNullParameter(this$010, "this$0");
                // A null activity means the fragment is detached, and the click is then ignored.
                // If no app can handle the ACTION_VIEW intent, startActivity throws
                // ActivityNotFoundException.
                Context context1 = this$010.getActivity();
                if (context1 != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/en/help-and-support"));
                    context1.startActivity(intent);
                }
                return;
            case 10:
                Fragment this$011 = (SignInLandingFragment) target;
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                // Fragment.startActivity throws IllegalStateException when the fragment is not
                // attached, so unlike case 9 this branch has no detached-fragment guard.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streaming.example/player"));
                this$011.startActivity(intent1);
                return;
            case 11:
                DialogFragment this$012 = (FreeTrialExpirationModal) target;
                Intrinsics.checkNotNullParameter(this$012, "this$0");
                this$012.dismissAllowingStateLoss();
                return;
            case 12:
                SettingsFragment this$013 = (SettingsFragment) target;
                Intrinsics.checkNotNullParameter(this$013, "this$0");
                // The playback page opens only inside a SettingsActivity, and its title comes from
                // the R.string.playback resource.
                FragmentActivity activity$iv8 = this$013.getActivity();
                if (activity$iv8 instanceof SettingsActivity) {
                    SettingsActivity activity3 = (SettingsActivity) activity$iv8;
                    PlaybackSettingsFragment playbackSettingsFragment = new PlaybackSettingsFragment();
                    String string = activity3.getString(R.string.playback);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.playback)");
                    activity3.showSettingsPage(playbackSettingsFragment, string, false);
                    return;
                }
                return;
            case 13:
                DownloadView downloadView = (DownloadView) target;
                Intrinsics.checkNotNullParameter(downloadView, "this$0");
                downloadView.handleClick();
                return;

            case 14:
                GridSortView this$016 = (GridSortView) target;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                this$016.toggleSortOptions();

                return;
            case 15:
                // Episodes are posted as they are. Any other type is replaced by its first
                // episode, but only when that episode has a non-empty id; otherwise nothing is
                // posted.
                MWContentItem item = (MWContentItem) target;
                Intrinsics.checkNotNullParameter(item, "$item");
                if (Intrinsics.areEqual(item.getTypeName(), "Episode")) {
                    EventBus.getDefault().post(new ItemSelectedEvent(item));
                    return;
                } else {
                    MWContentItem firstEpisodeItem = item.getFirstEpisode();
                    String firstEpisodeId = firstEpisodeItem != null ? firstEpisodeItem.getId() : null;
                    if (!(firstEpisodeId == null || firstEpisodeId.length() == 0)) {

                        EventBus eventBus = EventBus.getDefault();
                        // getFirstEpisode() is called again here; checkNotNull throws if this
                        // second call returns null, even though the first call gave an episode
                        // with an id.
                        MWContentItem firstEpisode = item.getFirstEpisode();
                        Intrinsics.checkNotNull(firstEpisode);
                        String channel = firstEpisode.getChannel();
                        // The episode borrows the parent's channel only when its own is null or
                        // empty. Example: an item with channel "C" whose first episode has channel
                        // "" posts that episode with channel "C". The episode object is changed in
                        // place.
                        if (channel == null || channel.length() == 0) {
                            String itemChannel = item.getChannel();
                            if (!(itemChannel == null || itemChannel.length() == 0)) {
                                firstEpisode.setChannel(item.getChannel());
                            }
                        }
                        eventBus.post(new ItemSelectedEvent(firstEpisode));
                        return;
                    }
                    return;
                }

            default:
                // Any Context is accepted, but only an AppCompatActivity is finished; an
                // application context or plain Context makes the click a no-op.
                Context context = (Context) target;
                Intrinsics.checkNotNullParameter(context, "$context");
                AppCompatActivity appCompatActivity;
                if (context instanceof AppCompatActivity) {
                    appCompatActivity = (AppCompatActivity) context;
                } else {
                    appCompatActivity = null;
                }

                if (appCompatActivity != null) {
                    appCompatActivity.finish();
                    return;
                }
                return;

        }

    }

}
