/*
 * Shows one text line formatted from the place name and coordinates in the launching intent. Back
 * hands the same ADDRESS_NAME to the caller as RESULT_OK.
 */
package com.ixrefen.weather.forecast.activities.radar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.live.accurate.forecast2020.R;

/** The radar of a place (ADDRESS_NAME, ADDRESS_LAT, ADDRESS_LNG): no radar map is drawn; back returns the place. */
public class RadarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTextSize(20);
        text.setPadding(32, 32, 32, 32);
        Intent intent = getIntent();
        text.setText(getString(R.string.fmt_radar_place, intent.getStringExtra("ADDRESS_NAME"),
                intent.getDoubleExtra("ADDRESS_LAT", 0), intent.getDoubleExtra("ADDRESS_LNG", 0)));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        // Only the name is passed back, not the coordinates.
        setResult(RESULT_OK, new Intent().putExtra("ADDRESS_NAME", getIntent().getStringExtra("ADDRESS_NAME")));
        finish();
    }
}
