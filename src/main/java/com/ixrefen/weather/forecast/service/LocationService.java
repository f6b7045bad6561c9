/*
 * On each start, looks through the last known fixes of all enabled providers and keeps the newest.
 * It writes that fix as the geometry of the current address, creating one named with the
 * current-location text if there is none, and saves it under KEY_OBJECT_ADDRESS. It then
 * broadcasts ACTION_ADDRESS_LIST and stops. No fresh location is requested, so the point may be
 * old.
 */
package com.ixrefen.weather.forecast.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import com.ixrefen.weather.forecast.database.ApplicationModules;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.models.location.Geometry;
import com.ixrefen.weather.forecast.models.location.Location;
import com.ixrefen.weather.forecast.utils.LocationUtils;
import com.weather.live.accurate.forecast2020.R;

/**
 * Takes the device's newest known fix as the current location's point, saves it, and tells the
 * screens that the places changed ("com.droidteam.weather.location.service").
 */
public class LocationService extends Service {

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        android.location.Location fix = null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location last = manager.getLastKnownLocation(provider);
                // The newer timestamp wins: a fix at 1000 ms is replaced by one at 2000 ms, and
                // one at 500 ms is skipped.
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws; nothing is saved then, but
            // the broadcast still goes out.
            fix = null;
        }
        if (fix != null) {
            Address current = ApplicationModules.getCurrentAddress(this);
            if (current == null) {
                current = new Address();
                current.setFormatted_address(getString(R.string.txt_current_location));
            }
            current.setGeometry(new Geometry(new Location(fix.getLatitude(), fix.getLongitude())));
            PreferenceHelper.saveObjectSPR(current, "KEY_OBJECT_ADDRESS", this);
        }
        // Sent even when no fix was found, so the listeners refresh in every case.
        sendBroadcast(new Intent(LocationUtils.ACTION_ADDRESS_LIST));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
