package com.lorledex.breakingnews.ui.navibar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

/** The news home screen. */
public class NavibarHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
    }
}
