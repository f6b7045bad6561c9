/*
 * Handles the search field's editor action. A non-blank query shows the result lists, runs the
 * search and leaves the editing state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/** The keyboard's search key searches the query at once and hides the keyboard. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchLocalActivity2 activity;

    public SearchEditorActionListener(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // actionId is not checked, so every editor action is handled the same way.
        String query = view.getText().toString().trim();
        // A blank or whitespace-only query returns false, which leaves the action to the default
        // handling and starts no search.
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        SearchLocalActivity2.showSearchLists(activity);
        SearchLocalActivity2.runSearch(activity, query);
        activity.dismissEditingState();
        return true;
    }
}
