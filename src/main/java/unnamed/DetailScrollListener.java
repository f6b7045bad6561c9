/*
 * On every scroll it checks the adapter position of the topmost attached child and toggles the
 * toolbar profile view to match.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;
import com.weather.live.accurate.forecast2020.R;

/** Shows the poster in the toolbar once the list's own profile row has scrolled away. */
public class DetailScrollListener extends RecyclerView.OnScrollListener {
    private final SocialCardDetailActivity activity;

    public DetailScrollListener(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View first = recyclerView.getChildAt(0);
        // An empty list (no child) or a child not bound to a position (-1) counts as the header
        // still being shown.
        boolean headerGone = first != null && recyclerView.getChildAdapterPosition(first) > 0;
        activity.findViewById(R.id.toolbar_profile).setVisibility(headerGone ? View.VISIBLE : View.INVISIBLE);
    }
}
