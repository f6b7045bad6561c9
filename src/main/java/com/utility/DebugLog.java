package com.utility;

import android.util.Log;

/** Error log lines of the app. */
public class DebugLog {

    public static void loge(Throwable throwable) {
        Log.e("DebugLog", String.valueOf(throwable), throwable);
    }

    public static void loge(String message) {
        Log.e("DebugLog", message);
    }
}
