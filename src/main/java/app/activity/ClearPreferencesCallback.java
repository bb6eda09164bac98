/*
 * Restarts the app once the certification callback completes: it launches MainActivity in a new,
 * cleared task and then finishes the settings activity it was given.
 */
package app.activity;

import android.content.Intent;

import app.subscription.CertificationPresenter;

import com.quarator.android.ui.activities.MainActivity;
import com.quarator.android.ui.activities.SettingsActivity;

public final class ClearPreferencesCallback implements CertificationPresenter.CertificationCallback {
    public final SettingsActivity activity;

    @Override
    public final void onComplete() {
        final SettingsActivity activity = this.activity;
        final SettingsActivity settingsActivity = activity;
        final Intent it = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        it.setFlags(268468224);
        settingsActivity.startActivity(it);
        // finish() runs after startActivity, so the settings activity is still live when it
        // launches the new task.
        this.activity.finish();
    }

    /**
     * Keeps a reference to the settings activity until onComplete, which may run after background
     * work.
     */
    public ClearPreferencesCallback(final SettingsActivity activity) {
        super();
        this.activity = activity;
    }
}
