/*
 * Keeps the app's notification state behind one shared Controller: isEnabled reads the
 * application's cached flag, refresh asks the application to check it again, and requestEnable
 * opens the system notification settings for this package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lorledex.breakingnews.NewsApplication;

public class PushManager {

    /** The app's notification permission: whether it is on, and the system screen that turns it on. */
    public static class Controller {
        public static Controller instance = new Controller();

        public boolean isEnabled() {
            return NewsApplication.instance.systemPushEnabled;
        }

        public void refresh() {
            NewsApplication.instance.refreshPushState("refresh");
        }

        public void requestEnable(Activity activity, Object extra, int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            // The user comes back through the activity's onActivityResult under requestCode, after
            // which refresh can update the flag.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
