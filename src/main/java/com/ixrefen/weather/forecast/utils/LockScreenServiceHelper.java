/*
 * A lazily made single instance whose running flag ServiceLockScreen sets in onCreate and clears
 * in onDestroy. isRunning reads that flag, and start asks the system to start the service.
 */
package com.ixrefen.weather.forecast.utils;

import android.content.Context;
import android.content.Intent;

import com.ixrefen.weather.forecast.service.ServiceLockScreen;

/** Knows whether the lock-screen service runs, and starts it. */
public class LockScreenServiceHelper {

    private static LockScreenServiceHelper instance;
    /**
     * The flag lives only in memory, so after the process restarts it reads false until the
     * service is created again.
     */
    public boolean running;

    public static LockScreenServiceHelper getInstance() {
        if (instance == null) {
            instance = new LockScreenServiceHelper();
        }
        return instance;
    }

    public boolean isRunning(Context context) {
        return running;
    }

    public void start(Context context) {
        context.startService(new Intent(context, ServiceLockScreen.class));
    }
}
