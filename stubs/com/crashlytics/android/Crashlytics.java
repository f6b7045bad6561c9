/*
 * Stand-in for Fabric Crashlytics (not served here): non-fatal exceptions go to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
