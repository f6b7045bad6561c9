/*
 * Logs where a news view came from, as "source" or "pushSource" analytics events that carry the
 * enum value.
 */
package unnamed;

public class SourceTracker {

    public enum Type {
        POPULAR_NEWS
    }

    public static void trackSource(Type type) {
        AnalyticsTracker.log("source", type);
    }

    public static void trackPushSource(Type type) {
        AnalyticsTracker.log("pushSource", type);
    }
}
