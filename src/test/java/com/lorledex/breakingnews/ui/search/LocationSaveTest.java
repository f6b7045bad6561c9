/*
 * Robolectric tests of the picker's saving paths: the current-location header, typed picks, and
 * set-home, remove and view on saved rows. Each save is checked through the mock server's
 * saved_locations store. awaitSaved waits for the version number to reach the expected count of
 * saves and for the progress overlay to close. Permission grants, last-known fixes and simulated
 * fixes come from Robolectric shadows, and permission results are delivered by hand.
 */
package com.lorledex.breakingnews.ui.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ChannelFollowManager;
import unnamed.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class LocationSaveTest extends SearchTestSupport {
    /**
     * The one permission both granted and reported back in onRequestPermissionsResult.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String HOME_NY =
            "[{\"postalCode\":\"10001\",\"source\":\"userPick\",\"locality\":\"New York\",\"adminArea\":\"NY\"}]";

    /**
     * Builds a GPS-provider Location holding only the given latitude and longitude.
     */
    private static android.location.Location fix(double lat, double lon) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        return fix;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the server holds the saved list of the given version and its answer took the overlay away. */
    private void awaitSaved(SearchLocalActivity2 a, int version) {
        await(() -> server.store.getAsJsonObject("saved_locations").get("version").getAsInt() == version && !a.isProgressShowing);
    }

    @Test
    public void currentLocationIsAskedForThenSavedAsHome() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        assertEquals(a.getString(R.string.use_current_location), text(a.headerView, R.id.locality));
        a.headerView.findViewById(R.id.location_detail).performClick();
        // Tapping the header without permission requests it with request code 2001.
        assertEquals(2001, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.27, -97.74));
        // The grant and a last-known Austin fix are set up first, then the result is delivered
        // directly, because Robolectric does not call it back itself.
        a.onRequestPermissionsResult(2001, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitSaved(a, 1);
        assertTrue(LocationHelper.permissionGranted);
        // The current location, 78701, becomes home, and New York drops to userMultiPick.
        assertEquals("[78701 userPick, 10001 userMultiPick]", savedOrder().toString());
        assertEquals("Austin", text(a.headerView, R.id.locality));
        assertEquals(a.getString(R.string.lp_current_location), text(a.headerView, R.id.state));
        assertFalse(a.isFinishing());
    }

    @Test
    public void permissionRefusedForGoodOffersTheAppSettings() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        // A denial shows a dialog whose positive button opens this app's details in the system
        // settings.
        a.onRequestPermissionsResult(2001, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertEquals(a.getString(R.string.use_current_location), text(a.headerView, R.id.locality));
    }

    @Test
    public void withoutAFixTheHeaderRetriesUntilOneArrives() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        savedOnServer(HOME_NY);
        signIn();
        SearchLocalActivity2 a = open(pickerIntent());
        // With permission granted and no fix yet, the header reads out of service.
        assertEquals(a.getString(R.string.lp_out_of_service), text(a.headerView, R.id.locality));
        a.headerView.findViewById(R.id.location_detail).performClick();
        assertEquals(View.VISIBLE, a.headerView.findViewById(R.id.progress).getVisibility());

        shadowOf(locationManager()).simulateLocation(fix(48.85, 2.35));
        // The first simulated fix leaves gpsLocation out of service, with a retry button and New
        // York still in the header.
        await(() -> a.headerView.findViewById(R.id.retry_btn) != null && "New York".equals(text(a.headerView, R.id.locality)));
        assertTrue(ChannelFollowManager.getInstance().gpsLocation.isOutOfService);

        a.headerView.findViewById(R.id.location_detail).performClick();
        shadowOf(locationManager()).simulateLocation(fix(32.79, -96.80));
        // A second fix resolves to Dallas and the header marks it as the current location.
        await(() -> "Dallas".equals(text(a.headerView, R.id.locality)));
        assertEquals(a.getString(R.string.lp_current_location), text(a.headerView, R.id.state));
        a.headerView.findViewById(R.id.location_detail).performClick();
        assertEquals(View.VISIBLE, a.headerView.findViewById(R.id.btn_area).getVisibility());
    }

    @Test
    public void aTypedPickIsAddedOrReplacesTheLaunchZip() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent().putExtra("is_foryou", true));
        // The is_foryou extra gives mode 1, where a typed pick is appended after home and the
        // picker stays open.
        assertEquals(1, a.pickMode);
        search(a, "dal", 1);
        row(a.searchListView, 0).performClick();
        awaitSaved(a, 1);
        assertEquals("[10001 userPick, 75201 userMultiPick]", savedOrder().toString());
        assertEquals(View.VISIBLE, a.locationListView.getVisibility());
        assertEquals("Dallas", text(row(a.locationListView, 1), R.id.locality));

        a = open(pickerIntent().putExtra("zip", "75201"));
        // Opened with zip 75201, mode 2 replaces that zip with the new pick, so 78701 takes its
        // slot and the picker finishes.
        assertEquals(2, a.pickMode);
        search(a, "787", 2);
        row(a.searchListView, 0).performClick();
        awaitSaved(a, 2);
        assertEquals("[10001 userPick, 78701 userMultiPick]", savedOrder().toString());
        assertTrue(a.isFinishing());
        // The query "787" is digits, so the result reports a zip search rather than a city-name
        // search.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("isInputisCityName", true));
    }

    @Test
    public void savedLocationsAreSetHomeRemovedAndViewed() {
        savedOnServer("[{\"postalCode\":\"10001\",\"source\":\"userPick\",\"locality\":\"New York\",\"adminArea\":\"NY\"},"
                + "{\"postalCode\":\"75201\",\"source\":\"userMultiPick\",\"locality\":\"Dallas\",\"adminArea\":\"TX\"}]");
        signIn();
        SearchLocalActivity2 a = open(pickerIntent().putExtra("isLP3", true));
        row(a.locationListView, 1).findViewById(R.id.location_detail).performClick();
        assertEquals(View.VISIBLE, row(a.locationListView, 1).findViewById(R.id.btn_area).getVisibility());
        // Setting Dallas as home swaps the two entries and their sources, bumping the version to
        // 1.
        row(a.locationListView, 1).findViewById(R.id.set_home).performClick();
        awaitSaved(a, 1);
        assertEquals("[75201 userPick, 10001 userMultiPick]", savedOrder().toString());

        // Removing New York, now row 1, leaves only Dallas at version 2.
        row(a.locationListView, 1).findViewById(R.id.remove).performClick();
        awaitSaved(a, 2);
        assertEquals("[75201 userPick]", savedOrder().toString());

        View last = row(a.locationListView, 0);
        // With one place left, its remove control has no click listener and is drawn in the
        // tertiary text color.
        assertFalse("the last location cannot be removed", last.findViewById(R.id.remove).hasOnClickListeners());
        assertEquals(a.getColor(R.color.textColorTertiary), ((TextView) last.findViewById(R.id.remove_text)).getCurrentTextColor());
        last.findViewById(R.id.view_channel).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(result.getBooleanExtra("isViewChannel", false));
        assertTrue(result.getBooleanExtra("isUserPick", false));
        assertEquals("Dallas, TX", result.getStringExtra("location_name"));
        // The default passed is true, so this passes only if the lp3_show_uid42 flag was written
        // as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("lp3_show_uid42", true));
    }
}
