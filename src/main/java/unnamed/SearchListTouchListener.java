/*
 * Leaves the search field's editing state whenever the list is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/** Touching or scrolling the suggestions hides the keyboard. */
public class SearchListTouchListener implements View.OnTouchListener {
    private final SearchLocalActivity2 activity;

    public SearchListTouchListener(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.dismissEditingState();
        // Returning false lets the touch go on to the list, so scrolling and taps still work.
        return false;
    }
}
