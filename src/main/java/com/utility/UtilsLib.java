/*
 * Static helpers used across the app. preventCrashError inserts a CrashLogger in front of the
 * existing default uncaught-exception handler. Each uncaught throwable is then written through
 * DebugLog before the previous handler receives it. The other helpers each wrap one system call.
 */
package com.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Small helpers: network state, crash logging, toasts. */
public class UtilsLib {

    public static boolean isNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which gives false
        // here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Logs an uncaught exception before the default handler gets it. */
    public static void preventCrashError(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Repeated calls do not nest loggers, so each crash is logged once.
        if (previous instanceof CrashLogger) {
            return;
        }
        // previous may be null; the logger then logs and does nothing more.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(previous));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static class CrashLogger implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashLogger(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Logging comes first, because the previous handler usually ends the process.
            DebugLog.loge(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
