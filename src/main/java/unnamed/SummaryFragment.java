/*
 * Shows an article's summary in a padded text view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** The article's summary as text. */
public class SummaryFragment extends ArticleFragment {
    public TextView summaryView;

    @Override
    protected View createContent(LayoutInflater inflater) {
        summaryView = new TextView(inflater.getContext());
        summaryView.setPadding(32, 32, 32, 32);
        return summaryView;
    }

    @Override
    protected void showNews() {
        summaryView.setText(news.summary);
        // The text is always set, but the page counts as ready only when the summary is non-null
        // and non-empty.
        pageReady(news.summary != null && !news.summary.isEmpty());
    }
}
