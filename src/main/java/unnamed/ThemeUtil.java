package unnamed;

import android.app.Activity;

import com.weather.live.accurate.forecast2020.R;

public class ThemeUtil {

    /** The article theme (no action bar; the bookmark icons). */
    public static void apply(Activity activity) {
        activity.setTheme(R.style.ArticleTheme);
    }
}
