/*
 * Lists the places from ApplicationModules as plain text rows and lets the user append a typed
 * name to the saved list in Preference. A tap on a row, or the back key, ends through finishWith,
 * which returns RESULT_OK with whichever extras apply and unlocks the home screen's drawer. The
 * changed flag belongs to this screen instance only and tells the caller that the saved list was
 * written.
 */
package com.ixrefen.weather.forecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrefen.weather.forecast.database.ApplicationModules;
import com.ixrefen.weather.forecast.database.Preference;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.fragments.NavigationDrawerFragment;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;

/**
 * The places: a tap on one goes back to it (KEY_FORMATTED_ADDRESS); a name typed and added is saved.
 * A changed list comes back with KEY_ADDRESS_LIST_BE_CHANGED.
 */
public class MyLocationActivity extends AppCompatActivity {

    /**
     * Set after any successful add and never reset, so one add marks the result as changed even if
     * the user then taps a row.
     */
    private boolean changed;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        list = findViewById(R.id.ll_places);
        EditText name = findViewById(R.id.et_place_name);
        findViewById(R.id.btn_add_place).setOnClickListener(v -> {
            // Empty input is ignored, but a name of only spaces is accepted, since length counts
            // them.
            if (name.getText().length() > 0) {
                ArrayList<Address> saved = Preference.getAddressList(this);
                // With no saved list yet, the first added place starts a new one.
                if (saved == null) {
                    saved = new ArrayList<>();
                }
                // Only the formatted address is filled in; the other Address fields keep their
                // defaults.
                Address place = new Address();
                place.setFormatted_address(name.getText().toString());
                saved.add(place);
                Preference.saveAddressList(this, saved);
                changed = true;
                name.setText("");
                // Rebuilds the rows, so the new place appears last, after the current-location row
                // when that setting is on.
                showPlaces();
            }
        });
        showPlaces();
    }

    private void showPlaces() {
        // Clearing first keeps each refresh from appending a second copy of every row.
        list.removeAllViews();
        for (Address place : ApplicationModules.getAddressList(this)) {
            TextView item = new TextView(this);
            item.setText(place.getFormatted_address());
            item.setTextSize(20);
            item.setPadding(0, 24, 0, 24);
            // Each lambda captures its own row's place, so the current-location row also returns
            // its formatted address.
            item.setOnClickListener(v -> finishWith(place.getFormatted_address()));
            list.addView(item);
        }
    }

    private void finishWith(String place) {
        Intent data = new Intent();
        if (changed) {
            data.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", true);
        }
        // Back passes null, so then only the changed flag, if any, goes into the result.
        if (place != null) {
            data.putExtra("KEY_FORMATTED_ADDRESS", place);
        }
        // RESULT_OK is used even for back; the caller tells the cases apart only by the extras.
        setResult(RESULT_OK, data);
        // the home screen locked its drawer while this screen is open
        if (NavigationDrawerFragment.drawerLayout != null) {
            NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(null);
    }
}
