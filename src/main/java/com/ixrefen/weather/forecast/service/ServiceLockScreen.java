package com.ixrefen.weather.forecast.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrefen.weather.forecast.utils.LockScreenServiceHelper;

/**
 * The lock-screen service: it runs while the lock screen is on and tells the screens when it starts
 * and stops ("com.ixrefen.weather.forecast.unlock"). No lock-screen view is drawn here.
 */
public class ServiceLockScreen extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LockScreenServiceHelper.getInstance().running = true;
        sendBroadcast(new Intent("com.ixrefen.weather.forecast.unlock"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LockScreenServiceHelper.getInstance().running = false;
        sendBroadcast(new Intent("com.ixrefen.weather.forecast.unlock"));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
