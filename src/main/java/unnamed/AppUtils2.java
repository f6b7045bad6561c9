package unnamed;

import android.preference.PreferenceManager;

import com.lorledex.breakingnews.NewsApplication;

/**
 * Preference helpers over the application's default SharedPreferences.
 */
public class AppUtils2 {

    public static boolean getBoolean(String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(NewsApplication.instance).getBoolean(key, def);
    }
}
