/*
 * Logs the opening of a push notification by its push id.
 */
package unnamed;

public class PushTracker {

    public static void trackOpen(String pushId) {
        AnalyticsTracker.log("pushOpen", pushId);
    }
}
