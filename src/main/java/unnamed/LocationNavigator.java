package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorledex.breakingnews.report.ParticleReportProxy;

/**
 * Opens the location picker, SearchLocalActivity2 (named by class: it comes into the build with the search
 * screen). The picker reads its opening source from the action_source extra.
 */
public class LocationNavigator {

    /** Told when the user asks to change the picked place or to add one. */
    public interface LocationSearchListener {
        void onChangeLocation();

        void onAddLocation();
    }

    public static void openSearch(Context context, ParticleReportProxy.ActionSrc actionSrc, boolean change) {
        context.startActivity(new Intent().setClassName(context, "com.lorledex.breakingnews.ui.search.SearchLocalActivity2")
                .putExtra("action_source", actionSrc).putExtra("change", change));
    }
}
