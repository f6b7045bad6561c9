package com.ixrefen.weather.forecast.network;

/** Whether a weather screen is in the foreground. */
public class BaseApplication {

    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
