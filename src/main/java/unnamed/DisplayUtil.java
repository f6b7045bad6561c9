package unnamed;

import com.lorledex.breakingnews.NewsApplication;

public class DisplayUtil {

    /** The screen width in px. */
    public static float getScreenWidth() {
        return NewsApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }
}
