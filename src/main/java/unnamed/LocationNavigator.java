package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/**
 * Opens the location picker, SearchLocalActivity2, which reads its opening source from the action_source extra; it
 * answers REQUEST_SEARCH with the picked place.
 */
public class LocationNavigator {
    public static final int REQUEST_SEARCH = 1201;

    /** Told when the user asks to change the picked place or to add one. */
    public interface LocationSearchListener {
        void onChangeLocation();

        void onAddLocation();
    }

    public static void openSearch(Activity activity, ParticleReportProxy.ActionSrc actionSrc, boolean change) {
        activity.startActivityForResult(new Intent(activity, SearchLocalActivity2.class)
                .putExtra("action_source", actionSrc).putExtra("change", change), REQUEST_SEARCH);
    }
}
