/*
 * Reads and writes int values in the app's default SharedPreferences.
 */
package com.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/** Int settings in the app's default preferences. */
public class SharedPreference {

    public static int getInt(Context context, String key, int def) {
        // Returns def when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a getInt straight afterwards already sees
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
