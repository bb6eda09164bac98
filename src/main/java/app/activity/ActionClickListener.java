/*
 * A target that does not match the cast of its action's branch throws ClassCastException when
 * clicked. The PIN branches move between SettingsActivity's fragments according to entry type.
 * Along the way they read and write the stored PIN, security question, answer and rating level in
 * the shared AppPreferences. Other branches close a screen, publish an episode, select a
 * certification or a footer item, apply a sort, or open the About page.
 */
package app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.android.ui.views.FooterMenuItemView;

import org.greenrobot.eventbus.EventBus;

import app.menu.GridSortView;
import app.menu.ItemState;
import app.ui.CertificationButton;
import app.ui.EpisodeViewHolder2;
import app.ui.PinEntryFragment;
import app.ui.SelectSecurityAnswerFragment;
import app.ui.SelectSecurityQuestionFragment;
import app.ui.SetPinRatingLevelFragment;
import app.util.AppPreferences;
import events.FooterMenuItemSelectedEvent;
import logging.Logger;

/**
 * Click handler shared by many screens: the action picks what runs and what the target is cast to.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Actions without a case, such as 8 and 12, fall to the default branch, which casts the target
     * to Fragment.
     */
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // the detail screen's close hit area
                ((DetailActivity) this.target).finish();
                return;
            case 3:
                ((EpisodeViewHolder2) this.target).publishEpisode();
                return;
            case 4:
                onPinEntered((PinEntryFragment) this.target);
                return;
            case 5:
                // turn off the PIN: the current PIN is asked first
                GenericClickHandler.replaceInSettings((Fragment) this.target, GenericClickHandler.pinEntry("turn off pin"));
                return;
            case 6:
                ((DialogFragment) this.target).dismissAllowingStateLoss();
                return;
            case 9: {
                // the security question and its answer are kept for a forgotten PIN
                SelectSecurityAnswerFragment fragment = (SelectSecurityAnswerFragment) this.target;
                // Outside SettingsActivity the question is stored as null.
                String question = fragment.getActivity() instanceof SettingsActivity
                        ? ((SettingsActivity) fragment.getActivity()).securityQuestion : null;
                // The answer is trimmed and a null answer is stored as null. GenericClickHandler's
                // forgotten-PIN check also trims the entered answer and ignores case when
                // comparing.
                AppPreferences.prefs.edit().putString("securityQuestion", question)
                        .putString("securityAnswer", fragment.answer == null ? null : fragment.answer.trim()).apply();
                if (fragment.getActivity() instanceof SettingsActivity) {
                    SettingsActivity settings = (SettingsActivity) fragment.getActivity();
                    settings.refreshSettings();
                }
                return;
            }
            case 10: {
                // one certification at a time is selected
                SetPinRatingLevelFragment fragment = (SetPinRatingLevelFragment) this.target;
                // Clears the previous pick first so only one button stays selected. The reference
                // is null on the first pick.
                if (fragment.certificationView != null) {
                    fragment.certificationView.setSelected(false);
                }
                // The clicked view must itself be a CertificationButton. The rating-level save in
                // GenericClickHandler reads this reference.
                fragment.certificationView = (CertificationButton) view;
                view.setSelected(true);
                return;
            }
            case 11:
                // the About link
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streaming.example/player")));
                return;
            case 15: {
                FooterMenuItemView item = (FooterMenuItemView) this.target;
                // Marks the item selected locally, then posts its id and navigation item on the
                // default EventBus.
                item.setButtonState(ItemState.SELECTED);
                EventBus.getDefault().post(new FooterMenuItemSelectedEvent(item.getId(), item.getNavigationItem()));
                return;
            }
            case 16:
                ((GridSortView) this.target).applySort((TextView) view);
                return;
            default:
                // close of the sign-in landing (12) and of search (8)
                Fragment fragment = (Fragment) this.target;
                // getActivity is null once the fragment is detached, and the click is then
                // ignored.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
        }
    }

    /**
     * Dispatches on the fragment's entry type. Entries that need the current PIN proceed only when
     * the stored PIN equals the entered one. A mismatch or an unknown type shows the error
     * message. Outside SettingsActivity nothing happens, not even the error.
     */
    private static void onPinEntered(PinEntryFragment fragment) {
        String entered = fragment.enteredPin;
        String stored = AppPreferences.prefs.getString("pinNumber", null);
        // With no stored PIN nothing matches, so confirm, turn-off and change-rating all fail. A
        // null entered PIN never matches either.
        boolean matches = stored != null && stored.equals(entered);
        SettingsActivity settings = fragment.getActivity() instanceof SettingsActivity ? (SettingsActivity) fragment.getActivity() : null;
        if (settings == null) {
            return;
        }
        switch (fragment.getEntryType()) {
            case "choose pin":
                // Choosing or resetting stores the entered PIN without comparing it. "choose pin"
                // then moves on to the security question.
                AppPreferences.prefs.edit().putString("pinNumber", entered).apply();
                settings.replaceFragment(new SelectSecurityQuestionFragment());
                return;
            case "reset enter new pin":
                AppPreferences.prefs.edit().putString("pinNumber", entered).apply();
                settings.refreshSettings();
                return;
            case "reset confirm pin":
                if (matches) {
                    // A correct current PIN opens a new entry screen of type "reset enter new
                    // pin", which is handled by the branch above.
                    settings.replaceFragment(GenericClickHandler.pinEntry("reset enter new pin"));
                    return;
                }
                break;
            case "turn off pin":
                if (matches) {
                    // The rating level's age and name are dropped together with the PIN.
                    AppPreferences.prefs.edit().remove("pinNumber").remove("pinLevelAge").remove("pinLevelName").apply();
                    settings.refreshSettings();
                    return;
                }
                break;
            case "change rating":
                if (matches) {
                    Fragment rating = new SetPinRatingLevelFragment();
                    Bundle arguments = new Bundle();
                    // This selection type makes the rating screen's save in GenericClickHandler
                    // refresh settings instead of going on to choose a PIN.
                    arguments.putString("extraSelectionType", "change rating");
                    rating.setArguments(arguments);
                    settings.replaceFragment(rating);
                    return;
                }
                break;
            default:
                break;
        }
        // Reached by every mismatch and every unknown entry type. The entry screen stays for
        // another try.
        fragment.binding.errorMessage.getRoot().setVisibility(View.VISIBLE);
        Logger.tree.debug("PIN entry " + fragment.getEntryType() + ": the PIN does not match");
    }
}
