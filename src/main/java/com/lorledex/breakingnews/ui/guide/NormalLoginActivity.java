package com.lorledex.breakingnews.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The sign-in prompt ("tip" a string resource, "dialog", "actionSrc"). Sign-in itself is not part of the app. */
public class NormalLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        int tipRes = getIntent().getIntExtra("tip", 0);
        if (tipRes != 0) {
            tip.setText(tipRes);
        }
        setContentView(tip);
        setResult(RESULT_CANCELED);
    }
}
