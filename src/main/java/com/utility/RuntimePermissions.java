/*
 * Wraps the location runtime-permission check and request, plus the overlay-settings request.
 * Answers arrive through different callbacks. The location request comes back to the activity's
 * onRequestPermissionsResult with code 1004. The overlay screen comes back to onActivityResult
 * with code 1002, and the caller must then check the permission again itself.
 */
package com.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runtime permissions: location (answered as request 1004) and the overlay (as request 1002). */
public class RuntimePermissions {

    public static boolean checkAccessLocationPermission(Context context) {
        // Only fine location counts as granted. A grant of coarse location alone makes this return
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Context context) {
        // The cast requires the caller to pass an Activity context; any other context throws
        // ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1004);
    }

    public static void requestOverlayPermission(Activity activity) {
        // The "package:" URI opens the overlay setting for this app directly, not the full list of
        // apps.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 1002);
    }
}
