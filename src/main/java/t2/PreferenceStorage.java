package t2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The TV program's stored settings: the user's service provider, the last modal shown and the free trial's end.
 */
public class PreferenceStorage {

    private static final String FILE = "tv_preferences";

    private final SharedPreferences prefs;

    public PreferenceStorage(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The signed-in user's access token (a JWT), or null when no one is signed in. */
    public String getAccessToken() {
        return prefs.getString("access_token", null);
    }

    public String getProvider() {
        return prefs.getString("provider", null);
    }

    public void setLastModalType(String modalType) {
        prefs.edit().putString("last_modal_type", modalType).apply();
    }

    /** When the free trial ends, in ms since the epoch; 0 when the account is not on a trial. */
    public long getTrialEndTime() {
        return prefs.getLong("trial_end_time", 0);
    }
}
