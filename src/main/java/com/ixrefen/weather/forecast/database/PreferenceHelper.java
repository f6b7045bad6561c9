package com.ixrefen.weather.forecast.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** The weather part's settings: one app-wide store (the default preferences), whatever Context is passed. */
public class PreferenceHelper {

    private static final long OPEN_APP_AD_INTERVAL = 10 * 60 * 1000L;

    public PreferenceHelper() {
    }

    private static SharedPreferences store(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void saveStringSPR(String key, String value, Context context) {
        store(context).edit().putString(key, value).apply();
    }

    /** The stored string, or null when unset. */
    public static String getStringKey(String key, Context context) {
        return store(context).getString(key, null);
    }

    public static int getIntSPR(String key, Context context, int defaultValue) {
        return store(context).getInt(key, defaultValue);
    }

    public static void saveIntSPR(String key, int value, Context context) {
        store(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanSPR(String key, Context context) {
        return getBooleanSPR(key, context, false);
    }

    public static boolean getBooleanSPR(String key, Context context, boolean defaultValue) {
        return store(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        store(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the object as Gson JSON. */
    public static void saveObjectSPR(Object value, String key, Context context) {
        saveStringSPR(key, new Gson().toJson(value), context);
    }

    /** The object stored under the key, or null. */
    public static Object getObjectSPR(String key, Type type, Context context) {
        String json = getStringKey(key, context);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /** Marks stored weather data (the key names which) as needing an update. */
    public static void saveKeyWeatherDataCurAllChange(Context context, String key) {
        saveBooleanSPR(key, true, context);
    }

    /** False while the last open-app ad was shown less than 10 minutes ago. */
    public static boolean canShowAdsOPA(Context context) {
        return System.currentTimeMillis() - store(context).getLong("KEY_TIME_SHOW_ADS_OPA", 0L) >= OPEN_APP_AD_INTERVAL;
    }

    public static void saveTimeShowAdsOPA(Context context, long timeMillis) {
        store(context).edit().putLong("KEY_TIME_SHOW_ADS_OPA", timeMillis).apply();
    }
}
