package com.ixrefen.weather.forecast.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The gate of the notification settings: whether the app may post notifications. */
public class ConnectionChecker {

    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
