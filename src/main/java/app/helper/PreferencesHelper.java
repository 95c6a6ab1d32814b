/*
 * Keeps one lazily built handle on the private preferences file named after the app's package,
 * together with one shared editor for all writes.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's preferences; writes go through editor.
 */
public final class PreferencesHelper {

    public static PreferencesHelper instance;

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    private PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the static instance does not
            // hold on to an activity.
            instance = new PreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }
}
