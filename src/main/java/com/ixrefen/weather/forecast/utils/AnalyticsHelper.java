package com.ixrefen.weather.forecast.utils;

import android.content.Context;
import android.util.Log;

/** Analytics events (no analytics service here: they go to the log). */
public class AnalyticsHelper {

    public static void logCountry(Context context, String country) {
        Log.i("AnalyticsHelper", "country: " + country);
    }
}
