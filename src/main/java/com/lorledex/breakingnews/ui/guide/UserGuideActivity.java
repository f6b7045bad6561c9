/*
 * Shows the guide text above a Start button in a padded vertical layout. Start opens
 * NavibarHomeActivity and finishes this screen, so Back from the news home does not return to the
 * guide. The padding and the text size use the framework's default units: raw pixels for padding,
 * sp for text.
 */
package com.lorledex.breakingnews.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorledex.breakingnews.ui.navibar.NavibarHomeActivity;
import com.weather.live.accurate.forecast2020.R;

/** The news part's guide, opened before the weather screens on a news-first launch; "Start" opens the news home. */
public class UserGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(this);
        text.setText(R.string.txt_user_guide);
        text.setTextSize(18);
        Button start = new Button(this);
        start.setText(R.string.btn_start);
        start.setOnClickListener(v -> {
            startActivity(new Intent(this, NavibarHomeActivity.class));
            finish();
        });
        layout.addView(text);
        layout.addView(start);
        setContentView(layout);
    }
}
