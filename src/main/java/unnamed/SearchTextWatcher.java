/*
 * Runs a new location search after each edit of the query. When the query becomes blank, it shows
 * the saved location list instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;

/** Each change of the query searches again; an empty query goes back to the saved list. */
public class SearchTextWatcher implements TextWatcher {
    private final SearchLocalActivity2 activity;

    public SearchTextWatcher(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text decides the branch, so a query of only spaces counts as empty. The same
        // trimmed text is what gets searched: " Paris " searches "Paris".
        if (TextUtils.isEmpty(s.toString().trim())) {
            activity.showLocationList();
        } else {
            SearchLocalActivity2.showSearchLists(activity);
            SearchLocalActivity2.runSearch(activity, s.toString().trim());
        }
    }
}
