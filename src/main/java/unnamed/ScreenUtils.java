/*
 * Reads display sizes and dimension values through the static application instance, so callers
 * need no Context.
 */
package unnamed;

import com.lorledex.breakingnews.NewsApplication;

/** Screen sizes in pixels, from the application's resources. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return NewsApplication.instance.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return NewsApplication.instance.getDisplayMetrics().heightPixels;
    }

    /**
     * Converts a dimension resource to a whole number of pixels using the platform's
     * getDimensionPixelSize rounding.
     */
    public static int getDimensionPixelSize(int dimenResId) {
        return NewsApplication.instance.getResources().getDimensionPixelSize(dimenResId);
    }
}
