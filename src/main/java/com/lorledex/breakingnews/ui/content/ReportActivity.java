/*
 * Shows one tappable line of text. A tap logs "reportSent" with the "docid", "reportTags" and
 * "actionSrc" extras read as strings, sets RESULT_OK and closes the screen. Leaving by Back
 * returns the default RESULT_CANCELED, so only RESULT_OK tells the caller that a report was sent.
 */
package com.lorledex.breakingnews.ui.content;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

import unnamed.AnalyticsTracker;

/** Reports a document ("docid", "reportTags", "actionSrc"): one tap sends the report and closes. */
public class ReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView report = new TextView(this);
        report.setText(R.string.report_article);
        report.setPadding(48, 48, 48, 48);
        report.setOnClickListener(v -> {
            AnalyticsTracker.log("reportSent", getIntent().getStringExtra("docid"),
                    getIntent().getStringExtra("reportTags"), getIntent().getStringExtra("actionSrc"));
            setResult(RESULT_OK);
            finish();
        });
        setContentView(report);
    }
}
