/*
 * Passes font-size and page-action events straight to AnalyticsTracker under fixed or caller-given
 * names.
 */
package unnamed;

import android.content.Context;

public class EventLogger {

    public static void logFontSize(Context context, int size) {
        AnalyticsTracker.log("fontSize", size);
    }

    public static void logAction(String action, String page) {
        AnalyticsTracker.log(action, page);
    }
}
