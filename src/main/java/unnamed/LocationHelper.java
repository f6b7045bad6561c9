package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Location;

/**
 * The device's location: a fix (the last known one, else the next one) is turned into a place by the server
 * (location/nearby), kept as ChannelFollowManager's gpsLocation and handed to locationListener (null when the
 * server gave none).
 */
public class LocationHelper {

    public interface LocationListener {
        void onLocation(Location location);
    }

    public static LocationListener locationListener;
    public static boolean permissionGranted;

    public static boolean hasPermission() {
        return ContextCompat.checkSelfPermission(NewsApplication.instance, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer comes to the activity's onRequestPermissionsResult with request code 2001 (every caller passes false). */
    public static void requestLocationPermission(Activity activity, boolean rationaleShown) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2001);
    }

    /**
     * Reports the last known fix at once (useNetwork: a network fix too) and the next fix when it comes; does
     * nothing without the permission. notify hands the place to locationListener.
     */
    public static void requestLocation(boolean useNetwork, boolean notify) {
        if (!hasPermission()) {
            return;
        }
        LocationManager manager = (LocationManager) NewsApplication.instance.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null && useNetwork) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix != null) {
            lookUp(fix, notify);
        }
        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, next -> lookUp(next, notify), Looper.getMainLooper());
    }

    /** Counts the lookups: only the answer of the latest fix is taken. */
    private static int lookUps;

    private static void lookUp(android.location.Location fix, boolean notify) {
        final int lookUp = ++lookUps;
        BaseRequest request = new BaseRequest(r -> {
            if (lookUp == lookUps && notify && locationListener != null) {
                locationListener.onLocation(r.result.ok ? ChannelFollowManager.getInstance().gpsLocation : null);
            }
        }, "location/nearby") {
            @Override
            protected void parse(JsonObject answer) {
                if (lookUp == lookUps) {
                    ChannelFollowManager.getInstance().gpsLocation = GSON.fromJson(answer.get("location"), Location.class);
                }
            }
        };
        request.params.values.put("lat", String.valueOf(fix.getLatitude()));
        request.params.values.put("lon", String.valueOf(fix.getLongitude()));
        request.execute();
    }
}
