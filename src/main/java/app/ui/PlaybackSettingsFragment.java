/*
 * Playback settings screen. onCreateView inflates the playback_settings layout, and onViewCreated
 * passes the view to a shared Binder. The Binder loads each control from AppPreferences and
 * attaches the listener that writes changes back. The autoplay and Wi-Fi-only switches use
 * singleton listeners. The SD and HD buttons show the current bitrate choice as their selected
 * state, and each button's listener is given both buttons.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.util.AppPreferences;

import com.quarator.tve.R;

public final class PlaybackSettingsFragment extends Fragment {
    /**
     * Binder holds no fields, so one static instance serves every fragment instance.
     */
    public static final Binder binder = new Binder();

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        binder.bind(view);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.playback_settings, viewGroup, false);
    }

    public static final class Binder {
        public final void bind(View view) {
            Button hdButton;
            Switch autoplaySwitch;
            Button sdButton;
            Switch wifiOnlySwitch;
            // Each control is optional: a null view or a missing id leaves it null, and every
            // later step for it is skipped.
            if (view != null) {
                autoplaySwitch = (Switch) view.findViewById(R.id.autoplay_switch);
            } else {
                autoplaySwitch = null;
            }
            if (view != null) {
                sdButton = (Button) view.findViewById(R.id.sd_button);
            } else {
                sdButton = null;
            }
            if (view != null) {
                hdButton = (Button) view.findViewById(R.id.hd_button);
            } else {
                hdButton = null;
            }
            if (view != null) {
                wifiOnlySwitch = (Switch) view.findViewById(R.id.wifi_only_switch);
            } else {
                wifiOnlySwitch = null;
            }
            if (autoplaySwitch != null) {
                AppPreferences appPreferences = AppPreferences.INSTANCE;
                SharedPreferences prefs = AppPreferences.prefs;
                if (prefs != null) {
                    // With no saved value, autoplay shows as on.
                    autoplaySwitch.setChecked(prefs.getBoolean("autoplayEnabled", true));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            // The listener is attached after setChecked, so loading the saved value does not write
            // it straight back.
            if (autoplaySwitch != null) {
                autoplaySwitch.setOnCheckedChangeListener(AutoplaySwitchListener.INSTANCE);
            }
            if (sdButton != null) {
                AppPreferences appPreferences2 = AppPreferences.INSTANCE;
                // SD and HD both read isHighBitrate with opposite results, so exactly one of them
                // starts selected when both exist.
                sdButton.setSelected(!AppPreferences.isHighBitrate());
            }
            if (sdButton != null) {
                sdButton.setOnClickListener(new ClickHandler(sdButton, hdButton, 2));
            }
            if (hdButton != null) {
                AppPreferences appPreferences3 = AppPreferences.INSTANCE;
                hdButton.setSelected(AppPreferences.isHighBitrate());
            }
            if (hdButton != null) {
                hdButton.setOnClickListener(new DownloadsClickListener(sdButton, hdButton, 1));
            }
            if (wifiOnlySwitch != null) {
                AppPreferences appPreferences4 = AppPreferences.INSTANCE;
                wifiOnlySwitch.setChecked(AppPreferences.isWifiOnly());
            }
            if (wifiOnlySwitch != null) {
                // Attached after the initial setChecked for the same reason as the autoplay
                // switch.
                wifiOnlySwitch.setOnCheckedChangeListener(WifiOnlySwitchListener.INSTANCE);
            }
        }
    }

}
