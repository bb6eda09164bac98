/*
 * Saves the Wi-Fi-only switch state under the "wifiOnly" preference key on every change; a single
 * shared INSTANCE is attached by PlaybackSettingsFragment's Binder.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class WifiOnlySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final WifiOnlySwitchListener INSTANCE = new WifiOnlySwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        SharedPreferences prefs = AppPreferences.prefs;
        // Throws if AppPreferences.prefs was never set, so AppPreferences must be set up before
        // the switch can change.
        if (prefs != null) {
            prefs.edit().putBoolean("wifiOnly", isChecked).apply();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

}
