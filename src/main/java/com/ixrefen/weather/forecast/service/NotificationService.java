/*
 * Reads the Address stored under KEY_OBJECT_ADDRESS, which LocationService writes. It posts an
 * ongoing, low-importance notification with the app name and the place name, then stops. Posting
 * with the fixed ONGOING_ID updates the one notification in place rather than adding another.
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

import com.google.gson.reflect.TypeToken;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.models.location.Address;
import com.weather.live.accurate.forecast2020.R;

/** Keeps the ongoing status-bar notification up to date (started now and every 30 min by an alarm). */
public class NotificationService extends Service {

    static final int ONGOING_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("weather_ongoing",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The TypeToken gives Gson the target type; with nothing stored, getObjectSPR returns null
        // and the text is left empty.
        Address place = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new TypeToken<Address>() {
                }.getType(), this);
        // setOngoing keeps the user from swiping the notification away.
        Notification notification = new NotificationCompat.Builder(this, "weather_ongoing")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(place == null ? null : place.getFormatted_address())
                .setOngoing(true)
                .build();
        manager.notify(ONGOING_ID, notification);
        // stopSelf(startId) stops the service only if no newer start has arrived, so a start that
        // comes in meanwhile is not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
