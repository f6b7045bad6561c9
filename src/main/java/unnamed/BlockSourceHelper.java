/*
 * Shows a confirm dialog built from a document's first negative tag. On OK, it sends a block
 * request for the sources of all the tags and logs the dialog event.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorledex.breakingnews.data.NewsTag;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;

/** Asks whether to block the source of a document, and blocks it on the server (news/block). */
public class BlockSourceHelper {

    public static void show(Activity activity, String sourcePage, String docid, ArrayList<NewsTag> negativeTags,
                            NewsUpdateListener listener) {
        // With no tags there is nothing to build the dialog from, so nothing is shown.
        if (negativeTags == null || negativeTags.isEmpty()) {
            return;
        }
        // Only this first tag supplies the dialog texts and the source named in the success toast,
        // even though the request carries every tag.
        NewsTag tag = negativeTags.get(0);
        new AlertDialog.Builder(activity)
                .setTitle(tag.confirmTitle)
                .setMessage(String.format(tag.confirmDesc, tag.name))
                .setPositiveButton(tag.confirmOK, (d, w) -> {
                    BlockSourceRequest request = new BlockSourceRequest(r -> {
                        // The toast appears only when the request both reached the server and got
                        // code 0. Failures show nothing.
                        if (r.status.isSuccess() && r.result.ok) {
                            AppUtils.showToastText(activity.getString(R.string.block_source_result, tag.fromId),
                                    Toast.LENGTH_LONG);
                        }
                    });
                    request.setup(docid, negativeTags);
                    request.execute();
                    // Logged when OK is tapped, right after the request is sent, not when it
                    // finishes.
                    AnalyticsTracker.trackBlockDialog(sourcePage, null, docid);
                })
                .setNegativeButton(tag.confirmCancel, null)
                .show();
    }
}
