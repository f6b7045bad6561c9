/*
 * Logs the outcome of a Facebook share as a shareResult event, with the document id and the action
 * button taken from the share data.
 */
package unnamed;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.lorledex.breakingnews.data.ShareData;

/** The outcome of a Facebook share, logged with its share data. */
public class ShareCallback implements FacebookCallback<Intent> {
    private final ShareData data;

    public ShareCallback(ShareData data) {
        this.data = data;
    }

    /**
     * All three outcomes log the same event and differ only in the last value: success, cancel or
     * error.
     */
    @Override
    public void onSuccess(Intent result) {
        AnalyticsTracker.log("shareResult", data.docid, data.actionButton, "success");
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.log("shareResult", data.docid, data.actionButton, "cancel");
    }

    @Override
    public void onError(Exception error) {
        // The exception itself is not included in the log.
        AnalyticsTracker.log("shareResult", data.docid, data.actionButton, "error");
    }
}
