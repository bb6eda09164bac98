/*
 * Holds the analytics client's "echo" SharedPreferences as its EchoStore.
 */
package app.config;

import android.content.SharedPreferences;

public final class EchoPrefsStore implements EchoStore {
    public final SharedPreferences prefs;

    public EchoPrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
