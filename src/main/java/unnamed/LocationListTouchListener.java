package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/** Touching or scrolling the saved-location list leaves the search field (hides the keyboard). */
public class LocationListTouchListener implements View.OnTouchListener {
    private final SearchLocalActivity2 activity;

    public LocationListTouchListener(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.dismissEditingState();
        return false;
    }
}
