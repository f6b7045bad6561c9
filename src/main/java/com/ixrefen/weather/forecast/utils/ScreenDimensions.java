/*
 * Both getters look up a framework ("android") dimension by name through dimen and convert it to
 * pixels.
 */
package com.ixrefen.weather.forecast.utils;

import android.content.Context;

/** The system bars' sizes in pixels. */
public class ScreenDimensions {

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // An unknown name gives id 0, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
