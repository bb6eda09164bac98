package t2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.quarator.tve.domain.model.Entitlements;
import com.quarator.tve.domain.model.SubscriptionStatus;

import java.nio.charset.StandardCharsets;

/**
 * The TV program's stored settings: the signed-in user's tokens, name and service provider, whether the sign-in
 * prompt was shown, the last modal shown and the free trial's end; the parental PIN (whether it was entered is kept while the program runs) and the subtitles setting.
 */
public class PreferenceStorage {

    private static final String FILE = "tv_preferences";

    private final SharedPreferences prefs;
    private boolean pinVerified;

    public PreferenceStorage(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The signed-in user's access token (a JWT), or null when no one is signed in. */
    public String getAccessToken() {
        return prefs.getString("access_token", null);
    }

    public String getRefreshToken() {
        return prefs.getString("refresh_token", null);
    }

    /** Whether a user is signed in: an access token is stored. */
    public boolean isSignedIn() {
        String token = getAccessToken();
        return token != null && !token.isEmpty();
    }

    /** The sign-in screen opens on its prompt until the prompt has been shown once. */
    public boolean isPromptRequired() {
        return !prefs.getBoolean("sign_in_prompt_shown", false);
    }

    public void setPromptShown() {
        prefs.edit().putBoolean("sign_in_prompt_shown", true).apply();
    }

    /** The signed-in user's name, kept by {@link #setSignIn}. */
    public String getUserName() {
        return prefs.getString("user_name", null);
    }

    public String getProvider() {
        return prefs.getString("provider", null);
    }

    /**
     * Keeps a sign-in: the user is signed in while an access token is stored. The user's name is the token's subject
     * (its "sub" claim), which the main screen's welcome banner reads; the trial's end is its entitlements'.
     */
    public void setSignIn(String accessToken, String refreshToken, String provider) {
        JsonObject claims = claims(accessToken);
        prefs.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken)
                .putString("provider", provider)
                .putString("user_name", claims != null && claims.has("sub") ? claims.get("sub").getAsString() : null)
                .putLong("trial_end_time", claims != null ? trialEnd(claims.getAsJsonArray(Entitlements.KEY)) : 0)
                .apply();
    }

    /** The latest expiryDate (ms since the epoch) of the trial entitlements; 0 with none or with a paid one. */
    private static long trialEnd(JsonArray entitlements) {
        long end = 0;
        for (JsonElement element : entitlements == null ? new JsonArray() : entitlements) {
            Entitlements entitlement = new Gson().fromJson(element, Entitlements.class);
            if (entitlement.getStatus() == SubscriptionStatus.PAID) {
                return 0;
            }
            end = Math.max(end, Long.parseLong(entitlement.getExpiryDate()));
        }
        return end;
    }

    /** The claims of a JWT, or null when it is not one. */
    public static JsonObject claims(String token) {
        try {
            byte[] payload = Base64.decode(token.split("\\.")[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setLastModalType(String modalType) {
        prefs.edit().putString("last_modal_type", modalType).apply();
    }

    /** When the free trial ends, in ms since the epoch; 0 when the account is not on a trial. */
    public long getTrialEndTime() {
        return prefs.getLong("trial_end_time", 0);
    }

    public String getPin() {
        return prefs.getString("parental_pin", null);
    }

    public void setPin(String pin) {
        prefs.edit().putString("parental_pin", pin).apply();
    }

    public boolean isPinSetupRequired() {
        return getPin() == null;
    }

    public boolean isPinVerified() {
        return pinVerified;
    }

    public void setPinVerified(boolean verified) {
        pinVerified = verified;
    }

    public boolean isSubtitlesEnabled() {
        return prefs.getBoolean("subtitles_enabled", false);
    }

    public void setSubtitlesEnabled(boolean enabled) {
        prefs.edit().putBoolean("subtitles_enabled", enabled).apply();
    }

    /** Ends the signed-in session: what {@link #setSignIn} kept goes, and the PIN is to be entered again. */
    public void clearSession() {
        prefs.edit().remove("access_token").remove("refresh_token").remove("provider").remove("user_name")
                .remove("trial_end_time").apply();
        pinVerified = false;
    }
}
