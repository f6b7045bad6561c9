/*
 * Static helpers over the app's default SharedPreferences, toasts shown with the application
 * context, and sharing a document's text by SMS or to a social app. Every preference write goes
 * through apply, so it is saved asynchronously, and every read supplies a default.
 * createNewsIntent builds the intent that opens a document on the article page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** App-wide helpers: the preferences (the default SharedPreferences), toasts and sharing. */
public class AppUtils {

    /**
     * Looked up from the application instance on each call, so any helper here works once
     * NewsApplication.instance is set.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(NewsApplication.instance);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getCount(String key, int defValue) {
        return getInt(key, defValue);
    }

    /**
     * A key that was never written reads as 0, so the first call stores 1.
     */
    public static void incrementInt(String key) {
        setInt(key, getInt(key, 0) + 1);
    }

    /**
     * Default 0: a missing key reads as 0, as does readLong below.
     */
    public static int readInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long readLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * Uses the application context, so a toast can be shown without holding an activity.
     */
    public static void showToast(int stringRes, boolean longDuration) {
        Toast.makeText(NewsApplication.instance, stringRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(String text, int duration) {
        Toast.makeText(NewsApplication.instance, text, duration).show();
    }

    /** Shares to the Facebook app; its answer comes back under request 109 through the callback manager. */
    public static void share(Activity activity, ShareData data, CallbackManager callbackManager, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package limits the intent to that one app. If the app is not installed,
        // startActivityForResult throws ActivityNotFoundException, a RuntimeException, and the
        // catch below hands it to callback.onError.
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, data.getText());
        // The callback is registered before the activity starts, under the same request code
        // passed to startActivityForResult, so the result that comes back for that code reaches
        // it.
        callbackManager.registerCallback(109, callback);
        try {
            activity.startActivityForResult(intent, 109);
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }

    public static void shareSms(Activity activity, ShareData data) {
        // No number follows smsto:, so no recipient is filled in for the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", data.getText());
        startSafely(activity, intent);
    }

    /**
     * When no app can handle the intent, startActivity throws. Instead of crashing, the
     * exception's message is shown as a short toast.
     */
    static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            showToastText(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /** Opens a document on the article page, with the extras that page reads. */
    public static Intent createNewsIntent(News news, int sourceType, ParticleReportProxy.ActionSrc actionSrc,
                                          String channelId, String channelName) {
        Intent intent = new Intent(NewsApplication.instance, ParticleNewsActivity.class);
        intent.putExtra("news", news);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("action_source", actionSrc);
        intent.putExtra("channelid", channelId);
        intent.putExtra("channel_name", channelName);
        // view_type is stored as the value News.ViewType.getValue returns for the viewType. news
        // must not be null here, since its viewType is read.
        intent.putExtra("view_type", News.ViewType.getValue(news.viewType));
        return intent;
    }
}
