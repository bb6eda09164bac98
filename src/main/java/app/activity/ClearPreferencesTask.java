/*
 * Wipes every stored preference, resets the settings activity's state, then queues a
 * CancelDownloadsObserver in the background; when that observer completes, a
 * ClearPreferencesCallback relaunches the app.
 */
package app.activity;

import android.content.SharedPreferences;

import app.callback.ActionCallback;
import logging.Logger;
import app.subscription.CancelDownloadsObserver;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.quarator.android.ui.activities.SettingsActivity;

public final class ClearPreferencesTask extends ActionCallback {
    public final SettingsActivity activity;

    @Override
    public final void onAction() {
        final AppPreferences instance = AppPreferences.INSTANCE;
        Logger.INSTANCE.debug("Clearing all preferences");
        final SharedPreferences prefs = AppPreferences.prefs;
        // AppPreferences.prefs must already be initialized; otherwise this throws before anything
        // is cleared or reset.
        if (prefs == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously, so the background work below may start before the write finishes.
        prefs.edit().clear().apply();
        this.activity.resetState();

        // The background step runs after the local reset, so the relaunch in
        // ClearPreferencesCallback happens only after the preferences have been cleared.
        AppUtils.runInBackground(new CancelDownloadsObserver(new ClearPreferencesCallback(this.activity)));
    }

    public ClearPreferencesTask(final SettingsActivity activity) {
        super();
        this.activity = activity;
    }
}
