package unnamed;

/** The reading session: started when an article opens. */
public class SessionManager {
    public static long sessionStart;

    public static void start(boolean fromPush, boolean restart) {
        if (sessionStart == 0 || restart) {
            sessionStart = System.currentTimeMillis();
        }
        AnalyticsTracker.log("sessionStart", fromPush, restart);
    }
}
