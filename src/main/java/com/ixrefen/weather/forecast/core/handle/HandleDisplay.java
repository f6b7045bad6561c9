/*
 * Thin wrappers over android.util.Log that write debug and error lines under one tag, so a filter
 * on that tag shows them all.
 */
package com.ixrefen.weather.forecast.core.handle;

import android.util.Log;

/**
 * Logging of the weather part.
 */
public class HandleDisplay {
    private static final String TAG = "WeatherApp";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
