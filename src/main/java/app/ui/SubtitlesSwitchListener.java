/*
 * Handles toggles of the subtitles switch: saves the new state under "subtitlesEnabled", then asks
 * SubtitlesSettingsFragment's Binder to show or hide the language controls inside the stored view.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class SubtitlesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Root of the settings screen; if it is null, updateLanguageOptions finds no controls and only
     * the preference changes.
     */
    public final View view;

    public SubtitlesSwitchListener(View view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        View view = this.view;
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        SharedPreferences prefs = AppPreferences.prefs;
        if (prefs != null) {
            prefs.edit().putBoolean("subtitlesEnabled", isChecked).apply();
            // Runs after the value is saved, so the controls' visibility follows the new state.
            SubtitlesSettingsFragment.binder.updateLanguageOptions(view, isChecked);
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

}
