/*
 * Builds one notification titled with the daily-notification text and showing the current place's
 * name, posts it and stops. Because the id is always DAILY_ID, each start replaces the previous
 * daily notification. When no current address exists, the text is left empty.
 */
package com.ixrefen.weather.forecast.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixrefen.weather.forecast.database.ApplicationModules;
import com.ixrefen.weather.forecast.models.location.Address;
import com.weather.live.accurate.forecast2020.R;

/** Posts the daily weather notification (started by the alarms at 6, 12 and 18 h). */
public class AlarmService extends Service {

    /**
     * Differs from NotificationService's ONGOING_ID (1), so the daily and the ongoing
     * notifications never replace each other.
     */
    static final int DAILY_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; calling this again with the same id does not make a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("weather_daily",
                    getString(R.string.txt_daily_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Address place = ApplicationModules.getCurrentAddress(this);
        Notification notification = new NotificationCompat.Builder(this, "weather_daily")
                .setSmallIcon(android.R.drawable.ic_menu_day)
                .setContentTitle(getString(R.string.txt_daily_notification))
                .setContentText(place == null ? null : place.getFormatted_address())
                .build();
        manager.notify(DAILY_ID, notification);
        stopSelf(startId);
        // The service is not restarted after its process is killed; it runs again only when
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
