/*
 * Maps a view click to one of eighteen behaviours, chosen by the action number and applied to the
 * target object given at construction. Each branch casts target, rejects null, then works on that
 * screen: reloading or closing activities, toggling a help section, storing a warning preference,
 * moving between PIN and security-question fragments, opening web pages, forwarding a click, or
 * posting a series selection on the default EventBus. The listener itself is immutable; state
 * changes happen in the targets, their bindings, the host SettingsActivity and AppPreferences. A
 * target whose type does not match its action fails the cast with ClassCastException when clicked.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.MainActivity;
import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.android.ui.views.DownloadView;
import com.quarator.tve.R;

import binding.PgWarningBinding;
import app.databinding.SettingsBinding;
import app.event.ItemSelectedEvent;
import app.ui.AbroadModalFragment;
import app.ui.EmptyDownloadsFragment;
import app.ui.ForgotPinFragment;
import app.ui.FreeTrialStartedModal;
import app.ui.PinManagementFragment;
import app.ui.PinPromptFragment;
import app.ui.PinEntryFragment;
import app.ui.SelectSecurityAnswerFragment;
import app.ui.SelectSecurityQuestionFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsFragment2;
import app.ui.SignOutFragment;
import app.ui.SubtitlesSettingsFragment;
import app.ui.WarningOverlayDialogFragment;
import org.greenrobot.eventbus.EventBus;
import app.util.AppPreferences;
import app.menu.GridSortView;
import app.menu.HotspotView;

/**
 * Unlike the other listeners, branches here end with break rather than return, except the default
 * branch's early exits; the effect is the same because nothing follows the switch.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Its type must match the branch chosen by action, for example a Button for 14, and a
     * MWContentItem for any value outside 0 to 16.
     */
    public final Object target;
    /**
     * Values 0 to 16 have dedicated branches, and any other value runs default.
     */
    public final int action;

    public MultiClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity;
        switch (this.action) {
            case 0:
                MainActivity this$0 = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.reloadContent();
                break;
            case 1:
                // Same close path as DialogClickListener action 0: the flag is set before finish()
                // so the finishing player already sees it as true.
                PlayerActivity this$02 = (PlayerActivity) target;
                PlayerActivity.PlayerIntentFactory companion2 = PlayerActivity.intentFactory;
                Intrinsics.checkNotNullParameter(this$02, "this$0");

                this$02.isInitialized = true;
                this$02.finish();
                break;
            case 2:
                SettingsActivity this$03 = (SettingsActivity) target;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.finish();
                break;
            case 3:
                // Toggles the help section. Example: isShown false becomes true, so the open
                // drawable is shown and the header and bullets become VISIBLE; the next click
                // restores the closed drawable and GONE.
                final AbroadModalFragment this$04 = (AbroadModalFragment) target;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                AbroadModalFragment abroadModalFragment;
                abroadModalFragment = this$04;
                // The flag is flipped first, and the drawable and visibility are then derived from
                // the new value, so the icon and the section always agree.
                abroadModalFragment.isShown = !this$04.isShown;
                AbroadModalFragment abroadModalFragment2 = this$04;
                boolean $this$changeImage$iv = abroadModalFragment2.isShown;
                SettingsBinding access$getBinding$p$iv = abroadModalFragment2.binding;
                // A null binding throws here, before the image changes, so the flag may already be
                // flipped when the exception escapes.
                if (access$getBinding$p$iv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Resources resources = this$04.getResources();
                int resourceId = $this$changeImage$iv ? R.drawable.need_help_open : R.drawable.need_help_closed;
                // The theme argument is null, so the drawable is loaded without applying a theme.
                access$getBinding$p$iv.needHelpButton.setImageDrawable(resources.getDrawable(resourceId, null));
                int visibility = $this$changeImage$iv ? View.VISIBLE : View.GONE;
                access$getBinding$p$iv = abroadModalFragment2.binding;
                if (access$getBinding$p$iv != null) {
                    access$getBinding$p$iv.needHelpHeader.setVisibility(visibility);
                    access$getBinding$p$iv = abroadModalFragment2.binding;
                    if (access$getBinding$p$iv != null) {
                        access$getBinding$p$iv.needHelpBullets.setVisibility(visibility);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

            case 4:
                EmptyDownloadsFragment this$05 = (EmptyDownloadsFragment) target;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                // The link opens only when the fragment is attached; a null activity makes the
                // click a no-op.
                Context context = this$05.getActivity();
                if (context != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/en/help-and-support"));
                    context.startActivity(intent);
                }
                break;
            case 5:
                final ForgotPinFragment this$06 = (ForgotPinFragment) target;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                // resetPin() is called only when the fragment sits in a SettingsActivity.
                FragmentActivity activity$iv = this$06.getActivity();
                if (activity$iv instanceof SettingsActivity) {
                    activity = (SettingsActivity) activity$iv;
                    activity.resetPin();
                }
                break;
            case 6:
                final WarningOverlayDialogFragment this$07 = (WarningOverlayDialogFragment) target;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                // When the checkbox is ticked, the warning-suppression flag is saved as true. An
                // unticked box writes nothing, so it never clears an earlier true.
                PgWarningBinding access$getBinding$p$iv2 = this$07.binding;
                if (access$getBinding$p$iv2 != null) {
                    if (access$getBinding$p$iv2.checkbox.isChecked()) {
                        AppPreferences appPreferences = AppPreferences.INSTANCE;
                        SharedPreferences prefs = AppPreferences.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // apply() writes to disk asynchronously, but the in-memory value is
                        // updated at once for later reads of the same preferences.
                        prefs.edit().putBoolean("dontShowPGWarning", true).apply();
                    }
                    // The host is fetched and playback started before the dialog is dismissed,
                    // while the fragment is still attached.
                    FragmentActivity activity$iv2 = this$07.getActivity();
                    if (activity$iv2 instanceof BaseActivity) {
                        ((BaseActivity) activity$iv2).startPlayer();
                    }
                    this$07.dismissAllowingStateLoss();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

            case 7:
                PinManagementFragment this$08 = (PinManagementFragment) target;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                FragmentActivity activity$iv6 = this$08.getActivity();
                if (activity$iv6 instanceof SettingsActivity) {
                    activity = (SettingsActivity) activity$iv6;
                    // The "extraEntryType" argument tells the PIN entry screen what the entry is
                    // for; here it is set to "change rating".
                    Fragment fragment = new PinEntryFragment();
                    Bundle output = new Bundle();
                    output.putString("extraEntryType", "change rating");

                    fragment.setArguments(output);
                    activity.replaceFragment(fragment);
                }
                break;
            case 8:
                final PinPromptFragment this$09 = (PinPromptFragment) target;
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                // Dismisses first and then asks the host BaseActivity to open settings with true;
                // a host of another type just sees the dialog close.
                this$09.dismissAllowingStateLoss();
                FragmentActivity activity$iv7 = this$09.getActivity();
                if (activity$iv7 instanceof BaseActivity) {
                    final BaseActivity baseActivity = (BaseActivity) activity$iv7;
                    baseActivity.openSettings(true);
                }
                break;
            case 9:
                SelectSecurityQuestionFragment this$010 = (SelectSecurityQuestionFragment) target;
                Intrinsics.checkNotNullParameter(this$010, "this$0");
                // Proceeds only when a question button is stored and its text is non-empty.
                // Example: with no selection, text is null and the click is ignored.
                TextView access$getButton$p = this$010.button;
                CharSequence text = access$getButton$p != null ? access$getButton$p.getText() : null;
                boolean $this$isNullOrEmpty$iv = text == null || text.length() == 0;
                if (!$this$isNullOrEmpty$iv) {
                    FragmentActivity activity$iv8 = this$010.getActivity();
                    if (activity$iv8 instanceof SettingsActivity) {
                        activity = (SettingsActivity) activity$iv8;
                        TextView questionButton = this$010.button;
                        Intrinsics.checkNotNull(questionButton);
                        CharSequence questionText = questionButton.getText();
                        Intrinsics.checkNotNull(questionText);
                        String question = questionText.toString();
                        Intrinsics.checkNotNullParameter(question, "question");
                        // The chosen question text is kept on the activity before the answer
                        // screen replaces this one, so that state survives the fragment swap.
                        activity.securityQuestion = question;
                        activity.replaceFragment(new SelectSecurityAnswerFragment());
                    }
                }
                break;
            case 10:
                Fragment this$011 = (SettingsFragment2) target;
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                Context context1 = this$011.getActivity();
                if (context1 != null) {
                    // Opens a fixed terms page in whatever app handles ACTION_VIEW, and only while
                    // the fragment has an activity.
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/en/terms-and-conditions"));
                    context1.startActivity(intent1);
                }
                break;
            case 11:
                final SignOutFragment this$012 = (SignOutFragment) target;
                Intrinsics.checkNotNullParameter(this$012, "this$0");
                // Leaving goes through the host's back handling rather than finish(), so whatever
                // that handling does, such as popping a fragment, applies here too.
                ComponentActivity context2 = this$012.getActivity();
                if (context2 != null) {
                    context2.onBackPressed();
                }
                break;
            case 12:
                final FreeTrialStartedModal this$013 = (FreeTrialStartedModal) target;
                Intrinsics.checkNotNullParameter(this$013, "this$0");
                this$013.dismissAllowingStateLoss();
                break;
            case 13:
                final SettingsFragment this$014 = (SettingsFragment) target;
                Intrinsics.checkNotNullParameter(this$014, "this$0");
                FragmentActivity activity$iv9 = this$014.getActivity();
                if (activity$iv9 instanceof SettingsActivity) {
                    activity = (SettingsActivity) activity$iv9;
                    SubtitlesSettingsFragment subtitlesSettingsFragment = new SubtitlesSettingsFragment();
                    String string = activity.getString(R.string.subtitles);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.subtitles)");
                    activity.showSettingsPage(subtitlesSettingsFragment, string, false);
                }
                break;
            case 14:
                // callOnClick() runs the captions button's own listener directly, with no sound or
                // pressed state; its boolean result is ignored.
                Button captions = (Button) target;
                Intrinsics.checkNotNullParameter(captions, "$captions");
                captions.callOnClick();

                break;
            case 15:

                DownloadView this$015 = (DownloadView) target;
                Intrinsics.checkNotNullParameter(this$015, "this$0");
                // Same delegation as DialogClickListener action 13; this listener only forwards
                // the click.
                this$015.handleClick();

                break;
            case 16:
                GridSortView this$016 = (GridSortView) target;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                this$016.toggleSortOptions();

                break;
            default:

                // Non-series items with a non-empty seriesId post a new item that carries only
                // type "Series" and that id. Series items are posted as they are, and other items
                // with no series id post nothing.
                MWContentItem item1 = (MWContentItem) target;
                Intrinsics.checkNotNullParameter(item1, "$item");
                if (!Intrinsics.areEqual(item1.getTypeName(), "Series")) {
                    String seriesId = item1.getSeriesId();
                    if (!(seriesId == null || seriesId.length() == 0)) {
                        // A fresh object is built rather than changing item1, so the clicked item
                        // keeps its own type and id.
                        MWContentItem item = new MWContentItem();
                        item.setTypeName("Series");
                        item.setId(item1.getSeriesId());
                        EventBus.getDefault().post(new ItemSelectedEvent(item));
                        return;
                    }
                    return;
                }
                EventBus.getDefault().post(new ItemSelectedEvent(item1));

                break;
        }

    }
}
