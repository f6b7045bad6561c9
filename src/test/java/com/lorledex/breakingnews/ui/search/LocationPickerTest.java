/*
 * Robolectric tests of the location picker's launch and search behaviour against the mock server's
 * saved list. The extras and sign-in state decide the pick mode, hint and list shown. Typing
 * switches between the saved list and the search results. Picking a result saves it and finishes
 * with a result intent, and back finishes cancelled.
 */
package com.lorledex.breakingnews.ui.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChannelFollowManager;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest extends SearchTestSupport {
    /**
     * One saved place, New York 10001, as the user's own pick.
     */
    private static final String HOME_NY =
            "[{\"postalCode\":\"10001\",\"source\":\"userPick\",\"locality\":\"New York\",\"adminArea\":\"NY\"}]";

    @Test
    public void opensWithItsExtrasModeAndNotificationCancelled() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7, whose id the picker receives as pushId and is expected to cancel,
        // leaving zero.
        nm.notify(7, new Notification());
        savedOnServer(HOME_NY);
        signIn();
        SearchLocalActivity2 a = open(pickerIntent().putExtra("pushId", 7).putExtra("translucent", false));
        assertEquals(0, shadowOf(nm).size());
        // Asserts isTranslucent is true even with the translucent extra set to false.
        assertTrue(a.isTranslucent);
        assertEquals(3, a.pickMode);
        assertEquals(a.getString(R.string.search_location_hint), a.searchEdit.getHint().toString());
        TextView home = row(a.locationListView, 0).findViewById(R.id.locality);
        assertEquals("New York", home.getText().toString());
    }

    @Test
    public void pickModeFollowsSignInZipAndSavedList() {
        savedOnServer(HOME_NY);
        // A zip extra gives mode 2. Without it and without sign-in the mode is 3 and no saved
        // locations are flagged.
        assertEquals(2, open(pickerIntent().putExtra("zip", "10001")).pickMode);
        SearchLocalActivity2 a = open(pickerIntent());
        assertEquals(3, a.pickMode);
        assertFalse(a.hasSavedLocations);
        assertEquals(a.getString(R.string.search_location_hint_change), a.searchEdit.getHint().toString());
        // Passing change=false gives mode 1 and the add hint instead of the change hint.
        a = open(pickerIntent().putExtra("change", false));
        assertEquals(1, a.pickMode);
        assertEquals(a.getString(R.string.search_location_hint_add), a.searchEdit.getHint().toString());
    }

    @Test
    public void typingSearchesPlacesByNameOrZip() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        search(a, "aus", 2);
        assertEquals(View.VISIBLE, a.searchListView.getVisibility());
        assertEquals(View.GONE, a.locationListView.getVisibility());
        assertEquals("Austin, TX", ((TextView) row(a.searchListView, 0)).getText().toString());
        // Letters mark a city-name search; the digits "7520" clear the flag and match the zip
        // 75201.
        assertTrue(a.isCityNameSearch);
        search(a, "7520", 1);
        assertEquals("75201", a.channels.get(0).id);
        assertFalse(a.isCityNameSearch);
    }

    @Test
    public void emptyQueryGoesBackToTheSavedList() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        search(a, "dal", 1);
        // A query of only spaces counts as empty and brings back the saved list.
        a.searchEdit.setText("  ");
        assertEquals(View.VISIBLE, a.locationListView.getVisibility());
        assertEquals(View.GONE, a.searchListView.getVisibility());
    }

    @Test
    public void pickingAResultSetsHomeAndClosesWithIt() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        search(a, "dal", 1);
        row(a.searchListView, 0).performClick();
        // The pick shows a progress overlay, and back is ignored while it is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_view).getVisibility());
        a.onBackPressed();
        assertFalse("the overlay holds the page", a.isFinishing());
        await(a::isFinishing);
        // The new pick becomes userPick at the front, and the old home moves behind it as
        // userMultiPick.
        assertEquals("[75201 userPick, 10001 userMultiPick]", savedOrder().toString());
        ShadowActivity shadow = shadowOf(a);
        // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1.
        assertEquals(1, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Dallas, TX", result.getStringExtra("location_name"));
        assertEquals("75201", result.getStringExtra("pickedZipcode"));
        assertTrue(result.getBooleanExtra("isInputisCityName", false));
        assertEquals("75201", ChannelFollowManager.getInstance().savedLocations.get(0).postalCode);
        assertEquals("Dallas, TX", ChannelFollowManager.getInstance().pickedLocation.name);
    }

    @Test
    public void aResultWithoutACommaClosesWithoutSaving() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        search(a, "gua", 1);
        row(a.searchListView, 0).performClick();
        // "Guam" has no comma, so the picker finishes at once and the saved list keeps only New
        // York.
        assertTrue(a.isFinishing());
        assertEquals("Guam", shadowOf(a).getResultIntent().getStringExtra("location_name"));
        assertEquals("[10001 userPick]", savedOrder().toString());
    }

    @Test
    public void clearEmptiesTheQuery() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        search(a, "new", 1);
        assertEquals(View.VISIBLE, a.clearButton.getVisibility());
        a.clearButton.performClick();
        assertEquals("", a.searchEdit.getText().toString());
        assertEquals(View.GONE, a.clearButton.getVisibility());
        assertEquals(View.VISIBLE, a.locationListView.getVisibility());
    }

    @Test
    public void touchingTheListLeavesTheSearchField() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(a.searchEdit, 0);
        long now = SystemClock.uptimeMillis();
        // A move touch on the saved list hides the soft keyboard opened on the search field.
        a.locationListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void backWithoutAPickClosesWithNoResult() {
        savedOnServer(HOME_NY);
        SearchLocalActivity2 a = open(pickerIntent());
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
