/*
 * Builds the rate prompt in code as a vertical column holding a message and two buttons. Both
 * buttons and the back key end in exit(), which sets the shared ExitState flag and then finishes,
 * so the only way out of this screen is with the flag set.
 */
package com.ixrefen.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

/** The rate prompt shown on exit: "Rate" opens the store page, either button asks the app to exit. */
public class RateDialogActivity extends Activity {

    public static final String PREF_NAME = "com.ixrefen.lib.RATE_PREF";
    /** How many times the prompt was shown. */
    public static final String KEY_COUNT = "KEY_COUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, not dp, so the visible margin shrinks on denser screens.
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(this);
        text.setText(R.string.msg_rate_app);
        Button rate = new Button(this);
        rate.setText(R.string.btn_rate);
        rate.setOnClickListener(v -> {
            try {
                // The market scheme opens the store page for this app's own package. When no app
                // can handle it, ActivityNotFoundException is caught and logged, and the prompt
                // still exits below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            exit();
        });
        Button later = new Button(this);
        later.setText(R.string.btn_exit);
        later.setOnClickListener(v -> exit());
        layout.addView(text);
        layout.addView(rate);
        layout.addView(later);
        setContentView(layout);
    }

    private void exit() {
        // The flag is set before finish(), so it is already true when the activity underneath
        // resumes.
        ExitState.setExitRequested(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not just dismiss the prompt; it requests exit like either button.
        exit();
    }
}
