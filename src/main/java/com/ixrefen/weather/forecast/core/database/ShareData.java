/*
 * Static reads and writes of ints and strings in the default SharedPreferences of the given
 * context. Writes use apply(), so they reach disk in the background, while a following read in the
 * same process already sees the new value.
 */
package com.ixrefen.weather.forecast.core.database;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small values of the weather part (ads counters and config) in the app's default SharedPreferences.
 */
public class ShareData {

    public static int getInt(Context ct, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(ct).getInt(key, def);
    }

    public static void setInt(Context ct, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt(key, value).apply();
    }

    public static String getString(Context ct, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(ct).getString(key, def);
    }

    public static void setString(Context ct, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ct).edit().putString(key, value).apply();
    }
}
