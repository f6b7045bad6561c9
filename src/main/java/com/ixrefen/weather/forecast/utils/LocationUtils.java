package com.ixrefen.weather.forecast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.news.NewsHelper;

/** Network, location and overlay-permission checks of the weather screens. */
public class LocationUtils {

    /** The action that tells the screens the list of places changed. */
    public static final String ACTION_ADDRESS_LIST = "com.droidteam.weather.location.service";
    /** True while a weather screen shows a stacked page (search, details) over the pager. */
    public static boolean activeState;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Tells the screens and services that listen that the list of places changed. */
    public static void onAddressListChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_ADDRESS_LIST));
    }

    /** The "draw over other apps" permission that the lock screen and the news prompt need. */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return canDrawOverlays(context);
    }

    /** Opens the system screen for the overlay permission; it answers as request code 1102. */
    public static void requestOverlayPermission(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 1102);
    }

    public static void requestPermission(Activity activity) {
        requestOverlayPermission(activity);
    }

    /** The overlay permission came back granted for the news prompt: the news part is switched on. */
    public static void onOverlayPermissionGranted(Context context) {
        NewsHelper.setNewsEnabled(context, true);
    }

    /** First launch: the weather of the current location is shown. */
    public static void onFirstLaunch(Context context) {
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, context);
    }

    public static void setActiveState(Context context, boolean active) {
        activeState = active;
    }

    /** A flat colour in place of the background image. */
    public static void applyBackgroundColor(Context context, int colorRes, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, colorRes)));
    }
}
