package unnamed;

import android.app.Activity;

/**
 * The app's switches. Each is a default-SharedPreferences boolean under the method's name (false when unset);
 * A/B tests are booleans under the test's name.
 */
public class FeatureFlags {
    /** -1 = not read yet (cached by the article page). */
    public static int shareButtonTest = -1;
    public static int pushHintTest = -1;
    public static long lastPushHintTime = -1L;

    public static boolean useRelatedDrawer() {
        return AppUtils.getBoolean("useRelatedDrawer", false);
    }

    public static boolean contentRequestEnabled() {
        return AppUtils.getBoolean("contentRequestEnabled", false);
    }

    public static boolean covidSnackEnabled() {
        return AppUtils.getBoolean("covidSnackEnabled", false);
    }

    public static boolean debugInfoEnabled() {
        return AppUtils.getBoolean("debugInfoEnabled", false);
    }

    public static boolean isNightMode() {
        return AppUtils.getBoolean("isNightMode", false);
    }

    public static boolean shouldDimIcons() {
        return AppUtils.getBoolean("shouldDimIcons", false);
    }

    public static boolean isInTest(String testName) {
        return AppUtils.getBoolean(testName, false);
    }

    /** Stores the time the push hint was closed, so it waits a week before it shows again. */
    public static void markPushHintClosed() {
        lastPushHintTime = System.currentTimeMillis();
        AppUtils.setLong("last_hint_push_setting_time", lastPushHintTime);
    }

    public static void applyTranslucentTheme(Activity activity) {
        activity.setTheme(com.weather.live.accurate.forecast2020.R.style.AppTheme);
    }
}
