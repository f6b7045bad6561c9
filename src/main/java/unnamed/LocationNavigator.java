package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/**
 * Opens the location picker, SearchLocalActivity2, which reads its opening source from the action_source extra.
 */
public class LocationNavigator {

    /** Told when the user asks to change the picked place or to add one. */
    public interface LocationSearchListener {
        void onChangeLocation();

        void onAddLocation();
    }

    public static void openSearch(Context context, ParticleReportProxy.ActionSrc actionSrc, boolean change) {
        context.startActivity(new Intent(context, SearchLocalActivity2.class)
                .putExtra("action_source", actionSrc).putExtra("change", change));
    }
}
