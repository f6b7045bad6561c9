/*
 * Shares a ShareData as plain text without showing any screen of its own. onCreate reads the
 * "shareData" extra, puts its title in the subject and its getText() in the body of an ACTION_SEND
 * intent, and starts the system chooser for a result. onActivityResult then passes the chooser's
 * result code back to this activity's caller and finishes.
 */
package com.lorledex.breakingnews.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorledex.breakingnews.data.ShareData;

/** The share sheet: hands the share data ("shareData") to the system's share chooser and returns its result. */
public class ShareAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData data = (ShareData) getIntent().getSerializableExtra("shareData");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.title);
        send.putExtra(Intent.EXTRA_TEXT, data.getText());
        // Request code 1 is what routes the chooser's outcome back into onActivityResult.
        startActivityForResult(Intent.createChooser(send, null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is forwarded; the returned intent is not.
        setResult(resultCode);
        finish();
    }
}
