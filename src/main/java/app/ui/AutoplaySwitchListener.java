/*
 * Persists the autoplay switch: each toggle writes the new checked state under the
 * "autoplayEnabled" key of the SharedPreferences held by AppPreferences, and one stateless
 * INSTANCE is shared by every switch.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class AutoplaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final AutoplaySwitchListener INSTANCE = new AutoplaySwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        SharedPreferences prefs = AppPreferences.prefs;
        // If AppPreferences.prefs was never set, an uninitialized-property exception is thrown and
        // nothing is written.
        if (prefs != null) {
            prefs.edit().putBoolean("autoplayEnabled", isChecked).apply();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

}
