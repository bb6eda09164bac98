package app.activity;

import android.net.Uri;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quarator.android.data.model.MWComponent;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.android.ui.views.CarouselView;
import com.quarator.android.ui.views.DownloadView;

import org.greenrobot.eventbus.EventBus;

import app.event.ItemSelectedEvent;
import app.menu.GridSortView;
import app.ui.CertificationButton;
import app.ui.ForgotPinFragment;
import app.ui.PinEntryFragment;
import app.ui.SetPinRatingLevelFragment;
import app.util.AppPreferences;

/**
 * Click handler shared by many screens: the action picks what runs and what the target is cast to.
 */
public final class GenericClickHandler implements View.OnClickListener {
    public final Object target;
    public final int action;

    public GenericClickHandler(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // the detail screen's close icon
                ((DetailActivity) this.target).finish();
                return;
            case 3: {
                // forgotten PIN: the answer must match the stored one; then a new PIN is chosen
                ForgotPinFragment fragment = (ForgotPinFragment) this.target;
                String stored = AppPreferences.prefs.getString("securityAnswer", null);
                if (stored != null && stored.equalsIgnoreCase(fragment.answer == null ? "" : fragment.answer.trim())) {
                    replaceInSettings(fragment, pinEntry("reset enter new pin"));
                } else {
                    fragment.binding.errorMessage.getRoot().setVisibility(View.VISIBLE);
                    fragment.binding.tab.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 5:
                // reset PIN: the current PIN is asked first
                replaceInSettings((Fragment) this.target, pinEntry("reset confirm pin"));
                return;
            case 9: {
                // the chosen rating level is stored; a first-time set-up goes on to choose the PIN
                SetPinRatingLevelFragment fragment = (SetPinRatingLevelFragment) this.target;
                CertificationButton chosen = fragment.certificationView;
                if (chosen == null) {
                    return;
                }
                AppPreferences.prefs.edit().putInt("pinLevelAge", chosen.getCertification().getAge())
                        .putString("pinLevelName", chosen.getCertification().getName()).apply();
                if ("change rating".equals(fragment.getSelectionType())) {
                    if (fragment.getActivity() instanceof SettingsActivity) {
                        ((SettingsActivity) fragment.getActivity()).refreshSettings();
                    }
                } else {
                    replaceInSettings(fragment, pinEntry("choose pin"));
                }
                return;
            }
            case 10:
                // the settings list's channels-app link
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streaming.example/channels")));
                return;
            case 11:
                // sign out
                if (((Fragment) this.target).getActivity() instanceof SettingsActivity) {
                    ((SettingsActivity) ((Fragment) this.target).getActivity()).signOut();
                }
                return;
            case 14:
                ((Button) this.target).callOnClick();
                return;
            case 15: {
                // "view all": the component's full list opens on the detail screen
                MWComponent component = ((CarouselView) this.target).getComponent();
                if (component != null && component.getViewAll() != null) {
                    MWContentItem viewAll = new MWContentItem();
                    viewAll.setTypeName("ViewAll");
                    viewAll.setId(component.getViewAll());
                    viewAll.setName(component.getHeader());
                    EventBus.getDefault().post(new ItemSelectedEvent(viewAll));
                }
                return;
            }
            case 16:
                ((DownloadView) this.target).handleClick();
                return;
            case 17:
                ((GridSortView) this.target).applySort((TextView) view);
                return;
            case 8:
                // the close icon of search leaves search
                if (((Fragment) this.target).getActivity() != null) {
                    ((Fragment) this.target).getActivity().onBackPressed();
                }
                return;
            case 7:
                // the header of the restricted-content overlay takes the click, so it does not reach the screen below
                return;
            default:
                // background, close, later and OK of the dialogs (4, 6, 12, 13)
                ((DialogFragment) this.target).dismissAllowingStateLoss();
        }
    }

    static Fragment pinEntry(String entryType) {
        Fragment fragment = new PinEntryFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extraEntryType", entryType);
        fragment.setArguments(arguments);
        return fragment;
    }

    static void replaceInSettings(Fragment from, Fragment to) {
        if (from.getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) from.getActivity()).replaceFragment(to);
        }
    }
}
