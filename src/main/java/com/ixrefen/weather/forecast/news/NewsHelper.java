package com.ixrefen.weather.forecast.news;

import android.content.Context;

import com.ixrefen.weather.forecast.database.PreferenceHelper;

/** The "today weather news" switch (on until the user turns it off). */
public class NewsHelper {

    public static boolean isNewsEnabled(Context context) {
        return PreferenceHelper.getBooleanSPR("KEY_TODAY_WEATHER_NEWS", context, true);
    }

    public static void setNewsEnabled(Context context, boolean enabled) {
        PreferenceHelper.saveBooleanSPR("KEY_TODAY_WEATHER_NEWS", enabled, context);
    }
}
