/*
 * Static helper that reads one boolean from the default shared preferences, giving the caller's
 * default when the key is missing.
 */
package app.navi;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default shared preferences.
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
